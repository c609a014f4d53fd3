/*
 * Pairs an int courid with a list of GpsQueries; getCoursite returns the stored list reference,
 * not a copy.
 */
package com.lorverix.company.entity;

import java.util.List;

public class GpsObject {

	private int courid;
	private List<GpsQueries> coursite;

	public int getCourid() {
		return courid;
	}

	public void setCourid(int courid) {
		this.courid = courid;
	}

	public List<GpsQueries> getCoursite() {
		return coursite;
	}

	public void setCoursite(List<GpsQueries> coursite) {
		this.coursite = coursite;
	}
}
