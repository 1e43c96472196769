package com.cysavio.anhuitelecomservice.modle;

/**
 * 应用交流中的应用（热帖与推荐）
 */
public class CommunicationHotSpotApp {
	private String id;
	private String appName;
	private String appDescription;
	// 应用图标路径（相对服务器地址）
	private String appIconUri;
	private String fileSize;
	// 安装包路径
	private String apkUrl;
	public void setId(String id) {
		this.id = id;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppDescription() {
		return appDescription;
	}
	public void setAppDescription(String appDescription) {
		this.appDescription = appDescription;
	}
	public String getAppIconUri() {
		return appIconUri;
	}
	public void setAppIconUri(String appIconUri) {
		this.appIconUri = appIconUri;
	}
	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
}
