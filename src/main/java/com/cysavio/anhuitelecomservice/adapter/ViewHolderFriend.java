/*
 * Holder for a friend row: name, action labels, remark and block-state views.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.widget.TextView;

class ViewHolderFriend {
	//好友的名字
	public TextView friendName;
	//朋友功能 删除，屏蔽
	public TextView functions;
	//朋友之间的备注
	public TextView friendInstructions;
	//朋友屏蔽的状态显示
	public TextView coating;
	
}
