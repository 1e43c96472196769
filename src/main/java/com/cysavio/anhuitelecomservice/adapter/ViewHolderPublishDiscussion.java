/*
 * Holds the title, status and area views of PublishDiscussionAdapter rows.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.widget.TextView;

class ViewHolderPublishDiscussion {
	public TextView tvTitle;
	public TextView tvStatue;
	public TextView tvArea;
}
