package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.selectphoto.UniversalImageLoadTool;

import java.util.List;

/**
 * 相册图片的适配器
 */
public class SelectPhotoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> photos;

	public SelectPhotoAdapter(List<String> photos, Context context) {
		inflater = LayoutInflater.from(context);
		this.photos = photos;
	}

	public int getCount() {
		return photos != null ? photos.size() : 0;
	}

	public Object getItem(int position) {
		return photos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderSelectPhoto viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_photo_item_layout, null);
			viewHolder = new ViewHolderSelectPhoto();
			viewHolder.photo = (ImageView) convertView
					.findViewById(R.id.iv_select_photo_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderSelectPhoto) convertView.getTag();
		}
		UniversalImageLoadTool.disPlay("file://" + photos.get(position), viewHolder.photo);
		return convertView;
	}
}
