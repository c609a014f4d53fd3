package com.lorverix.company.entity;

/**
 * One point of a courier track.
 */
public class GpsQueries {
	private double lat;
	private double lng;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
