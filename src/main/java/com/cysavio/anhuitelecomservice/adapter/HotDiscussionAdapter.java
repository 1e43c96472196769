/*
 * Binds a list of HotDiscussion items to rows, reusing rows through a ViewHolderHotDiscussion kept
 * in the view tag. Each bind writes the state in square brackets, the name, time, person, click
 * and reply text, and rebuilds the content area as one two-line TextView. The content helper
 * clears the area first, so a recycled row always holds exactly one content TextView.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.modle.HotDiscussion;

import java.util.ArrayList;
import java.util.List;

public class HotDiscussionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list by reference; the adapter never copies or changes it.
	 */
	private List<HotDiscussion> hotDiscussion = new ArrayList<HotDiscussion>();

	public HotDiscussionAdapter(List<HotDiscussion> hotDiscussion,
			Context context) {
		inflater = LayoutInflater.from(context);
		this.hotDiscussion = hotDiscussion;
	}

	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return hotDiscussion != null ? hotDiscussion.size() : 0;
	}

	public Object getItem(int position) {
		return hotDiscussion.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderHotDiscussion viewHolder;
		// New rows are inflated and their seven children looked up once; recycled rows get the
		// same holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.hot_discussion_adapter_layout, null);
			viewHolder = new ViewHolderHotDiscussion();
			viewHolder.state = (TextView) convertView
					.findViewById(R.id.hot_discussion_adapter_state);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.hot_discussion_adapter_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.hot_discussion_adapter_date);
			viewHolder.persion = (TextView) convertView
					.findViewById(R.id.hot_discussion_adapter_persion);
			viewHolder.content = (LinearLayout) convertView
					.findViewById(R.id.hot_discussion_adapter_content);
			viewHolder.click = (TextView) convertView
					.findViewById(R.id.hot_discussion_adapter_layout_click);
			viewHolder.reply = (TextView) convertView
					.findViewById(R.id.hot_discussion_adapter_layout_reply);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderHotDiscussion) convertView.getTag();
		}
		// The state is wrapped in brackets, so "hot" displays as "[hot]"; by string concatenation
		// a null state displays as "[null]".
		viewHolder.state.setText("[" + hotDiscussion.get(position).getHotDiscussionState() + "]");
		viewHolder.name.setText(hotDiscussion.get(position).getHotDiscussionName());
		viewHolder.time.setText(hotDiscussion.get(position).getHotDiscussionTime());
		viewHolder.persion.setText(hotDiscussion.get(position).getHotDiscussionPersion());
		// The content is not set on a fixed TextView but built freshly inside the LinearLayout on
		// every bind.
		dynamicAddText(viewHolder.content, hotDiscussion.get(position).getHotDiscussionContent());
		viewHolder.click.setText(hotDiscussion.get(position).getHotDiscussionClick());
		viewHolder.reply.setText(hotDiscussion.get(position).getHotDiscussionReply());
		return convertView;
	}
	/**
	 * Replaces the layout's children with a single TextView holding str, with weight 1 and 5 pixel
	 * side margins.
	 */
	private void dynamicAddText(LinearLayout linearLayout, String str) {
		// Without this, every rebind of a recycled row would add another TextView under the old
		// ones.
		linearLayout.removeAllViews();
		TextView tv = new TextView(linearLayout.getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		layoutParams.setMargins(5, 0, 5, 0);
		tv.setLayoutParams(layoutParams);
		tv.setText(str);
		// The content shows at most two lines, with an ellipsis at the end when it is longer.
		tv.setMaxLines(2);
		tv.setTextSize(18);
		tv.setTextColor(0xFF767676);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		linearLayout.addView(tv);
	}
}
