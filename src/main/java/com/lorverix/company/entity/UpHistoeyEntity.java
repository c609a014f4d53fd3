/*
 * Holds a past winner's name, level and amount, all strings read only through getters.
 */
package com.lorverix.company.entity;

/**
 * One past lucky draw winner.
 */
public class UpHistoeyEntity {
	private String USERNAME;
	private String level;
	private String money;

	public String getUSERNAME() {
		return USERNAME;
	}

	public String getLevel() {
		return level;
	}

	public String getMoney() {
		return money;
	}
}
