package com.lorverix.company.entity;

/**
 * Holds a single double, sm, which starts at 0.0 and has plain accessors.
 */
public class Withdrawal {

	private double sm;

	public double getSm() {
		return sm;
	}

	public void setSm(double sm) {
		this.sm = sm;
	}

}
