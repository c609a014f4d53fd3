package com.lorverix.company.entity;

/**
 * One goods item in a goods list; goods_id is an int.
 */
public class GoodsInfoEntity {
	private int goods_id;
	private String goods_name;
	private String goods_pic1;
	private String price;
	private String orderNum;

	public int getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_pic1() {
		return goods_pic1;
	}

	public String getPrice() {
		return price;
	}

	public String getOrderNum() {
		return orderNum;
	}
}
