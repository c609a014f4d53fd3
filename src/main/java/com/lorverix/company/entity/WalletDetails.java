/*
 * Holds one wallet record: its name, an amount string for display, its time, a balance string and
 * an int type, all read-only.
 */
package com.lorverix.company.entity;

/**
 * One wallet record; balance may be empty.
 */
public class WalletDetails {
	private String name;
	private String monetaryShow;
	private String addtime;
	private String balance;
	private int type;

	public String getName() {
		return name;
	}

	public String getMonetaryShow() {
		return monetaryShow;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getBalance() {
		return balance;
	}

	public int getType() {
		return type;
	}
}
