/*
 * Holder for a hot BBS row's avatar image and name view.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderHotBBS {
	//热点bbs头像
	public ImageView bbsImage;
	//热点bbs名
	public TextView bbsName;
	
}
