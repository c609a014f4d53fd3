/*
 * Holds one order of the order list with its goods, quantity, status flags, payment type and
 * delivery details. It is Serializable so it can pass between screens, and PayGoods copies its
 * name, price, picture, quantity and param into the pay flow.
 */
package com.lorverix.company.entity;

import java.io.Serializable;

/**
 * One order of the order list; mark, ostatus and comment_flag are ints, pay_type "1"-"3".
 */
public class OrderEntity implements Serializable {
	private String order_id;
	private String goods_id;
	private String goods_name;
	private String goods_pic1;
	private String price;
	/**
	 * num is an int, so PayGoods takes it directly as the goods count.
	 */
	private int num;
	private int mark;
	private int ostatus;
	private int comment_flag;
	private String param;
	/**
	 * pay_type stays a string although it holds numeric codes, so compare it against "1", not 1.
	 */
	private String pay_type;
	private String logCode;
	private String addr;
	private String realname;
	private String tel;
	private String shop_name;

	public String getOrder_id() {
		return order_id;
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

	public int getNum() {
		return num;
	}

	public int getMark() {
		return mark;
	}

	public int getOstatus() {
		return ostatus;
	}

	public int getComment_flag() {
		return comment_flag;
	}

	public String getParam() {
		return param;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getLogCode() {
		return logCode;
	}

	public String getAddr() {
		return addr;
	}

	public String getRealname() {
		return realname;
	}

	public String getTel() {
		return tel;
	}

	public String getShop_name() {
		return shop_name;
	}
}
