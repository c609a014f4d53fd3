package com.lorverix.company.entity;

/**
 * Holds four public int counters that default to 0. Nothing here keeps total equal to the sum of
 * the other three.
 */
public class UnReadNews {
	public int total;
	public int transfer;
	public int notice;
	public int activity;

	@Override
	public String toString() {
		return "UnReadNews [total=" + total + ", transfer=" + transfer
				+ ", notice=" + notice + ", activity=" + activity + "]";
	}

}
