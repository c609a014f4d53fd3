// Stand-in for the Baidu map SDK's Polyline: a line through points on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
	final int width;
	final int color;
	private List<LatLng> points;

	Polyline(int width, int color, List<LatLng> points) {
		this.width = width;
		this.color = color;
		this.points = points;
	}

	public void setPoints(List<LatLng> points) {
		this.points = points;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
