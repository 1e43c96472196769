package com.cysavio.anhuitelecomservice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderHotSpotApp {
	//应用图标
	public ImageView appIcon;
	//应用名
	public TextView appName;
	//应用描述
	public TextView appDescription;
	//应用大小
	public TextView fileSize;
}
