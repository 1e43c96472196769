/*
 * 替身（stand-in）：百度定位SDK（BaiduLBS Location）的 LocationClientOption，没有可用的注册库提供。
 * 只有本应用调用的成员：定位模式、坐标类型、定位间隔、是否需要地址。
 */
package com.baidu.location;

public class LocationClientOption {
	/** 定位模式（百度的拼写） */
	public enum LocationMode {
		Hight_Accuracy
	}

	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coorType = "gcj02";
	private int scanSpan;
	private boolean isNeedAddress;

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** 定位间隔（毫秒），小于1000时只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public boolean isNeedAddress() {
		return isNeedAddress;
	}
}
