/*
 * Shows a ReplyDiscussion list as rows of reply_discussion_adapter_layout, with each item's title
 * and area. New rows are inflated and their two TextViews cached in a ViewHolderReplyDiscussion
 * tag, and recycled rows reuse that tag. A null list yields zero rows.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.modle.ReplyDiscussion;

import java.util.ArrayList;
import java.util.List;

public class ReplyDiscussionAdapter extends BaseAdapter {
	/**
	 * Always replaced in the constructor.
	 */
	private List<ReplyDiscussion> replyDiscussion = new ArrayList<ReplyDiscussion>();
	private LayoutInflater inflater;
	
	public ReplyDiscussionAdapter(List<ReplyDiscussion> replyDiscussion,Context context){
		this.inflater = LayoutInflater.from(context);
		this.replyDiscussion = replyDiscussion;
	}
	@Override
	public int getCount() {
		return replyDiscussion != null ? replyDiscussion.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return replyDiscussion.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderReplyDiscussion viewHolder = null;
		// The branch runs only for a new row; the else path depends on the tag set below.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.reply_discussion_adapter_layout, null);
			viewHolder = new ViewHolderReplyDiscussion();
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_reply_discussion_adapter_title);
			// The holder's tvArea field points at the view whose id ends in _statue, so the area
			// text is shown there.
			viewHolder.tvArea = (TextView) convertView.findViewById(R.id.tv_reply_discussion_adapter_statue);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolderReplyDiscussion) convertView.getTag();
		}
		viewHolder.tvTitle.setText(replyDiscussion.get(position).getTitle());
		// Both fields are rebound on every call so recycled rows show the current item.
		viewHolder.tvArea.setText(replyDiscussion.get(position).getArea());
		return convertView;
	}

}
