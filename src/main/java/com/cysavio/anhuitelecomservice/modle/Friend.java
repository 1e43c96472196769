/*
 * Holds a friend's display name and personal signature, both set in the constructor and changeable
 * through setters.
 */
package com.cysavio.anhuitelecomservice.modle;

public class Friend {
	/**
	 * 好友名称
	 */
	private String userName;
	
	/**
	 * 用户的个性化签名
	 */
	private String userInstructions;

	/**
	 * Stores both values as given, with no null or empty check.
	 */
	public Friend(String userName,String userInstructions) {
		super();
		this.userName = userName;
		this.userInstructions = userInstructions;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserInstructions() {
		return userInstructions;
	}

	public void setUserInstructions(String userInstructions) {
		this.userInstructions = userInstructions;
	}
	
}
