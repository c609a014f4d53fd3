/*
 * Holds one received rebate: when it came, from which user and group, and how much.
 */
package com.lorverix.company.entity;

/**
 * One rebate the user received.
 */
public class UserRebateList {
	private String addtime;
	private String fromUser;
	private String fromUserName;
	private String rebateGroupName;
	/**
	 * Boxed Double, so it stays null when unset and unboxing it then throws.
	 */
	private Double rebateMoney;

	public String getAddtime() {
		return addtime;
	}

	public String getFromUser() {
		return fromUser;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public String getRebateGroupName() {
		return rebateGroupName;
	}

	public Double getRebateMoney() {
		return rebateMoney;
	}
}
