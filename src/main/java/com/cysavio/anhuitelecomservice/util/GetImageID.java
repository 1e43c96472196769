package com.cysavio.anhuitelecomservice.util;

import android.content.Context;

/**
 * 根据图片名称得到drawable的资源ID，没有时为0
 */
public class GetImageID {
	private Context context;

	public GetImageID(Context context) {
		this.context = context;
	}

	public int getResource(String imageName) {
		return context.getResources().getIdentifier(imageName, "drawable",
				context.getPackageName());
	}
}
