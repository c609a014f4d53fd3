/*
 * One recommended goods entry with name, price, first picture and id as public Strings, and a
 * toString that prints all four.
 */
package com.lorverix.company.entity;

public class DetilRecommendGoods {

    public String goods_name;
    public String price;
    public String goods_pic1;
    public String goods_id;

    @Override
    public String toString() {
        return "DetilRecommendGoods [goods_name=" + goods_name + ", price="
                + price + ", goods_pic1=" + goods_pic1 + ", goods_id="
                + goods_id + "]";
    }

}
