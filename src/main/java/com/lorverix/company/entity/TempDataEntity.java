package com.lorverix.company.entity;

/**
 * The weather of a city: temperature and weather text.
 */
public class TempDataEntity {
	private String temp1;
	private String weather1;

	public String getTemp1() {
		return temp1;
	}

	public String getWeather1() {
		return weather1;
	}
}
