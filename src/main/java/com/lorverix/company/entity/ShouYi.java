package com.lorverix.company.entity;

/**
 * One page of income records.
 */
public class ShouYi {
	private WhichMoney[] list;

	public WhichMoney[] getList() {
		return list;
	}
}
