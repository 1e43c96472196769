package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.imageloader.ImageLoader;
import com.cysavio.anhuitelecomservice.modle.CommunicationHotSpotApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用交流列表：图标、应用名、描述、大小
 */
public class CommunicationHotSpotAppAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CommunicationHotSpotApp> hotSpotApps = new ArrayList<CommunicationHotSpotApp>();
	private ImageLoader mImageLoader;
	private AHTSApplication ahtsApplication = new AHTSApplication();

	public CommunicationHotSpotAppAdapter(Context context,
			List<CommunicationHotSpotApp> hotSpotApps) {
		inflater = LayoutInflater.from(context);
		this.hotSpotApps = hotSpotApps;
		mImageLoader = new ImageLoader(context, 100);
	}

	public int getCount() {
		return hotSpotApps != null ? hotSpotApps.size() : 0;
	}

	public Object getItem(int position) {
		return hotSpotApps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderHotSpotApp viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.communication_hot_spot_app_adapter_layout, null);
			viewHolder = new ViewHolderHotSpotApp();
			viewHolder.appIcon = (ImageView) convertView
					.findViewById(R.id.hot_spot_app_adapter_icon);
			viewHolder.appName = (TextView) convertView
					.findViewById(R.id.hot_spot_app_adapter_name);
			viewHolder.appDescription = (TextView) convertView
					.findViewById(R.id.hot_spot_app_adapter_description);
			viewHolder.fileSize = (TextView) convertView
					.findViewById(R.id.hot_spot_app_adapter_size);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderHotSpotApp) convertView.getTag();
		}
		CommunicationHotSpotApp hotSpotApp = hotSpotApps.get(position);
		viewHolder.appName.setText(hotSpotApp.getAppName());
		viewHolder.appDescription.setText(hotSpotApp.getAppDescription());
		viewHolder.fileSize.setText(hotSpotApp.getFileSize());
		mImageLoader.DisplayImage(ahtsApplication.getUrl() + hotSpotApp.getAppIconUri(),
				viewHolder.appIcon, false);
		return convertView;
	}
}
