/*
 * Binds a list of PlayPhoneHistory records to rows showing a phone type, a start time and an end
 * time, reusing rows through an inner ViewHolder kept in the view tag. The list can be read or
 * replaced through the getter and setter; getCount, getItem and getView always use whatever list
 * is currently stored.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.modle.PlayPhoneHistory;

import java.util.List;

public class PlayPhoneHistoryAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Must be non-null whenever the list widget asks for rows, since getCount calls size() on it
	 * directly.
	 */
	private List<PlayPhoneHistory> phoneHistories;
	
	

	public PlayPhoneHistoryAdapter(Context context,
			List<PlayPhoneHistory> phoneHistories) {
		this.context = context;
		this.phoneHistories = phoneHistories;
	}

	@Override
	public int getCount() {
		// No null check, so a null list throws instead of giving zero rows.
		return phoneHistories.size();
	}

	@Override
	public Object getItem(int position) {
		return phoneHistories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the three TextViews of one row so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tvUserCenterPlayPhoneHistory;
		TextView tvUserCenterPlayPhoneStartTime;
		TextView tvUserCenterPlayPhoneEndTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder vh;
		// A new row is inflated and its three TextViews looked up; a recycled row's holder comes
		// back from the tag.
		if (convertView == null) {
			v = LayoutInflater
					.from(context)
					.inflate(
							R.layout.user_center_play_phone_history_list_layout,
							null);

			vh = new ViewHolder();
			vh.tvUserCenterPlayPhoneHistory = (TextView) v
					.findViewById(R.id.tv_user_center_play_phone_history);
			vh.tvUserCenterPlayPhoneStartTime = (TextView) v
					.findViewById(R.id.tv_user_center_play_phone_start_time);
			vh.tvUserCenterPlayPhoneEndTime = (TextView) v
					.findViewById(R.id.tv_user_center_play_phone_end_time);
			v.setTag(vh);
		} else {
			v = convertView;
			vh = (ViewHolder) v.getTag();
		}

		// 设置控件中的数据

		PlayPhoneHistory phoneHistory = phoneHistories.get(position);
		// Every bind sets all three fields, so a reused row never keeps text from its previous
		// record.
		vh.tvUserCenterPlayPhoneHistory.setText(phoneHistory.getPhoneType());
		vh.tvUserCenterPlayPhoneStartTime.setText(phoneHistory.getStartTime());
		vh.tvUserCenterPlayPhoneEndTime.setText(phoneHistory.getEndTime());

		return v;
	}

	public List<PlayPhoneHistory> getPhoneHistories() {
		// Returns the stored list itself, so changes made through it affect what the adapter
		// shows.
		return phoneHistories;
	}

	public void setPhoneHistories(List<PlayPhoneHistory> phoneHistories) {
		// Only swaps the stored reference; the adapter does not call notifyDataSetChanged, so the
		// list widget shows the new rows only after the caller triggers a refresh.
		this.phoneHistories = phoneHistories;
	}

}
