package com.lorverix.company.entity;

/**
 * Public holder for an int flag and four strings. It has no methods, so fields are read directly.
 */
public class UpdataInfo {

	public int isupdate;
	public String vernumber;
	public String version;
	public String upgradedesc;
	public String url;

}
