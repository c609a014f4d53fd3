/*
 * Collects the withdrawal form field by field through setters: bank, account holder's name, city,
 * account number and amount, all as strings.
 */
package com.lorverix.company.entity;

/**
 * The withdrawal form the user filled in.
 */
public class WhithDrawInfo {
	private String bank;
	private String userName;
	private String city;
	private String account;
	/**
	 * The amount is kept as the entered text; it is not checked or converted here.
	 */
	private String money;

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
