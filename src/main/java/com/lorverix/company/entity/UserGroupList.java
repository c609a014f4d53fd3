package com.lorverix.company.entity;

/**
 * One rebate group of the user (queryUserGroup.du): its name and how many members it has.
 */
public class UserGroupList {
	private String groupname;
	private int count;

	public String getGroupname() {
		return groupname;
	}

	public int getCount() {
		return count;
	}
}
