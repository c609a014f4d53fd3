package com.lorverix.company.entity;

/**
 * Public holder for five user-related strings. Its toString prints each of them, with unset fields
 * shown as "null".
 */
public class moneyHistory {
	public String userid;
	public String username;
	public String realname;
	public String user_img;
	public String realstate;
	@Override
	public String toString() {
		return "moneyHistory [userid=" + userid + ", username=" + username
				+ ", realname=" + realname + ", user_img=" + user_img
				+ ", realstate=" + realstate + "]";
	}

	
}
