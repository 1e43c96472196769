/*
 * Holder for a favourites row: title, delete, update and share views.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.widget.TextView;

class ViewHolderCollection {
	//收藏名称
	public TextView title;
	//删除收藏
	public TextView delete;
    //更新状态
	public TextView update;
    //分享状态
	public TextView isShare;
}
