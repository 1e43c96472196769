package com.cysavio.anhuitelecomservice.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机卡信息
 */
public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 本机号码，得不到时为""
	 */
	public String getNativePhoneNumber() {
		String number = null;
		try {
			number = telephonyManager.getLine1Number();
		} catch (SecurityException e) {
			// 没有读取手机信息的权限
		}
		return number == null ? "" : number;
	}
}
