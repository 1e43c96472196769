/*
 * Binds a list of PlayPhoneHistory records to a list of phone types, one TextView per row, reusing
 * rows through a small inner ViewHolder kept in the view tag.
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

public class PhoneTypeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must not be null, because getCount and getItem use it without any check.
	 */
	private List<PlayPhoneHistory> phoneTypes;

	public PhoneTypeAdapter(Context context, List<PlayPhoneHistory> phoneTypes) {
		this.context = context;
		this.phoneTypes = phoneTypes;
	}

	@Override
	public int getCount() {
		// A null list here throws NullPointerException rather than giving zero rows.
		return phoneTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return phoneTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's only TextView so a recycled row skips the lookup.
	 */
	class ViewHolder {
		TextView radBtnPhoneType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder vh;
		// A new row is inflated from the stored context; a recycled row's holder is read back from
		// its tag.
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.user_center_get_phone_type_list_layout, null);

			vh = new ViewHolder();
			vh.radBtnPhoneType = (TextView) v
					.findViewById(R.id.rabtn_get_phone_type);
			v.setTag(vh);
		} else {
			v = convertView;
			vh = (ViewHolder) v.getTag();
		}

		// 设置控件中的数据

		PlayPhoneHistory phoneType = phoneTypes.get(position);
		// Only the phone type of the record is shown; its other fields are not used here.
		vh.radBtnPhoneType.setText(phoneType.getPhoneType());
		return v;
	}

}
