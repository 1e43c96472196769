/*
 * Holder for a common-problem row's image and name text.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderCommonProblem{
	//问题栏目图片
	public ImageView imgUrl;
	//问题名
	public TextView tvProblemName;
	
}
