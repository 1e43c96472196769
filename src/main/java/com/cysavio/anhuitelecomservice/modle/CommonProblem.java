/*
 * Pairs an image URL with a problem name for one common-problem entry. Both are set in the
 * constructor and can be replaced through setters.
 */
package com.cysavio.anhuitelecomservice.modle;

public class CommonProblem {
	private String imageUrl;
	private String problemName;
	public CommonProblem(String imageUrl,String problemName) {
		this.imageUrl = imageUrl;
		this.problemName = problemName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getProblemName() {
		return problemName;
	}
	public void setProblemName(String problemName) {
		this.problemName = problemName;
	}
}
