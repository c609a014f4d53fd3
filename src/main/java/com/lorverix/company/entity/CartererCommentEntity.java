/*
 * One comment record as five public String fields, with a toString that prints them all.
 */
package com.lorverix.company.entity;

public class CartererCommentEntity {
	public String comment;
	public String addtime;
	public String id;
	public String REALNAME;
	public String user_img;
	@Override
	public String toString() {
		return "CartererCommentEntity [comment=" + comment + ", addtime="
				+ addtime + ", id=" + id + ", REALNAME=" + REALNAME
				+ ", user_img=" + user_img + "]";
	}
	 
}
