/*
 * Holds one income amount as a string, which ShouyiAdapter shows in each row.
 */
package com.lorverix.company.entity;

/**
 * One income record.
 */
public class WhichMoney {
	private String money;

	public String getMoney() {
		return money;
	}
}
