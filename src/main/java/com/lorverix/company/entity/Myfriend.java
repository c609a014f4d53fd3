package com.lorverix.company.entity;

import java.util.List;

/**
 * A friend the user brought in, with the friends that friend brought in.
 */
public class Myfriend {
	private List<Myfriend> list;

	public List<Myfriend> getList() {
		return list;
	}
}
