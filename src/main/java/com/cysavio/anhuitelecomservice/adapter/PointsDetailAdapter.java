/*
 * Feeds a list view with one row per Point. getView inflates points_detail_adapter_layout only
 * when no recycled row is offered, keeps its five TextViews in a ViewHolderPointDetail stored as
 * the row tag, and then copies the Point's user name, point type, acquired points, total points
 * and time into them. The constructor keeps the caller's list by reference, so later edits to that
 * list show once the owner calls notifyDataSetChanged.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.modle.Point;

import java.util.ArrayList;
import java.util.List;

public class PointsDetailAdapter extends BaseAdapter {
	/**
	 * The constructor always replaces this starting empty list, and a null argument leaves the
	 * field null.
	 */
	private List<Point> point = new ArrayList<Point>();
	private LayoutInflater inflater;
	
	public PointsDetailAdapter(List<Point> point,Context context){
		this.inflater = LayoutInflater.from(context);
		this.point = point;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks getItem and getView for no
		// position.
		return point != null ? point.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return point.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id does not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderPointDetail viewHolder = null;
		// Only a new row pays for inflation and the findViewById lookups; a recycled row brings
		// its holder back through getTag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.points_detail_adapter_layout, null);
			viewHolder = new ViewHolderPointDetail();
			viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_user_center_points_detail_user_name);
			viewHolder.pointType = (TextView) convertView.findViewById(R.id.tv_user_center_points_detail_point_type);
			viewHolder.acquirePoint= (TextView) convertView.findViewById(R.id.tv_user_center_points_detail_acquire_point);
			viewHolder.totalPoints = (TextView) convertView.findViewById(R.id.tv_user_center_points_detail_total_points);
			viewHolder.pointTime = (TextView) convertView.findViewById(R.id.tv_user_center_points_detail_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolderPointDetail) convertView.getTag();
		}
		// All five fields are set on every call, so a recycled row keeps no text from its previous
		// item.
		viewHolder.userName.setText(point.get(position).getUserName());
		viewHolder.pointType.setText(point.get(position).getPointType());
		viewHolder.acquirePoint.setText(point.get(position).getAcquirePoint());
		viewHolder.totalPoints.setText(point.get(position).getTotalPoints());
		viewHolder.pointTime.setText(point.get(position).getPointTime());
		return convertView;
	}

}
