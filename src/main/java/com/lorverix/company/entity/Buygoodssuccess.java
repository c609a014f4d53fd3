/*
 * Carries the receipt details of a completed payment, all as strings. Being Serializable lets it
 * go into an Intent or Bundle for the screen that shows it.
 */
package com.lorverix.company.entity;

import java.io.Serializable;

/**
 * The receipt shown after a payment.
 */
public class Buygoodssuccess implements Serializable {
	private String goodsname;
	private String money;
	private String time;
	private String orderid;
	private String num;

	/**
	 * Leaves every field null for the setters to fill.
	 */
	public Buygoodssuccess() {
	}

	/**
	 * Takes the fields in the order name, money, time, order id, quantity. All are strings, so
	 * callers format amounts and times beforehand.
	 */
	public Buygoodssuccess(String goodsname, String money, String time, String orderid, String num) {
		this.goodsname = goodsname;
		this.money = money;
		this.time = time;
		this.orderid = orderid;
		this.num = num;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
