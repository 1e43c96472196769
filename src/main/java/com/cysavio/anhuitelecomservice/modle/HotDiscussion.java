/*
 * Describes one hot-discussion thread: an essence state, poster name, time, last replier, content,
 * click count and reply count. All seven values are Strings passed in one fixed order to the
 * constructor, then read or replaced field by field. Counts and state are kept as text, so
 * comparing or sorting on them needs parsing first.
 */
package com.cysavio.anhuitelecomservice.modle;

/**
 * 热点讨论
 *
 */
public class HotDiscussion {
	/**
	 * 是否精华
	 */
	private String hotDiscussionState;
	/**
	 * 姓名
	 */
	private String hotDiscussionName;
	/**
	 * 时间
	 */
	private String hotDiscussionTime;
	/**
	 * 谁最后回复
	 */
	private String hotDiscussionPersion;
	/**
	 * 内容
	 */
	private String hotDiscussionContent;
	/**
	 * 点击量
	 */
	private String hotDiscussionClick;
	/**
	 * 回复数量
	 */
	private String hotDiscussionReply;
	
	/**
	 * The seven String parameters run state, name, time, last replier, content, clicks, replies. A
	 * swap between any two still compiles.
	 */
	public HotDiscussion(String hotDiscussionState,
			String hotDiscussionName, String hotDiscussionTime,
			String hotDiscussionPersion, String hotDiscussionContent,
			String hotDiscussionClick, String hotDiscussionReply) {
		super();
		// The state is stored as given; no set of values is enforced here.
		this.hotDiscussionState = hotDiscussionState;
		this.hotDiscussionName = hotDiscussionName;
		this.hotDiscussionTime = hotDiscussionTime;
		this.hotDiscussionPersion = hotDiscussionPersion;
		this.hotDiscussionContent = hotDiscussionContent;
		this.hotDiscussionClick = hotDiscussionClick;
		this.hotDiscussionReply = hotDiscussionReply;
	}

	

	public String getHotDiscussionState() {
		return hotDiscussionState;
	}



	public void setHotDiscussionState(String hotDiscussionState) {
		this.hotDiscussionState = hotDiscussionState;
	}



	public String getHotDiscussionName() {
		return hotDiscussionName;
	}

	public void setHotDiscussionName(String hotDiscussionName) {
		this.hotDiscussionName = hotDiscussionName;
	}

	public String getHotDiscussionTime() {
		return hotDiscussionTime;
	}

	public void setHotDiscussionTime(String hotDiscussionTime) {
		this.hotDiscussionTime = hotDiscussionTime;
	}

	public String getHotDiscussionPersion() {
		return hotDiscussionPersion;
	}

	/**
	 * hotDiscussionPersion holds the last replier, not the poster, whose name is in
	 * hotDiscussionName.
	 */
	public void setHotDiscussionPersion(String hotDiscussionPersion) {
		this.hotDiscussionPersion = hotDiscussionPersion;
	}

	public String getHotDiscussionContent() {
		return hotDiscussionContent;
	}

	public void setHotDiscussionContent(String hotDiscussionContent) {
		this.hotDiscussionContent = hotDiscussionContent;
	}

	public String getHotDiscussionClick() {
		return hotDiscussionClick;
	}

	/**
	 * Takes any string; nothing checks that it is numeric.
	 */
	public void setHotDiscussionClick(String hotDiscussionClick) {
		this.hotDiscussionClick = hotDiscussionClick;
	}

	public String getHotDiscussionReply() {
		return hotDiscussionReply;
	}

	public void setHotDiscussionReply(String hotDiscussionReply) {
		this.hotDiscussionReply = hotDiscussionReply;
	}
	
	
}
