package com.cysavio.anhuitelecomservice.util;

/**
 * 网速测试的状态，界面线程与下载线程共用
 */
public class NetWorkSpeedInfo {
	/**
	 * 是否通过Wi-Fi连网
	 */
	public volatile boolean isWife = false;
	/**
	 * 是否正在测试，置为false时下载停止
	 */
	public volatile boolean isOnTest = false;
	/**
	 * 已下载的字节数
	 */
	public volatile long hadFinishedBytes = 0;
	/**
	 * 当前速度（字节/秒）
	 */
	public volatile long speed = 0;
}
