/*
 * Lists Speed records in rows of speed_test_adapter_layout, each with a network type, time, speed
 * and test location. getView inflates a row only when none is recycled and caches its four
 * TextViews in the inner ViewHolderSpeed tag. It then sets each TextView to a fixed Chinese label
 * followed by the record's value. A null list gives zero rows.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.modle.Speed;

import java.util.List;

public class SpeedTestAdapter extends BaseAdapter {
	/**
	 * Has no default value; it holds whatever list the constructor received, possibly null.
	 */
	private List<Speed> speed;
	private LayoutInflater inflater;
	
	public SpeedTestAdapter(Context context,List<Speed> speed) {
		this.inflater = LayoutInflater.from(context);
		this.speed = speed;
	}
	@Override
	public int getCount() {
		return speed != null ? speed.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return speed.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderSpeed viewHolder = null;
		// New rows inflate the layout and store the holder as the tag, which the else branch casts
		// back.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.speed_test_adapter_layout, null);
			viewHolder = new ViewHolderSpeed();
			viewHolder.testType = (TextView) convertView.findViewById(R.id.speed_test_adapter_test_type);
			viewHolder.testTime = (TextView) convertView.findViewById(R.id.speed_test_adapter_test_time);
			viewHolder.testSpeed = (TextView) convertView.findViewById(R.id.speed_test_adapter_test_speed);
			viewHolder.testLocation = (TextView) convertView.findViewById(R.id.speed_test_adapter_test_location);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolderSpeed) convertView.getTag();
		}
		// The label and value are joined by string concatenation, so a null getter result shows as
		// the text "null", for example "网络类型：null".
		viewHolder.testType.setText("网络类型：" + speed.get(position).getTestType());
		viewHolder.testTime.setText("时间：" + speed.get(position).getTestTime());
		viewHolder.testSpeed.setText("速度：" + speed.get(position).getTestSpeed());
		viewHolder.testLocation.setText("测试地点：" + speed.get(position).getTestLocation());
		return convertView;
	}
	
	/**
	 * Caches the four row TextViews of this adapter's layout.
	 */
	class ViewHolderSpeed{
		public TextView testType;
		public TextView testTime;
		public TextView testSpeed;
		public TextView testLocation;
	}

}
