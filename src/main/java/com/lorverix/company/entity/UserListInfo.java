package com.lorverix.company.entity;

/**
 * Holds one list entry with public fields. isread and type are ints defaulting to 0, while
 * listtype is a string. toString prints all eleven fields, with nulls shown as "null".
 */
public class UserListInfo {
	public String id;
	public String addtime;
	public String title;
	public String remark;
	public int isread;
	public String description;
	public String userid;
	public int type;
	public String listtype;
	public String url;
	public String userParam;
	

	@Override
	public String toString() {
		return "UserListInfo [id=" + id + ", addtime=" + addtime + ", title="
				+ title + ", remark=" + remark + ", isread=" + isread
				+ ", description=" + description + ", userid=" + userid
				+ ", type=" + type + ", listtype=" + listtype + ", url=" + url
				+ ", userParam=" + userParam + "]";
	}

}
