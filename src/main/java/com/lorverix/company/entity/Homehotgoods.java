package com.lorverix.company.entity;

/**
 * Has the same four public fields as HomeGoods. Its toString output also begins with the label
 * "HomeGoods".
 */
public class Homehotgoods {
	public String name;
	public String shopid;
	public double pic;
	public String imgurl;
	@Override
	public String toString() {
		return "HomeGoods [name=" + name + ", shopid=" + shopid + ", pic=" + pic + ", imgurl=" + imgurl + "]";
	}
}
