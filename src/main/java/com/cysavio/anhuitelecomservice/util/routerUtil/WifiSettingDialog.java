package com.cysavio.anhuitelecomservice.util.routerUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 没有连接Wi-Fi时的提示对话框，可以去设置Wi-Fi
 */
public class WifiSettingDialog {
	private Context context;
	private Activity activity;

	public WifiSettingDialog(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void alertDialogToSettingWifi() {
		new AlertDialog.Builder(context).setTitle("网络提示")
				.setMessage("当前没有连接Wi-Fi，是否去设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}
}
