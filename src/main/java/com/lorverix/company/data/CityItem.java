package com.lorverix.company.data;

/**
 * One row of a province or city spinner: its name and its code (pcode).
 */
public class CityItem {
	private String name;
	private String pcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}
