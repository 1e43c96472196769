/*
 * Binds a list of BBS boards to rows showing a picture, the board name and up to three titles from
 * the board's list, reusing rows through a ViewHolderMoveBBS in the view tag. The first row is
 * drawn with larger text than the rest. Each bind resets all three title fields and all text
 * sizes, so nothing from a recycled row's previous board remains.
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

public class MoveBBSAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BBS> bbs = new ArrayList<BBS>();
	/**
	 * Created once in the constructor with 200 and shared by all rows for board pictures.
	 */
	private ImageLoader mImageLoader;

	public MoveBBSAdapter(List<BBS> bbs, Context context) {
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
		ViewHolderMoveBBS viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.move_bbs_adapter_layout,
					null);
			viewHolder = new ViewHolderMoveBBS();
			viewHolder.bbsImage = (ImageView) convertView
					.findViewById(R.id.move_bbs_adapter_image);
			viewHolder.bbsName = (TextView) convertView
					.findViewById(R.id.move_bbs_adapter_name);
			viewHolder.bbsOne = (TextView) convertView
					.findViewById(R.id.move_bbs_adapter_one);
			viewHolder.bbsTwo = (TextView) convertView
					.findViewById(R.id.move_bbs_adapter_two);
			viewHolder.bbsThree = (TextView) convertView
					.findViewById(R.id.move_bbs_adapter_three);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderMoveBBS) convertView.getTag();
		}
		viewHolder.bbsName.setText(bbs.get(position).getBbsName());
		// The board's list must be non-null, since its size picks how many titles to show.
		int bbsListSize = bbs.get(position).getBbsList().size();
		// 复用的行先清空上一个版块的标题
		viewHolder.bbsOne.setText("");
		// All three are blanked before filling, so a board with one title does not show two old
		// titles in the reused row.
		viewHolder.bbsTwo.setText("");
		viewHolder.bbsThree.setText("");
		// Only sizes 1, 2 and 3 fill titles; an empty list, or one with four or more entries,
		// leaves all three fields blank because no branch matches.
		if (bbsListSize != 0) {
			if (bbsListSize == 1) {
				viewHolder.bbsOne.setText(bbs.get(position).getBbsList().get(0));
			} else if (bbsListSize == 2) {
				viewHolder.bbsOne.setText(bbs.get(position).getBbsList().get(0));
				viewHolder.bbsTwo.setText(bbs.get(position).getBbsList().get(1));
			} else if (bbsListSize == 3) {
				viewHolder.bbsOne.setText(bbs.get(position).getBbsList().get(0));
				viewHolder.bbsTwo.setText(bbs.get(position).getBbsList().get(1));
				viewHolder.bbsThree.setText(bbs.get(position).getBbsList().get(2));
			}
		}
		mImageLoader.DisplayImage(bbs.get(position).getBbsImageUrl(), viewHolder.bbsImage, false);
		// Both branches set every size, so a recycled row that was once row 0 drops back to 16 and
		// 14 when it shows another position.
		if (position == 0) {
			viewHolder.bbsName.setTextSize(18);
			viewHolder.bbsOne.setTextSize(16);
			viewHolder.bbsTwo.setTextSize(16);
			viewHolder.bbsThree.setTextSize(16);
		}else {
			viewHolder.bbsName.setTextSize(16);
			viewHolder.bbsOne.setTextSize(14);
			viewHolder.bbsTwo.setTextSize(14);
			viewHolder.bbsThree.setTextSize(14);
		}
		return convertView;
	}

}
