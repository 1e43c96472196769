package com.cysavio.anhuitelecomservice.modle;

import java.io.Serializable;

/**
 * 信号盲区（信号找茬）上报的数据
 */
public class BlindSpot implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title1;
	private String title2;
	private String location;
	private String longitude;
	private String latitude;
	private String providersName;
	private String networkType;
	private String signal;
	private String position;
	private String phoneNumber;

	public BlindSpot(String title1, String title2, String location, String longitude, String latitude,
			String providersName, String networkType, String signal, String position, String phoneNumber) {
		this.title1 = title1;
		this.title2 = title2;
		this.location = location;
		this.longitude = longitude;
		this.latitude = latitude;
		this.providersName = providersName;
		this.networkType = networkType;
		this.signal = signal;
		this.position = position;
		this.phoneNumber = phoneNumber;
	}
}
