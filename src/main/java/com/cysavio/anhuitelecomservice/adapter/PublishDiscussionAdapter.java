/*
 * Adapts a PublishDiscussion list to rows of publish_discussion_adapter_layout, showing each
 * item's title, status and area. A row is inflated only when no recycled view is given, and its
 * three TextViews are cached in a ViewHolderPublishDiscussion set as the row tag. All three are
 * rebound on every getView call. A null list gives an empty view.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.modle.PublishDiscussion;

import java.util.ArrayList;
import java.util.List;

public class PublishDiscussionAdapter extends BaseAdapter {
	/**
	 * The constructor always overwrites this starting list.
	 */
	private List<PublishDiscussion> publishDiscussion = new ArrayList<PublishDiscussion>();
	private LayoutInflater inflater;
	
	public PublishDiscussionAdapter(List<PublishDiscussion> publishDiscussion,Context context){
		this.inflater = LayoutInflater.from(context);
		this.publishDiscussion = publishDiscussion;
	}
	@Override
	public int getCount() {
		return publishDiscussion != null ? publishDiscussion.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return publishDiscussion.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderPublishDiscussion viewHolder = null;
		// A recycled convertView already carries its holder, so the three lookups run once per row
		// view.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.publish_discussion_adapter_layout, null);
			viewHolder = new ViewHolderPublishDiscussion();
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_publish_discussion_adapter_title);
			viewHolder.tvStatue = (TextView) convertView.findViewById(R.id.tv_publish_discussion_adapter_statue);
			viewHolder.tvArea = (TextView) convertView.findViewById(R.id.tv_publish_discussion_adapter_area);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolderPublishDiscussion) convertView.getTag();
		}
		// Every field is overwritten, so no stale text survives recycling.
		viewHolder.tvTitle.setText(publishDiscussion.get(position).getTitle());
		viewHolder.tvStatue.setText(publishDiscussion.get(position).getStatue());
		viewHolder.tvArea.setText(publishDiscussion.get(position).getArea());
		return convertView;
	}

}
