/*
 * Holder for a discussion row: container, reply, title, time, poster, state and click views.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolderHotDiscussion{
	/**
	 * Row container layout, without a comment of its own.
	 */
	public LinearLayout content;
	//回复标题
	public TextView reply;
	//标题
	public TextView name;
	//发帖日期
	public TextView time;
	//发帖人
	public TextView persion;
	//帖子状态
	public TextView state;
	//点击
	public TextView click;
}
