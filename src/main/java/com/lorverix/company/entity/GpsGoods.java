package com.lorverix.company.entity;

/**
 * One goods line of an order on the tracking map.
 */
public class GpsGoods {
	private String goods_name;
	private String num;
	private String price;
	private String total_price;

	public String getGoods_name() {
		return goods_name;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getTotal_price() {
		return total_price;
	}
}
