/*
 * Carries one featured-knowledge post for display: author avatar, name, content, optional content
 * image, date, click count, reply count and a pinned flag. Every field, counts included, is a
 * String, so any parsing to numbers or booleans falls to the caller. Values come in through the
 * single eight-argument constructor and can be swapped one by one through setters.
 */
package com.cysavio.anhuitelecomservice.modle;

/**
 * 精华知识
 *
 */
public class EssenceKnowledge {
	/**头像*/
	private String essenceKnowledgeImage;
	/**姓名*/
	private String essenceKnowledgeName;
	/**内容*/
	private String essenceKnowledgeContent;
	/**内容图片(可为空)*/
	private String essenceKnowledgeContentImage;
	/**日期*/
	private String essenceKnowledgeDate;
	/**点击量*/
	private String essenceKnowledgeClick;
	/**回复数量*/
	private String essenceKnowledgeReply;
	/**是否是置顶*/
	private String essenceKnowledgeStick;
	
	
	
	/**
	 * Argument order matches field order. Date, click and reply sit side by side as Strings, so
	 * swapping two of them still compiles but stores them in the wrong fields.
	 */
	public EssenceKnowledge(String essenceKnowledgeImage,
			String essenceKnowledgeName, String essenceKnowledgeContent,
			String essenceKnowledgeContentImage,
			String essenceKnowledgeDate, String essenceKnowledgeClick,
			String essenceKnowledgeReply, String essenceKnowledgeStick) {
		super();
		this.essenceKnowledgeImage = essenceKnowledgeImage;
		this.essenceKnowledgeName = essenceKnowledgeName;
		this.essenceKnowledgeContent = essenceKnowledgeContent;
		// The content image may be empty per the field note; it is stored as given, with no check.
		this.essenceKnowledgeContentImage = essenceKnowledgeContentImage;
		this.essenceKnowledgeDate = essenceKnowledgeDate;
		this.essenceKnowledgeClick = essenceKnowledgeClick;
		this.essenceKnowledgeReply = essenceKnowledgeReply;
		// The stick flag is kept as text; the constructor imposes no set of allowed values.
		this.essenceKnowledgeStick = essenceKnowledgeStick;
	}



	public String getEssenceKnowledgeStick() {
		return essenceKnowledgeStick;
	}



	public void setEssenceKnowledgeStick(String essenceKnowledgeStick) {
		this.essenceKnowledgeStick = essenceKnowledgeStick;
	}



	public String getEssenceKnowledgeClick() {
		return essenceKnowledgeClick;
	}



	/**
	 * The click count stays text, so any increment means parsing and re-formatting outside this
	 * class.
	 */
	public void setEssenceKnowledgeClick(String essenceKnowledgeClick) {
		this.essenceKnowledgeClick = essenceKnowledgeClick;
	}



	public String getEssenceKnowledgeReply() {
		return essenceKnowledgeReply;
	}



	public void setEssenceKnowledgeReply(String essenceKnowledgeReply) {
		this.essenceKnowledgeReply = essenceKnowledgeReply;
	}



	public String getEssenceKnowledgeDate() {
		return essenceKnowledgeDate;
	}



	public void setEssenceKnowledgeDate(String essenceKnowledgeDate) {
		this.essenceKnowledgeDate = essenceKnowledgeDate;
	}



	public String getEssenceKnowledgeContent() {
		return essenceKnowledgeContent;
	}



	public void setEssenceKnowledgeContent(String essenceKnowledgeContent) {
		this.essenceKnowledgeContent = essenceKnowledgeContent;
	}



	public String getEssenceKnowledgeContentImage() {
		return essenceKnowledgeContentImage;
	}



	public void setEssenceKnowledgeContentImage(String essenceKnowledgeContentImage) {
		this.essenceKnowledgeContentImage = essenceKnowledgeContentImage;
	}



	public String getEssenceKnowledgeImage() {
		return essenceKnowledgeImage;
	}



	public void setEssenceKnowledgeImage(String essenceKnowledgeImage) {
		this.essenceKnowledgeImage = essenceKnowledgeImage;
	}



	public String getEssenceKnowledgeName() {
		return essenceKnowledgeName;
	}



	public void setEssenceKnowledgeName(String essenceKnowledgeName) {
		this.essenceKnowledgeName = essenceKnowledgeName;
	}


	


}
