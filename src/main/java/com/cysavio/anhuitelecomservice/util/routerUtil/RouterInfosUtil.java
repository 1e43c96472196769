package com.cysavio.anhuitelecomservice.util.routerUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.format.Formatter;

import com.cysavio.anhuitelecomservice.NetworkUrl;

/**
 * 路由器信息：向手机Wi-Fi所连的路由器询问型号
 */
public class RouterInfosUtil {
	private final static int MSG_SUCCESS = 9;// 得到路由器型号
	private final static int MSG_FAILURE = 19;// 获取路由器型号失败
	private Handler mHandler;
	private Context context;

	public RouterInfosUtil(Handler handler, Context context) {
		this.mHandler = handler;
		this.context = context;
	}

	/**
	 * 得到路由器型号：要求认证时取认证域名（realm），否则取网页标题；不是支持的品牌时为“未知”
	 */
	public void getRouterType() {
		new Thread(runnable).start();
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				WifiManager wifiManager = (WifiManager) context.getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				String gateway = "http://" + Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
				HttpURLConnection connection = (HttpURLConnection) new URL(NetworkUrl.getRouterUrl(gateway) + "/")
						.openConnection();
				connection.setConnectTimeout(10000);
				String routerType;
				if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					routerType = find(connection.getHeaderField("WWW-Authenticate"), "realm=\"(.*?)\"");
				} else {
					Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
					routerType = find(scanner.hasNext() ? scanner.next() : "", "<title>(.*?)</title>");
				}
				if ("未知".equals(getRouterBrand(routerType))) {
					routerType = "未知";
				}
				mHandler.obtainMessage(MSG_SUCCESS, routerType).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
		}
	};

	private static String find(String text, String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(text == null ? "" : text);
		return matcher.find() ? matcher.group(1).trim() : "";
	}

	/**
	 * 由型号得到品牌
	 */
	@SuppressLint("DefaultLocale")
	public static String getRouterBrand(String routerType) {
		String type = routerType.toLowerCase();
		if (type.contains("tl-") || type.startsWith("tp-link")) {
			return "普联(TP-LINK)";
		} else if (type.contains("fast")) {
			return "迅捷(FAST)";
		} else if (type.contains("mercury")) {
			return "水星(MERCURY)";
		} else if (type.contains("netcore")) {
			return "磊科(NETCORE)";
		} else if (type.contains("tenda")) {
			return "腾达(Tenda)";
		} else if (type.contains("d-link")) {
			return "友讯(D-Link)";
		}
		return "未知";
	}
}
