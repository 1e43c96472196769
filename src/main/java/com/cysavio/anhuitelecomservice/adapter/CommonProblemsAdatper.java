package com.cysavio.anhuitelecomservice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.imageloader.ImageLoader;
import com.cysavio.anhuitelecomservice.imageloader.ImageSaveMemory;
import com.cysavio.anhuitelecomservice.modle.CommonProblem;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题列表的适配器：问题栏目图片 + 问题名
 */
public class CommonProblemsAdatper extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CommonProblem> commonProblems = new ArrayList<CommonProblem>();
	private ImageLoader mImageLoader;
	private Bitmap bitmap;

	/**
	 * @param typeKey
	 *            --- 问题类别：移动、宽带、iTV
	 */
	public CommonProblemsAdatper(List<CommonProblem> commonProblems,
			Context context, String typeKey) {
		inflater = LayoutInflater.from(context);
		// 保留传入的集合，加载更多时只需notifyDataSetChanged
		this.commonProblems = commonProblems;
		mImageLoader = new ImageLoader(context, 100);
		bitmap = new ImageSaveMemory().readBitMap(context, R.drawable.anhuidianxin_defualt_background);
	}

	public int getCount() {
		return commonProblems != null ? commonProblems.size() : 0;
	}

	public Object getItem(int position) {
		return commonProblems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderCommonProblem viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.common_problems_adapter_layout, null);
			viewHolder = new ViewHolderCommonProblem();
			viewHolder.tvProblemName = (TextView) convertView
					.findViewById(R.id.common_problems_adapter_name);
			viewHolder.imgUrl = (ImageView) convertView
					.findViewById(R.id.common_problems_adapter_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderCommonProblem) convertView.getTag();
		}
		viewHolder.tvProblemName.setText(commonProblems.get(position).getProblemName());
		// 服务器给出的是完整的图片地址
		viewHolder.imgUrl.setImageBitmap(bitmap);
		mImageLoader.DisplayImage(commonProblems.get(position).getImageUrl(), viewHolder.imgUrl, false);
		return convertView;
	}

}
