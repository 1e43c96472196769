package com.cysavio.anhuitelecomservice.adapter;

import android.widget.ImageView;

class ViewHolderSelectPhoto {
	//图片的缩略图
	public ImageView photo;
}
