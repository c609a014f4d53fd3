package com.lorverix.company.entity;

/**
 * A user as the server sends it (nearby people, register and login).
 */
public class User {
	private String USERID;
	private String USERNAME;
	private String REALNAME;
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
