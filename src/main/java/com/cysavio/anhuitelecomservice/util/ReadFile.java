package com.cysavio.anhuitelecomservice.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网速测试的下载：测试中一直下载，随时计算速度
 */
public class ReadFile {
	/**
	 * 计算速度的时间段（毫秒）
	 */
	private static final long INTERVAL = 500;

	/**
	 * 下载url直到下载完、停止测试或出错，之后把isOnTest置为false
	 */
	public static void getFileFromUrl(String url, NetWorkSpeedInfo netWorkSpeedInfo) {
		HttpURLConnection con = null;
		InputStream stream = null;
		netWorkSpeedInfo.speed = 0;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(20000);
			con.setReadTimeout(20000);
			stream = con.getInputStream();
			byte[] buffer = new byte[1024];
			long startTime = System.currentTimeMillis();
			long intervalBytes = 0;
			int length;
			while (netWorkSpeedInfo.isOnTest && (length = stream.read(buffer)) != -1) {
				netWorkSpeedInfo.hadFinishedBytes += length;
				intervalBytes += length;
				long intervalTime = System.currentTimeMillis() - startTime;
				if (intervalTime >= INTERVAL) {
					netWorkSpeedInfo.speed = intervalBytes * 1000 / intervalTime;
					startTime = System.currentTimeMillis();
					intervalBytes = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			netWorkSpeedInfo.isOnTest = false;
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
			}
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
