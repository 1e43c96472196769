/*
 * 替身（stand-in）：百度定位SDK（BaiduLBS Location）的定位结果 BDLocation：经度、纬度和地址。
 */
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private String addrStr;

	public BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 地址，得不到时为null */
	public String getAddrStr() {
		return addrStr;
	}
}
