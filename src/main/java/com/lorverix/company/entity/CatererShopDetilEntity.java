/*
 * Serializable shop record in public fields. The three graded ratings are floats, and every other
 * value, including prices, distance and times, is a String; it defines no methods.
 */
package com.lorverix.company.entity;

import java.io.Serializable;

public class CatererShopDetilEntity implements Serializable {

    public String distance;
    public String ordernum;
    public float graded;
    public String usernum;
    public String tel1;
    public String tel2;
    public String addr;
    public String showurl;
    public String logo;
    public String shophours;
    public float delivery_graded;
    public float goods_quality_graded;
    public String starting_price;
    public String delivery_time;
    public String delivery_price;
    public String shop_id;
    public String shop_name;
    public String city_name;

}
