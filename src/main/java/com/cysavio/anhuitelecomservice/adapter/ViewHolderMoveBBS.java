package com.cysavio.anhuitelecomservice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's image, name and three text views, package-private.
 */
class ViewHolderMoveBBS {
	//VIP bbs头像
	public ImageView bbsImage;
	//VIP bbs名
	public TextView bbsName;
	//VIP bbs推荐 1
	public TextView bbsOne;
	//VIP bbs推荐 2
	public TextView bbsTwo;
	//VIP bbs推荐 3
	public TextView bbsThree;
	
}
