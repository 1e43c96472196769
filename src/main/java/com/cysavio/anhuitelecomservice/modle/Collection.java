/*
 * Holds one saved item: its title and a shared flag stored as text.
 */
package com.cysavio.anhuitelecomservice.modle;

public class Collection {
	/**
	 * 收藏条目的标题
	 */
	private String title;
	/**
	 * 该收藏条目是否被分享,是为“是”,否则为“否”
	 */
	private String isShare;
	
	public Collection(String title,String isShare) {
		this.title = title;
		this.isShare = isShare;
	}

	public String getIsShare() {
		return isShare;
	}

	/**
	 * Accepts any string; nothing limits it to the two values named on the field.
	 */
	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
