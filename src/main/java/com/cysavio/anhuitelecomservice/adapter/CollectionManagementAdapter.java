package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.modle.Collection;

import java.util.List;

/**
 * 收藏管理列表适配器
 */
public class CollectionManagementAdapter extends BaseAdapter {
	private List<Collection> collection;
	private LayoutInflater inflater;

	public CollectionManagementAdapter(List<Collection> collection, Context context) {
		this.inflater = LayoutInflater.from(context);
		this.collection = collection;
	}

	@Override
	public int getCount() {
		return collection != null ? collection.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return collection.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderCollection viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.collection_management_adapter_layout, null);
			viewHolder = new ViewHolderCollection();
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_collection_management_adapter_title);
			viewHolder.isShare = (TextView) convertView.findViewById(R.id.tv_collection_management_adapter_is_share);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderCollection) convertView.getTag();
		}
		viewHolder.title.setText(collection.get(position).getTitle());
		viewHolder.isShare.setText(collection.get(position).getIsShare());
		return convertView;
	}
}
