package com.cysavio.anhuitelecomservice.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 手机网络信息：网络类型、运营商、Wi-Fi名称
 */
public class PhoneInfos {
	private Context context;
	private TelephonyManager telephonyManager;

	public PhoneInfos(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 当前网络类型：Wi-Fi、2G、3G、4G、无、未知
	 */
	public String getCurrentNetworkType() {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return "无";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "Wi-Fi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return getNetworkClass(info.getSubtype());
		}
		return "未知";
	}

	/**
	 * 手机卡所在网络的类别：2G、3G、4G、未知
	 */
	public String getNetworkClassByType() {
		return getNetworkClass(telephonyManager.getNetworkType());
	}

	private static String getNetworkClass(int networkType) {
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		default:
			return "未知";
		}
	}

	/**
	 * 运营商：中国移动、中国联通、中国电信，其他时为运营商名称
	 */
	public String getProvider() {
		String operator = telephonyManager.getSimOperator();
		if (operator == null || operator.length() == 0) {
			return "未知";
		}
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
			return "中国移动";
		}
		if (operator.equals("46001") || operator.equals("46006")) {
			return "中国联通";
		}
		if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return "中国电信";
		}
		return telephonyManager.getSimOperatorName();
	}

	/**
	 * 手机制式：GSM、CDMA、SIP，没有时为未知
	 */
	public String getTelType() {
		switch (telephonyManager.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_GSM:
			return "GSM";
		case TelephonyManager.PHONE_TYPE_CDMA:
			return "CDMA";
		case TelephonyManager.PHONE_TYPE_SIP:
			return "SIP";
		default:
			return "未知";
		}
	}

	/**
	 * 当前连接的Wi-Fi名称（去掉系统加的引号）
	 */
	public String getWifiSsid() {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		String ssid = wifiManager.getConnectionInfo().getSSID();
		if (ssid == null) {
			return "";
		}
		return ssid.replace("\"", "");
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	/**
	 * 是否通过Wi-Fi连网
	 */
	public static boolean isOpenWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 是否有可用的网络
	 */
	public static boolean IsNetWorkEnable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}
}
