package com.lorverix.company.entity;

/**
 * Public holder for a name, a shop id, an image URL and a double named pic. toString prints all
 * four fields.
 */
public class HomeGoods {
	public String name;
	public String shopid;
	public double pic;
	public String imgurl;
	@Override
	public String toString() {
		return "HomeGoods [name=" + name + ", shopid=" + shopid + ", pic=" + pic + ", imgurl=" + imgurl + "]";
	}
}
