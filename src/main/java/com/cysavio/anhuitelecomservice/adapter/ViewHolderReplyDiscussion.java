/*
 * Holds the title and area views of ReplyDiscussionAdapter rows.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.widget.TextView;

class ViewHolderReplyDiscussion {
	public TextView tvTitle;
	public TextView tvArea;
}
