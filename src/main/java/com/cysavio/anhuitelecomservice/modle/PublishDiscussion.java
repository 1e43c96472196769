package com.cysavio.anhuitelecomservice.modle;

public class PublishDiscussion {
	/**
	 * 帖子标题
	 */
	private String title;
	/**
	 * 帖子状态
	 */
	private String statue;
	/**
	 * 所在版块
	 */
	private String area;

	public PublishDiscussion(String title, String statue, String area) {
		this.title = title;
		this.statue = statue;
		this.area = area;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatue() {
		return statue;
	}

	public void setStatue(String statue) {
		this.statue = statue;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
