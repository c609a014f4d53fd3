/*
 * Minimal goods record: a goods id, a picture path and a class id, each a private String with a
 * getter and setter and no other logic.
 */
package com.lorverix.company.entity;

/**
 * 商品实体
 */
public class GoodsEntity {
	
	private String goods_id;
	private String goods_pic1;//商品的图片
	private String _classID;
	
	public String getGoods_pic1() {
		return goods_pic1;
	}
	public void setGoods_pic1(String goods_pic1) {
		this.goods_pic1 = goods_pic1;
	}
	public String get_classID() {
		return _classID;
	}
	public void set_classID(String _classID) {
		this._classID = _classID;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	
}
