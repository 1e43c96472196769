/*
 * 替身（stand-in）：百度定位SDK（BaiduLBS Location）的定位结果监听接口 BDLocationListener。
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
