package com.cysavio.anhuitelecomservice.modle;

/**
 * 待审核的帖子
 */
public class CheckWhisper {
	/**
	 * 发帖人
	 */
	private String author;

	/**
	 * 发帖时间（毫秒）
	 */
	private long postTime;

	/**
	 * 帖子标题
	 */
	private String title;

	/**
	 * 帖子内容
	 */
	private String content;

	/**
	 * 版块ID
	 */
	private String boardID;

	/**
	 * 帖子ID
	 */
	private String id;

	/**
	 * 是否选中
	 */
	private boolean checked = false;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public long getPostTime() {
		return postTime;
	}

	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBoardID() {
		return boardID;
	}

	public void setBoardID(String boardID) {
		this.boardID = boardID;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
