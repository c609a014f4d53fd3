/*
 * Serializable order record in public fields: shop and contact details, timestamps, prices as
 * Strings, int status and comment, and a list of goods lines.
 */
package com.lorverix.company.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CarterOrderEntity implements Serializable {
	public String logo;
	public String finishtime;
	public String userid;
	public String shop_name;
	public String id;
	public String tel1;
	public String tel2;
	public String shopid;
	public String addtime;
	public String transactionid;
	public String delivery_price;
	public String totalPrice;
	public String orderName;
	public int status;
	public int comment;
	public ArrayList<goodlist> goodsList;
	/**
	 * Non-static inner class, so each line keeps a reference to its enclosing order, and
	 * serializing a line also serializes that order. Here num is a String.
	 */
	public class goodlist implements Serializable{
		public String goods_name;
		public String num;
		public String total_price;
		public String price;
		public String goods_id;
		public String order_id;
		@Override
		public String toString() {
			return "goodlist [goods_name=" + goods_name + ", num=" + num
					+ ", price=" + price + ", order_id=" + order_id
					+ ", total_price=" + total_price + ", goods_id=" + goods_id
					+ "]";
		}
		
		
		
	}
	/**
	 * Includes goodsList, whose ArrayList toString calls each line's own toString.
	 */
	@Override
	public String toString() {
		return "CarterOrderEntity [logo=" + logo + ", comment=" + comment
				+ ", finishtime=" + finishtime + ", status=" + status
				+ ", orderName=" + orderName + ", userid=" + userid
				+ ", shop_name=" + shop_name + ", id=" + id + ", tel1=" + tel1
				+ ", tel2=" + tel2 + ", shopid=" + shopid + ", addtime="
				+ addtime + ", transactionid=" + transactionid
				+ ", delivery_price=" + delivery_price + ", totalPrice="
				+ totalPrice + ", goodsList=" + goodsList + "]";
	}
	
	
	

}
