package com.cysavio.anhuitelecomservice.modle;

/**
 * 悄悄话（收件箱、发件箱中的一条私信）
 */
public class WhisperBox {
	/**
	 * 是否未读：1未读，0已读
	 */
	private int isNew;

	/**
	 * 私信ID
	 */
	private String id;

	/**
	 * 收信人ID
	 */
	private String toID;

	/**
	 * 发信人昵称（发件箱中为收信人昵称）
	 */
	private String fromNickName;

	/**
	 * 私信标题
	 */
	private String noteTitle;

	/**
	 * 发送时间
	 */
	private String createTime;

	/**
	 * 私信内容
	 */
	private String noteContext;

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToID() {
		return toID;
	}

	public void setToID(String toID) {
		this.toID = toID;
	}

	public String getFromNickName() {
		return fromNickName;
	}

	public void setFromNickName(String fromNickName) {
		this.fromNickName = fromNickName;
	}

	public String getNoteTitle() {
		return noteTitle;
	}

	public void setNoteTitle(String noteTitle) {
		this.noteTitle = noteTitle;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getNoteContext() {
		return noteContext;
	}

	public void setNoteContext(String noteContext) {
		this.noteContext = noteContext;
	}

}
