package com.cysavio.anhuitelecomservice;

/**
 * 网络地址设置
 * 地址取自Java系统属性，使用时读取，便于指向本机的替身服务
 */
public class NetworkUrl {
	/**
	 * 服务器地址（以/结尾）的系统属性名
	 */
	public static final String SERVER_URL = "ahts.server.url";
	/**
	 * 路由器管理地址的系统属性名
	 */
	public static final String ROUTER_URL = "ahts.router.url";

	/**
	 * 网上服务平台
	 */
	public static String paymentUrl = getServerUrl() + "home/android/payment.htm";

	/**
	 * 得到服务器地址
	 */
	public static String getServerUrl() {
		return System.getProperty(SERVER_URL, "http://127.0.0.1:8080/");
	}

	/**
	 * 得到路由器管理地址，没有设置时用路由器自己的地址
	 */
	public static String getRouterUrl(String defaultUrl) {
		return System.getProperty(ROUTER_URL, defaultUrl);
	}
}
