/*
 * Holds one order of the tracking list: its transaction and shop, four timestamps as strings, and
 * an int status.
 */
package com.lorverix.company.entity;

/**
 * One order of the tracking list; status 1-3.
 */
public class Logistics {
	private String transactionid;
	private String shopid;
	private String shopname;
	private String addtime;
	private String dealtime;
	private String receivetime;
	private String sendtime;
	/**
	 * Kept as an int, so callers compare it numerically rather than as text.
	 */
	private int status;

	public String getTransactionid() {
		return transactionid;
	}

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getDealtime() {
		return dealtime;
	}

	public String getReceivetime() {
		return receivetime;
	}

	public String getSendtime() {
		return sendtime;
	}

	public int getStatus() {
		return status;
	}
}
