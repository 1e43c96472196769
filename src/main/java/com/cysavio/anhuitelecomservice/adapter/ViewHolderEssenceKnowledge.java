/*
 * Holder for a knowledge-post row: content and image containers, reply, title, image, date,
 * clicks, view count and share count views.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolderEssenceKnowledge {
	/**
	 * Outer row container, kept apart from imageContent below.
	 */
	public LinearLayout content;
	//回复标题
	public TextView reply;

	public LinearLayout imageContent;
	//标题
	public TextView name;
	//图片
	public ImageView image;
	//发帖日期
	public TextView date;
	//点击
	public TextView click;
	//被点击人数
	public TextView lookNo;
	//转发数
	public TextView shareNo;
}
