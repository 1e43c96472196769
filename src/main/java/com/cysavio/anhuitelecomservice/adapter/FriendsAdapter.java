/*
 * Binds a list of Friend items to rows showing a user name and instructions, reusing row views
 * through a ViewHolderFriend kept in the view tag. Each bind also makes the coating view visible
 * and the functions view not clickable, whatever the position.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.modle.Friend;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The list passed to the constructor is kept by reference, so changes the caller makes to it
	 * show up after the list widget refreshes.
	 */
	private List<Friend> friend = new ArrayList<Friend>();

	public FriendsAdapter(List<Friend> friend, Context context) {
		inflater = LayoutInflater.from(context);
		this.friend = friend;
	}

	public int getCount() {
		// A null list gives zero rows.
		return friend != null ? friend.size() : 0;
	}

	public List<Friend> getFriend() {
		// Returns the same list object the adapter displays, not a copy.
		return friend;
	}

	public Object getItem(int position) {
		return friend.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderFriend ViewHolder;
		// Views are looked up only when a row is first inflated; recycled rows read the holder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friends_adapter_layout,
					null);
			ViewHolder = new ViewHolderFriend();
			ViewHolder.friendInstructions = (TextView) convertView
					.findViewById(R.id.friend_adapter_user_name);
			ViewHolder.friendName = (TextView) convertView
					.findViewById(R.id.friend_adapter_instructions);
			ViewHolder.coating = (TextView) convertView
					.findViewById(R.id.tv_coating);
			ViewHolder.functions = (TextView) convertView
					.findViewById(R.id.tv_functions);
			convertView.setTag(ViewHolder);
		} else {
			ViewHolder = (ViewHolderFriend) convertView.getTag();
		}
		ViewHolder.friendName.setText(friend.get(position).getUserName());
		ViewHolder.friendInstructions.setText(friend.get(position)
				.getUserInstructions());

		
		// Set on every bind so a recycled row always ends up with the coating visible and
		// functions not clickable.
		ViewHolder.coating.setVisibility(View.VISIBLE);
		ViewHolder.functions.setClickable(false);
		return convertView;
	}
}
