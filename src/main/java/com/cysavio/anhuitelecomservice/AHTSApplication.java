package com.cysavio.anhuitelecomservice;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cysavio.anhuitelecomservice.util.ShareLongitudeLatitude;

/**
 * 应用程序入口
 */
public class AHTSApplication extends Application {
	/**
	 * 百度定位客户端
	 */
	public static LocationClient mLocationClient;
	/**
	 * 发送定位完成广播用的上下文（信号找茬界面设置）
	 */
	public Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this.getApplicationContext());
		mLocationClient.registerLocationListener(new MyLocationListener());
	}

	/**
	 * 得到服务器地址
	 */
	public String getUrl() {
		return NetworkUrl.getServerUrl();
	}

	/**
	 * 定位监听：保存位置、经纬度，并发送定位完成的广播
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			ShareLongitudeLatitude shareLongitudeLatitude = new ShareLongitudeLatitude(getApplicationContext());
			shareLongitudeLatitude.setShareCurrLocation(location.getAddrStr());
			shareLongitudeLatitude.setShareLongitude(location.getLongitude() + "");
			shareLongitudeLatitude.setShareLatitude(location.getLatitude() + "");
			Context broadcastContext = context != null ? context : AHTSApplication.this;
			broadcastContext.sendBroadcast(new Intent("com.hk.action.GET_LOCATION"));
		}
	}
}
