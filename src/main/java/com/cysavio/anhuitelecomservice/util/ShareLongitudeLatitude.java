package com.cysavio.anhuitelecomservice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存定位得到的位置、经度、纬度，未定位时为""
 */
public class ShareLongitudeLatitude {
	private SharedPreferences preferences;

	public ShareLongitudeLatitude(Context context) {
		preferences = context.getSharedPreferences("location_info", Context.MODE_PRIVATE);
	}

	private void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getShareCurrLocation() {
		return preferences.getString("currLocation", "");
	}

	public void setShareCurrLocation(String currLocation) {
		put("currLocation", currLocation);
	}

	public String getShareLongitude() {
		return preferences.getString("longitude", "");
	}

	public void setShareLongitude(String longitude) {
		put("longitude", longitude);
	}

	public String getShareLatitude() {
		return preferences.getString("latitude", "");
	}

	public void setShareLatitude(String latitude) {
		put("latitude", latitude);
	}
}
