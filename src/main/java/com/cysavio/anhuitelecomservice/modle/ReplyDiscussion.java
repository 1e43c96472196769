package com.cysavio.anhuitelecomservice.modle;

public class ReplyDiscussion {
	/**
	 * 回复的帖子标题
	 */
	private String title;
	/**
	 * 所在版块
	 */
	private String area;

	public ReplyDiscussion(String title, String area) {
		this.title = title;
		this.area = area;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
