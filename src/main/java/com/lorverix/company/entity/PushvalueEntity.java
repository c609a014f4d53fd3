package com.lorverix.company.entity;

/**
 * Plain public holder for a goods id, a URL and two int codes. It has no methods, and both ints
 * default to 0.
 */
public class PushvalueEntity {

	public String goodid;
	public int type;
	public String url;
	public int listtype;

}
