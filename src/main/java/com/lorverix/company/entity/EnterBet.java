package com.lorverix.company.entity;

/**
 * The lucky draw now: how many take part and the prize pool.
 */
public class EnterBet {
	private String person;
	private String money;

	public String getPerson() {
		return person;
	}

	public String getMoney() {
		return money;
	}
}
