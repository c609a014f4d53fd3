package com.lorverix.company.entity;

/**
 * The courier of an order.
 */
public class GpsCour {
	private String name;
	private String telphone;

	public String getName() {
		return name;
	}

	public String getTelphone() {
		return telphone;
	}
}
