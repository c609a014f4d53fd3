/*
 * Holds five int counters that default to 0, each read and written through plain accessors. It
 * implements Serializable, so instances can be written with Java object streams.
 */
package com.lorverix.company.entity;

import java.io.Serializable;

public class My_Resouse implements Serializable {
	private int notComment;// 待评价

	private int notReceive;// 待收货

	private int notPay;// 待付款

	private int marking;// 我的收藏

	/**
	 * totalOrder is stored on its own. Nothing here derives it from the other counters or keeps it
	 * in step with them.
	 */
	private int totalOrder;
	
	
	public int getNotComment() {
		return notComment;
	}

	public void setNotComment(int notComment) {
		this.notComment = notComment;
	}

	public int getNotReceive() {
		return notReceive;
	}

	public void setNotReceive(int notReceive) {
		this.notReceive = notReceive;
	}

	public int getNotPay() {
		return notPay;
	}

	public void setNotPay(int notPay) {
		this.notPay = notPay;
	}

	public int getMarking() {
		return marking;
	}

	public void setMarking(int marking) {
		this.marking = marking;
	}

	public int getTotalOrder() {
		return totalOrder;
	}

	public void setTotalOrder(int totalOrder) {
		this.totalOrder = totalOrder;
	}

}
