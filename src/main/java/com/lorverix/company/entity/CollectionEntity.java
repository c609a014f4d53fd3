/*
 * Holds one favourite goods item: collection_id keys the favourite record and goods_id the goods.
 * All fields, price included, are read-only strings.
 */
package com.lorverix.company.entity;

/**
 * One favourite goods item.
 */
public class CollectionEntity {
	private String collection_id;
	private String goods_id;
	private String goods_name;
	private String goods_pic1;
	private String price;
	private String detail;

	public String getCollection_id() {
		return collection_id;
	}

	public String getGoods_id() {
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

	public String getDetail() {
		return detail;
	}
}
