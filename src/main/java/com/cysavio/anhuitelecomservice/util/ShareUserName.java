package com.cysavio.anhuitelecomservice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录用户信息，未设置时为""
 */
public class ShareUserName {
	private SharedPreferences preferences;

	public ShareUserName(Context context) {
		preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	private void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getShareUserId() {
		return preferences.getString("userId", "");
	}

	public void setShareUserId(String userId) {
		put("userId", userId);
	}

	public String getShareUserName() {
		return preferences.getString("userName", "");
	}

	public void setShareUserName(String userName) {
		put("userName", userName);
	}

	public String getShareNickName() {
		return preferences.getString("nickName", "");
	}

	public void setShareNickName(String nickName) {
		put("nickName", nickName);
	}

	public String getSharephoneNumber() {
		return preferences.getString("phoneNumber", "");
	}

	public void setSharePhoneNumber(String phoneNumber) {
		put("phoneNumber", phoneNumber);
	}
}
