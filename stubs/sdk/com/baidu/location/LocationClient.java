/*
 * 替身（stand-in）：百度定位SDK（BaiduLBS Location）的 LocationClient，没有可用的注册库提供。
 * start() 之后在主线程上把手机最后一次定位（Android 的 LocationManager）交给注册的监听器，
 * 定位间隔不小于1000毫秒时按间隔重复；需要地址时用 Android 的 Geocoder 取地址。坐标不做换算。
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private Context context;
	private LocationClientOption option = new LocationClientOption();
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable report = new Runnable() {
		@Override
		public void run() {
			Location fix = getLastKnownLocation();
			if (fix != null) {
				BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(),
						option.isNeedAddress() ? getAddress(fix) : null);
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
			if (option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}

	/** 各定位来源中最新的一次定位 */
	private Location getLastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				// 没有定位权限
			}
		}
		return best;
	}

	private String getAddress(Location fix) {
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(),
					fix.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				return addresses.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			// 取不到地址
		}
		return null;
	}
}
