package com.cysavio.anhuitelecomservice;

import android.app.Application;

/**
 * 应用程序入口
 */
public class AHTSApplication extends Application {

	/**
	 * 得到服务器地址
	 */
	public String getUrl() {
		return NetworkUrl.getServerUrl();
	}
}
