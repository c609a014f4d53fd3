package com.lorverix.company.entity;

/**
 * A user who can be named as recommender: a moneyHistory user plus a nickname.
 */
public class GoodsrecommenderEntity extends moneyHistory {
	private String nickname;

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getRealname() {
		return realname;
	}

	public String getUser_img() {
		return user_img;
	}

	public String getNickname() {
		return nickname;
	}
}
