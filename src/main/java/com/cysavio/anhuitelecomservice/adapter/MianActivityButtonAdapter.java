/*
 * Binds a list of CommonProblem items to home page entries, each showing a problem name and an
 * icon, reusing rows through a ViewHolderButton kept in the view tag. The icon comes from a
 * GetImageID helper created once in the constructor, which turns the item's image string into an
 * int that is used as a drawable resource id.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.modle.CommonProblem;
import com.cysavio.anhuitelecomservice.util.GetImageID;

import java.util.ArrayList;
import java.util.List;

public class MianActivityButtonAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Points at the list given to the constructor, so it shares that list with the caller.
	 */
	private List<CommonProblem> buttons = new ArrayList<CommonProblem>();
	private GetImageID getImageID;

	public MianActivityButtonAdapter(List<CommonProblem> problems,
			Context context) {
		inflater = LayoutInflater.from(context);
		buttons = problems;
		// Helper created once and reused for every row's icon lookup.
		getImageID = new GetImageID(context);
	}

	public int getCount() {
		// A null list gives zero entries.
		return buttons != null ? buttons.size() : 0;
	}

	public Object getItem(int position) {
		return buttons.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderButton viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.home_page_common_problem_adapter_layout, null);
			viewHolder = new ViewHolderButton();
			viewHolder.tvProblemName = (TextView) convertView
					.findViewById(R.id.home_page_common_problem_name);
			viewHolder.imgUrl = (ImageView) convertView
					.findViewById(R.id.home_page_common_problem_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderButton) convertView.getTag();
		}
		// Reset on every bind so a recycled entry always has a transparent background.
		convertView.setBackgroundColor(Color.TRANSPARENT);
		viewHolder.tvProblemName.setText(buttons.get(position).getProblemName());
		// setImageResource needs a drawable resource id, so whatever getResource returns for this
		// string must be one.
		viewHolder.imgUrl.setImageResource(getImageID.getResource(buttons.get(position).getImageUrl()));
		return convertView;
	}

}
