package com.lorverix.company.entity;

/**
 * One past lucky draw entry; mark "2" is a win.
 */
public class HistoryEntity {
	private String time;
	private String money;
	private String mark;

	public String getTime() {
		return time;
	}

	public String getMoney() {
		return money;
	}

	public String getMark() {
		return mark;
	}
}
