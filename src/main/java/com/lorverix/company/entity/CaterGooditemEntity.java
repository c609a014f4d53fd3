/*
 * A record with an int id and the Strings name, addtime, listorder and shopid; toString prints all
 * five.
 */
package com.lorverix.company.entity;

public class CaterGooditemEntity {
	public String name;
	public String addtime;
	public int id;
	public String listorder;
	public String shopid;
	@Override
	public String toString() {
		return "CaterGooditemEntity [name=" + name + ", addtime=" + addtime
				+ ", id=" + id + ", listorder=" + listorder + ", shopid="
				+ shopid + "]";
	}
	
	
}
