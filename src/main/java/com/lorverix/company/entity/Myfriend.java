package com.lorverix.company.entity;

import java.util.List;

/**
 * A friend the user brought in, with the friends that friend brought in.
 */
public class Myfriend {
	private String NICKNAME;
	private List<Myfriend> list;

	public String getNICKNAME() {
		return NICKNAME;
	}

	public List<Myfriend> getList() {
		return list;
	}
}
