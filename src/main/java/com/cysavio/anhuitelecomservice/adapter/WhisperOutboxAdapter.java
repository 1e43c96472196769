/*
 * Lists sent private messages (WhisperBox) as rows showing the title, the item's from-nickname and
 * its creation time. Tapping a row opens a dialog with the message body, unless the body is null
 * or starts with /forumManage.bbs. A long press opens a bottom dialog whose delete button flags
 * the hosting UserCenterWhisperActivity, hands this adapter and the item to a
 * UserCenterDeleteOutBoxWhisperHttp, and calls deleteOutbox. That one helper is created with the
 * adapter and shared by every delete, so each click rewrites its adapter and item before the call.
 * setWhisperBoxs swaps the backing list without notifying the view.
 */
package com.cysavio.anhuitelecomservice.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.UserCenterWhisperActivity;
import com.cysavio.anhuitelecomservice.http.UserCenterDeleteOutBoxWhisperHttp;
import com.cysavio.anhuitelecomservice.modle.WhisperBox;

import java.util.List;

public class WhisperOutboxAdapter extends BaseAdapter {
	private List<WhisperBox> whisperBoxs;
	private Context context;
	/**
	 * A single instance is reused for every delete and is reconfigured on each button click.
	 */
	private UserCenterDeleteOutBoxWhisperHttp ucdobwHttp;
	
	public WhisperOutboxAdapter(Context context,List<WhisperBox> whisperBoxs) {
		this.context = context;
		this.whisperBoxs = whisperBoxs;
		this.ucdobwHttp = new UserCenterDeleteOutBoxWhisperHttp(context);
	}

	@Override
	public int getCount() {
		// There is no null check here, unlike the other adapters, so the list passed in must not
		// be null.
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
		// A separate local is used so a recycled convertView is reused as is, while a new one is
		// inflated and tagged.
		View v = null;
		ViewHolder vh = null;
		if(convertView == null){
			v = LayoutInflater.from(context).inflate(R.layout.user_center_whisper_outbox_item_layout,null);
			vh = new ViewHolder();
			vh.tvOutboxTitle = (TextView) v.findViewById(R.id.tv_title_whisper_outbox);
			vh.tvOutboxReceiver = (TextView) v.findViewById(R.id.tv_whisper_outbox_from);
			vh.tvOutboxDate = (TextView) v.findViewById(R.id.tv_date_whisper_outbox);	
			v.setTag(vh);
		}else{
			v = convertView;
			vh = (ViewHolder) v.getTag();
		}
		// Declared final so both listeners capture it; they are reattached on every bind, so a
		// recycled row acts on its current item rather than an earlier one.
		final WhisperBox whisperBox = whisperBoxs.get(position);
		vh.tvOutboxTitle.setText(whisperBox.getNoteTitle());
		vh.tvOutboxReceiver.setText(whisperBox.getFromNickName());
		vh.tvOutboxDate.setText(whisperBox.getCreateTime());
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = whisperBox.getNoteContext();
				// For example, a body of "/forumManage.bbs?id=1" or a null body makes the tap do
				// nothing, and any other body opens the content dialog.
				if(content != null && !content.startsWith("/forumManage.bbs")){
					addDialog(whisperBox.getNoteContext());
				}
			}
		});
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				deleteOutboxDialog(whisperBox);
				// Returning true marks the long press as consumed, so the row's click listener
				// does not also fire.
				return true;
			}
		});
		return v;
	}
	
	/**
	 * Builds a new base_dialog-styled dialog on each tap and puts the text into the inbox dialog
	 * layout's content view.
	 */
	private void addDialog(String content) {
		Dialog popDialog = new Dialog(context,R.style.base_dialog);
		popDialog.setContentView(R.layout.user_center_whisper_inbox_dialog_layout);
		TextView tvInboxContent = (TextView) popDialog.findViewById(R.id.tv_inbox_content_whisper);
		tvInboxContent.setText(content);
		popDialog.show();
	}
	
	private void deleteOutboxDialog(final WhisperBox whisperBox) {
		// Final so the button listener below can dismiss this dialog.
		final Dialog popDialog = new Dialog(context,R.style.bottom_dialog);
		popDialog.setContentView(R.layout.user_center_delete_whisper_dialog_layout);
		Button btnDelete = (Button) popDialog.findViewById(R.id.btn_user_center_whisper_delete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set only when the adapter's context is that activity; any other
				// context skips it.
				if(context instanceof UserCenterWhisperActivity){
					((UserCenterWhisperActivity)context).setFlagMyWhisper(true);
				}
				// The adapter and item must be set before deleteOutbox because the helper is
				// shared across rows.
				ucdobwHttp.setWhisperOutboxAdapter(WhisperOutboxAdapter.this);
				ucdobwHttp.setWhisperBox(whisperBox);
				ucdobwHttp.deleteOutbox();
				// Dismissed as soon as deleteOutbox returns.
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}
	
	/**
	 * Caches the three row TextViews, set as the row tag in getView.
	 */
	class ViewHolder{
		//私信标题
		TextView tvOutboxTitle;
		//收件人
		TextView tvOutboxReceiver;
		//发件日期
		TextView tvOutboxDate;
	}
	public List<WhisperBox> getWhisperBoxs() {
		return whisperBoxs;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
	 * redraw.
	 */
	public void setWhisperBoxs(List<WhisperBox> whisperBoxs) {
		this.whisperBoxs = whisperBoxs;
	}
}
