package com.cysavio.anhuitelecomservice.modle;

/**
 * 玩机历史：一条历史记录（机型、开始时间、结束时间），也用作机型列表的一项（机型ID、机型）
 */
public class PlayPhoneHistory {
	/**
	 * 机型
	 */
	private String phoneType;
	/**
	 * 机型ID
	 */
	private String infoId;
	/**
	 * 开始时间
	 */
	private String startTime;
	/**
	 * 结束时间
	 */
	private String endTime;

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
