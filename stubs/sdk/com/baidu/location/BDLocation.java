// Stand-in for the Baidu location SDK's BDLocation: one fix of the stand-in device, whose position is
// read from the system properties baidu.location.lat, .lng, .district and .addr when the fix is made.
package com.baidu.location;

public class BDLocation {
	private final double latitude = Double.parseDouble(System.getProperty("baidu.location.lat"));
	private final double longitude = Double.parseDouble(System.getProperty("baidu.location.lng"));
	private final String district = System.getProperty("baidu.location.district");
	private final String addrStr = System.getProperty("baidu.location.addr");

	BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The stand-in device reports no accuracy radius. */
	public float getRadius() {
		return 0;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
