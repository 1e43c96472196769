/*
 * Deletes one private message from the user's outbox on the server and removes it from the outbox
 * list on success. A caller sets the WhisperBox and the WhisperOutboxAdapter, then calls
 * deleteOutbox. deleteOutbox opens a progress dialog and starts a worker thread. The worker posts
 * userId, with the message id as noteIds, in a UTF-8 form and keeps the reply in result. It then
 * signals mHandler, which runs on the thread that built this object, closes the dialog and updates
 * the list or shows a toast.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.WhisperOutboxAdapter;
import com.cysavio.anhuitelecomservice.modle.WhisperBox;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;
import com.cysavio.anhuitelecomservice.util.ShareUserName;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 功能：用户中心-删除私信箱内容
 */
public class UserCenterDeleteOutBoxWhisperHttp {
	private Context context;
	private DianxinProgressDialog dianxinProgressDialog;
	private AHTSApplication ahtsApplication=new AHTSApplication();
	private String url="home/android/deleteoutbox.htm";
	private Thread mThread;
	private ShareUserName shareUserName;
	/**
	 * Must be set before deleteOutbox; if it is null, getId() throws inside the try and the
	 * failure path is taken.
	 */
	private WhisperBox whisperBox;   //选中到删除的私信
	private WhisperOutboxAdapter whisperOutboxAdapter;
	private String result;
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	public  UserCenterDeleteOutBoxWhisperHttp(Context context){
		this.context=context;
		shareUserName=new ShareUserName(this.context);
	}
	Runnable runnable = new Runnable() {
		HttpClient httpClient=new DefaultHttpClient();
		HttpPost httppost= new HttpPost(ahtsApplication.getUrl()+url);
		HttpResponse httpResponse=null;
		Boolean tag=true;
		@Override
		public void run() {
			// Reset on each run so that one failed call does not hold back the success message of
			// a later call on this object.
			tag=true;
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("userId",shareUserName.getShareUserId()));
				nameValuePairs.add(new BasicNameValuePair("noteIds",whisperBox.getId()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				// Connection timeout in milliseconds; a timeout sends MSG_FAILURE through the
				// catch.
				httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000); 
				httpResponse=httpClient.execute(httppost);
				result=EntityUtils.toString(httpResponse.getEntity());
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();  
				tag=false;
			}
			// Runs after either outcome, before MSG_SUCCESS is posted; it depends on the dialog
			// created in deleteOutbox.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
			if(tag){
				mHandler.obtainMessage(MSG_SUCCESS,result).sendToTarget();  
			}
		}  
	};
	/**
	 * Bound to the Looper of the constructing thread, which must be the UI thread for the list and
	 * toast updates.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {  
         @Override  
         public void handleMessage(Message msg) {  
             switch (msg.what) {  
                 case MSG_SUCCESS:  
                	 dianxinProgressDialog.getPopDialog().dismiss();
                	 // Only the exact body "success" removes the item. A body of "success" removes
                	 // the message and refreshes the list. A 20-character error text is shown as a
                	 // toast. A body of 50 characters or more, or null, only closes the dialog.
                	 if("success".equals(result)){
                		 // Removes the first entry equal to whisperBox; if none matches, the list
                		 // stays as it is but the success toast still appears.
                		 whisperOutboxAdapter.getWhisperBoxs().remove(whisperBox);  
                		 whisperOutboxAdapter.notifyDataSetChanged();
                		 Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
                	 }else if(result!=null&&result.length()<50){
                		 Toast.makeText(context,result, Toast.LENGTH_LONG).show();
                	 }
                	 break;  
                 case MSG_FAILURE:  
                	 dianxinProgressDialog.getPopDialog().dismiss();
                	 Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();  
                	 break;  
             }  
         }  
	};
	public void deleteOutbox(){
		dianxinProgressDialog=new DianxinProgressDialog(this.context);
		dianxinProgressDialog.iniDialog();
		mThread=new Thread(runnable);
		mThread.start();
	}
	public WhisperOutboxAdapter getWhisperOutboxAdapter() {
		return whisperOutboxAdapter;
	}
	/**
	 * Must be set before a "success" reply arrives, since the handler edits its list.
	 */
	public void setWhisperOutboxAdapter(WhisperOutboxAdapter whisperOutboxAdapter) {
		this.whisperOutboxAdapter = whisperOutboxAdapter;
	}
	public WhisperBox getWhisperBox() {
		return whisperBox;
	}
	public void setWhisperBox(WhisperBox whisperBox) {
		this.whisperBox = whisperBox;
	}
}
