package com.cysavio.anhuitelecomservice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.modle.CheckWhisper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 待审核帖子列表的适配器，每行一个勾选框
 */
public class CheckWhisperAdapter extends BaseAdapter {
	private List<CheckWhisper> checkWhispers;
	private Context context;

	public CheckWhisperAdapter(Context context, List<CheckWhisper> checkWhispers) {
		this.context = context;
		this.checkWhispers = checkWhispers;
	}

	@Override
	public int getCount() {
		return checkWhispers != null ? checkWhispers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return checkWhispers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder vh = null;
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(R.layout.user_center_whisper_check_item_layout, null);
			vh = new ViewHolder();
			vh.cbCheck = (CheckBox) v.findViewById(R.id.cb_whisper_check);
			vh.tvTitle = (TextView) v.findViewById(R.id.tv_title_whisper_check);
			vh.tvAuthor = (TextView) v.findViewById(R.id.tv_whisper_check_from);
			vh.tvDate = (TextView) v.findViewById(R.id.tv_date_whisper_check);
			vh.tvContent = (TextView) v.findViewById(R.id.tv_content_whisper_check);
			v.setTag(vh);
		} else {
			v = convertView;
			vh = (ViewHolder) v.getTag();
		}
		final CheckWhisper checkWhisper = checkWhispers.get(position);
		vh.cbCheck.setChecked(checkWhisper.isChecked());
		vh.cbCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkWhisper.setChecked(((CheckBox) v).isChecked());
			}
		});
		vh.tvTitle.setText(checkWhisper.getTitle());
		vh.tvAuthor.setText(checkWhisper.getAuthor());
		vh.tvDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(checkWhisper.getPostTime())));
		vh.tvContent.setText(checkWhisper.getContent());
		return v;
	}

	class ViewHolder {
		// 是否选中
		CheckBox cbCheck;
		// 帖子标题
		TextView tvTitle;
		// 发帖人
		TextView tvAuthor;
		// 发帖时间
		TextView tvDate;
		// 帖子内容
		TextView tvContent;
	}
}
