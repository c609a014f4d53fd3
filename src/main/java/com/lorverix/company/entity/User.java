/*
 * Holds a user record as the server sends it. Every field is a string with only a getter, and
 * CodeEntity carries one after register or login.
 */
package com.lorverix.company.entity;

/**
 * A user as the server sends it (nearby people, register and login).
 */
public class User {
	/**
	 * Uppercase fields sit beside lower-case ones such as user_img and loginDate, and each getter
	 * keeps its field's exact case, e.g. getUSERID and getUser_img.
	 */
	private String USERID;
	private String USERNAME;
	private String REALNAME;
	private String NICKNAME;
	private String SEX;
	private String AGE;
	private String TRADE;
	private String JOB;
	private String ADDRESS;
	/**
	 * Dates such as CRETIME and loginDate stay strings, and no parsing happens here.
	 */
	private String CRETIME;
	private String NEXUS;
	private String LEVEL;
	private String GRADE;
	private String user_img;
	private String sign_;
	private String size;
	private String loginDate;

	public String getUSERID() {
		return USERID;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public String getREALNAME() {
		return REALNAME;
	}

	public String getNICKNAME() {
		return NICKNAME;
	}

	public String getSEX() {
		return SEX;
	}

	public String getAGE() {
		return AGE;
	}

	public String getTRADE() {
		return TRADE;
	}

	public String getJOB() {
		return JOB;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public String getCRETIME() {
		return CRETIME;
	}

	public String getNEXUS() {
		return NEXUS;
	}

	public String getLEVEL() {
		return LEVEL;
	}

	public String getGRADE() {
		return GRADE;
	}

	public String getUser_img() {
		return user_img;
	}

	public String getSign_() {
		return sign_;
	}

	public String getSize() {
		return size;
	}

	public String getLoginDate() {
		return loginDate;
	}
}
