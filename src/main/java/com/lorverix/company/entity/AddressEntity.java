/*
 * Holds one delivery address. Only mr has a setter, so the default flag is the one field code can
 * change after the object is filled.
 */
package com.lorverix.company.entity;

/**
 * A delivery address; mr 1 marks the default one.
 */
public class AddressEntity {
	private String id;
	private String name;
	private String tel;
	private String addr;
	private int mr;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getAddr() {
		return addr;
	}

	public int getMr() {
		return mr;
	}

	public void setMr(int mr) {
		this.mr = mr;
	}
}
