package com.cysavio.anhuitelecomservice.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.UserCenterCheckWhisperActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterWhisperActivity;
import com.cysavio.anhuitelecomservice.http.UserCenterDeleteInBoxWhisperHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterUpdateInboxIsNewWhisperHttp;
import com.cysavio.anhuitelecomservice.modle.WhisperBox;

import java.util.List;

public class WhisperInboxAdapter extends BaseAdapter {
	private List<WhisperBox> whisperBoxs;
	private Context context;
	/**
	 * One delete helper per adapter, reused for every delete; adapter and item are set on it just
	 * before each call.
	 */
	private UserCenterDeleteInBoxWhisperHttp ucdibwHttp;
	

	public WhisperInboxAdapter(Context context,List<WhisperBox> whisperBoxs) {
		this.context = context;
		this.whisperBoxs = whisperBoxs;
		ucdibwHttp = new UserCenterDeleteInBoxWhisperHttp(context);
	}

	@Override
	public int getCount() {
		// whisperBoxs must not be null; there is no null check here.
		return whisperBoxs.size();
	}

	@Override
	public Object getItem(int position) {
		return whisperBoxs.get(position);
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
		if(convertView == null){
			v = LayoutInflater.from(context).inflate(R.layout.user_center_whisper_inbox_item_layout,null);
			vh = new ViewHolder();
			vh.tvInboxTitle = (TextView) v.findViewById(R.id.tv_title_whisper_inbox);
			vh.tvInboxSender = (TextView) v.findViewById(R.id.tv_whisper_inbox_from);
			vh.tvInboxDate = (TextView) v.findViewById(R.id.tv_date_whisper_inbox);
			vh.ivIsRead = (ImageView) v.findViewById(R.id.iv_is_read_whisper_inbox);
			v.setTag(vh);
		}else{
			v = convertView;
			vh = (ViewHolder) v.getTag();
		}
		// Final copies of the item and holder let the listeners below use them after getView
		// returns.
		final WhisperBox whisperBox = whisperBoxs.get(position);
		final ViewHolder holder = vh;
		vh.tvInboxTitle.setText(whisperBox.getNoteTitle());
		vh.tvInboxSender.setText(whisperBox.getFromNickName());
		vh.tvInboxDate.setText(whisperBox.getCreateTime());
		// 0 means read, 1 unread; any other value leaves the icon a recycled row already had.
		if(whisperBox.getIsNew() == 0){
			vh.ivIsRead.setImageResource(R.drawable.readed);
		}else if(whisperBox.getIsNew() == 1){
			vh.ivIsRead.setImageResource(R.drawable.unread);
		}
		// Listeners are replaced on each bind, so a recycled row acts on its current item.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = whisperBox.getNoteContext();
				// Content not starting with "/" is shown and marked read on the server and
				// locally; "/forumManage.bbs" content opens UserCenterCheckWhisperActivity as
				// "noteContent"; null and other "/" content do nothing.
				if(content!=null && !content.startsWith("/")){
				addDialog(whisperBox.getNoteContext());
				UserCenterUpdateInboxIsNewWhisperHttp ucuiiwHttp = 
						new UserCenterUpdateInboxIsNewWhisperHttp(context,whisperBox.getId(),whisperBox.getToID());
				ucuiiwHttp.updateIsNew();
				holder.ivIsRead.setImageResource(R.drawable.readed);
				// Updating the local item keeps the row showing read when it is rebound.
				whisperBox.setIsNew(0);
				}else if(content != null && content.startsWith("/forumManage.bbs")){
					Intent intentSimple = new Intent();
					intentSimple.setClass(context, UserCenterCheckWhisperActivity.class);
					Bundle bundleSimple = new Bundle();
					bundleSimple.putString("noteContent", content);
					
					intentSimple.putExtras(bundleSimple);
					context.startActivity(intentSimple);
				}
			}
		});
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteInboxDialog(whisperBox);
				// Returning true consumes the long press, so the click listener does not also run.
				return true;
			}
		});
		
		return v;
	}
	
	private void addDialog(String content) {
		Dialog popDialog = new Dialog(context,R.style.base_dialog);
		popDialog.setContentView(R.layout.user_center_whisper_inbox_dialog_layout);
		TextView tvInboxContent = (TextView) popDialog.findViewById(R.id.tv_inbox_content_whisper);
		tvInboxContent.setText(content);
		popDialog.show();
	}
	
	/**
	 * The flag is set as soon as this dialog opens, whether or not delete is pressed.
	 */
	private void deleteInboxDialog(final WhisperBox whisperBox) {
		final Dialog popDialog = new Dialog(context,R.style.bottom_dialog);
		popDialog.setContentView(R.layout.user_center_delete_whisper_dialog_layout);
		if(context instanceof UserCenterWhisperActivity){
			((UserCenterWhisperActivity)context).setFlagMyWhisper(true);
		}
		Button btnDelete = (Button) popDialog.findViewById(R.id.btn_user_center_whisper_delete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ucdibwHttp.setWhisperInboxAdapter(WhisperInboxAdapter.this);
				ucdibwHttp.setWhisperBox(whisperBox);
				ucdibwHttp.deleteInbox();
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}
	
	class ViewHolder{
		//私信标题
		TextView tvInboxTitle;
		//发件人
		TextView tvInboxSender;
		//发件日期
		TextView tvInboxDate;
		//私信是否已读
		ImageView ivIsRead;
	}
	public List<WhisperBox> getWhisperBoxs() {
		return whisperBoxs;
	}

	public void setWhisperBoxs(List<WhisperBox> whisperBoxs) {
		this.whisperBoxs = whisperBoxs;
	}
	
}
