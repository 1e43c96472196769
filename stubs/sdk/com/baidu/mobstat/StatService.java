/*
 * 替身（stand-in）：百度移动统计SDK（mtj-sdk）的 StatService，没有可用的注册库提供。
 * 只有本应用调用的成员；统计只记在本机日志里，不上传。
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	public static void onResume(Context context) {
		Log.d("StatService", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("StatService", "onPause " + context.getClass().getSimpleName());
	}
}
