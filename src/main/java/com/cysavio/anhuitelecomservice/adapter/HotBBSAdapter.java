/*
 * Binds a list of BBS boards to rows with a name and a picture, reusing rows through a
 * ViewHolderHotBBS in the view tag. Pictures come from an ImageLoader built once in the
 * constructor with 200 and shared by all rows.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.imageloader.ImageLoader;
import com.cysavio.anhuitelecomservice.modle.BBS;

import java.util.ArrayList;
import java.util.List;

public class HotBBSAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<BBS> bbs = new ArrayList<BBS>();
	/**
	 * One loader per adapter, created with 200, used for every row's board image.
	 */
	private ImageLoader mImageLoader;
	public HotBBSAdapter(List<BBS> bbs, Context context) {
		inflater = LayoutInflater.from(context);
		this.bbs = bbs;
		mImageLoader = new ImageLoader(context, 200);
	}
	
	public int getCount() {
		// A null list gives zero rows.
		return bbs != null ? bbs.size() : 0;
	}

	
	public Object getItem(int position) {
		return bbs.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderHotBBS viewHolder;
		// Only a new row is inflated and searched for its two children; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hot_bbs_adapter_layout, null);
			viewHolder = new ViewHolderHotBBS();
			viewHolder.bbsImage = (ImageView) convertView.findViewById(R.id.hot_bbs_adapter_image);
			viewHolder.bbsName = (TextView) convertView.findViewById(R.id.hot_bbs_adapter_name);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolderHotBBS) convertView.getTag();
		}
		viewHolder.bbsName.setText(bbs.get(position).getBbsName());
		// The board's image URL and the row's ImageView are handed to the loader, which fills the
		// picture.
		mImageLoader.DisplayImage(bbs.get(position).getBbsImageUrl(), viewHolder.bbsImage, false);
		return convertView;
	}

}
