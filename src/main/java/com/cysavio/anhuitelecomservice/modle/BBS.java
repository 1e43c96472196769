/*
 * Holds one forum entry's display data: icon URL, name, ask-question text and a list of sub-forum
 * strings. All four are plain fields read and written through getters and setters.
 */
package com.cysavio.anhuitelecomservice.modle;

import java.util.List;

public class BBS {
	/**
	 * 论坛图标
	 */
	private String bbsImageUrl;
	/**
	 * 论坛名字
	 */
	private String bbsName;
	/**
	 * 论坛提问棒
	 */
	private String bbsAskQuestions;
	
	/**
	 * 子论坛集合，暂时用List<String>
	 */
	private List<String> bbsList;

	/**
	 * Leaves bbsList null, so getBbsList returns null until setBbsList is called.
	 */
	public BBS(String bbsImageUrl,String bbsName,String bbsAskQuestions) {
		this.bbsImageUrl = bbsImageUrl;
		this.bbsName = bbsName;
		this.bbsAskQuestions = bbsAskQuestions;
	}

	public BBS(String bbsImageUrl, String bbsName, String bbsAskQuestions,
			List<String> bbsList) {
		super();
		this.bbsImageUrl = bbsImageUrl;
		this.bbsName = bbsName;
		this.bbsAskQuestions = bbsAskQuestions;
		// Stores the caller's list reference directly, so later changes to that list show through
		// getBbsList.
		this.bbsList = bbsList;
	}


	public String getBbsImageUrl() {
		return bbsImageUrl;
	}



	public void setBbsImageUrl(String bbsImageUrl) {
		this.bbsImageUrl = bbsImageUrl;
	}



	public String getBbsName() {
		return bbsName;
	}



	public void setBbsName(String bbsName) {
		this.bbsName = bbsName;
	}



	public List<String> getBbsList() {
		return bbsList;
	}



	public void setBbsList(List<String> bbsList) {
		this.bbsList = bbsList;
	}



	public String getBbsAskQuestions() {
		return bbsAskQuestions;
	}



	public void setBbsAskQuestions(String bbsAskQuestions) {
		this.bbsAskQuestions = bbsAskQuestions;
	}

}
