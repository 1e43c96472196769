/*
 * Records one points entry: user name, entry type, points gained, running total and time. Each is
 * kept as a String and set through the constructor or setters.
 */
package com.cysavio.anhuitelecomservice.modle;

public class Point {
	/**
	 * 名称
	 */
	private String userName;
	
	/**
	 * 类型
	 */
	private String pointType;
	
	/**
	 * 获取点数
	 */
	private String acquirePoint;
	
	/**
	 * 总点数
	 */
	private String totalPoints;
	/**
	 * 时间
	 */
	private String pointTime;

	/**
	 * Nothing here adds acquirePoint to totalPoints, so whatever total the caller passes is stored
	 * as is.
	 */
	public Point(String userName, String pointType, String acquirePoint,
			String totalPoints, String pointTime) {
		super();
		this.userName = userName;
		this.pointType = pointType;
		this.acquirePoint = acquirePoint;
		this.totalPoints = totalPoints;
		this.pointTime = pointTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPointType() {
		return pointType;
	}

	public void setPointType(String pointType) {
		this.pointType = pointType;
	}

	public String getAcquirePoint() {
		return acquirePoint;
	}

	public void setAcquirePoint(String acquirePoint) {
		this.acquirePoint = acquirePoint;
	}

	public String getTotalPoints() {
		return totalPoints;
	}

	/**
	 * Replaces the total alone and leaves acquirePoint unchanged.
	 */
	public void setTotalPoints(String totalPoints) {
		this.totalPoints = totalPoints;
	}

	public String getPointTime() {
		return pointTime;
	}

	public void setPointTime(String pointTime) {
		this.pointTime = pointTime;
	}
	
}
