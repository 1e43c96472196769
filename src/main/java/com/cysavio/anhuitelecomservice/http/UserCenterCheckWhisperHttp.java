/*
 * Sends a review request for selected private messages to the server and reports the outcome to
 * the user. A caller sets forumIds, bid and the adapter, then calls throughCheck. throughCheck
 * opens a progress dialog and starts a worker thread running the shared Runnable. The worker posts
 * userId, forumIds and bid as a UTF-8 form and stores the reply body in the shared result field.
 * It then signals mHandler, which closes the dialog and shows a toast on the thread that built
 * this object.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.CheckWhisperAdapter;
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
 * 功能：用户中心-审核私信
 */
public class UserCenterCheckWhisperHttp {
	private Context context;
	private DianxinProgressDialog dianxinProgressDialog;
	private AHTSApplication ahtsApplication=new AHTSApplication();
	/**
	 * Appended to AHTSApplication.getUrl() when the Runnable field is initialised, which happens
	 * once as this object is constructed.
	 */
	private String url="home/android/auditing.htm";
	private Thread mThread;
	private ShareUserName shareUserName;
	private String forumIds;
	private String bid;  //审核的私信id串
	private CheckWhisperAdapter checkWhisperAdapter;
	
	private String result;
	/**
	 * Exact body the server must return for the review to count as done.
	 */
	private String resultSuccess="success";
	
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	public  UserCenterCheckWhisperHttp(Context context){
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
			// Reset on each run so that a failure from an earlier call on this object does not
			// hold back the success message.
			tag=true;
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
				nameValuePairs.add(new BasicNameValuePair("userId",shareUserName.getShareUserId()));
				nameValuePairs.add(new BasicNameValuePair("forumIds",forumIds));
				nameValuePairs.add(new BasicNameValuePair("bid",bid));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				// Connection timeout in milliseconds; a timeout or any other exception in this
				// block sends MSG_FAILURE instead.
				httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000); 
				httpResponse=httpClient.execute(httppost);
				result=EntityUtils.toString(httpResponse.getEntity());
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();  
				tag=false;
			}
			// Runs after either outcome, before MSG_SUCCESS is posted, and relies on the dialog
			// that throughCheck creates before starting the thread.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
			if(tag){
				mHandler.obtainMessage(MSG_SUCCESS,result).sendToTarget();  
			}
		}  
	};
	/**
	 * The Handler binds to the Looper of the thread constructing this object, so that thread must
	 * be the UI thread for the dialog and toast calls.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {  
         @Override  
         public void handleMessage(Message msg) {  
             switch (msg.what) {  
                 case MSG_SUCCESS:  
                	 dianxinProgressDialog.getPopDialog().dismiss();
                	 // Reads the field the worker wrote before posting. A body of "success" gives
                	 // the success toast and a redraw. A 12-character error text is shown as a
                	 // toast. A body of 30 characters or more, or null, only closes the dialog.
                	 if(resultSuccess.equals(result)){
                		 Toast.makeText(context, "审核成功", Toast.LENGTH_LONG).show(); 
                		 // Only asks the list to redraw; no item is removed from the adapter's
                		 // data here.
                		 checkWhisperAdapter.notifyDataSetChanged();
                	 }else if(result!=null&&result.length()<30){
                		 Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                	 }
                	 break;  
                 case MSG_FAILURE:  
                	 dianxinProgressDialog.getPopDialog().dismiss();
                	 Toast.makeText(context, "审核失败", Toast.LENGTH_LONG).show();  
                	 break;  
             }  
         }  
	};
	public void throughCheck(){
		dianxinProgressDialog=new DianxinProgressDialog(this.context);
		dianxinProgressDialog.iniDialog();
		mThread=new Thread(runnable);
		mThread.start();
	}
	public String getForumIds() {
		return forumIds;
	}
	public void setForumIds(String forumIds) {
		this.forumIds = forumIds;
	}
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public CheckWhisperAdapter getCheckWhisperAdapter() {
		return checkWhisperAdapter;
	}
	/**
	 * Must be set before a "success" reply arrives, since the handler calls notifyDataSetChanged
	 * on it.
	 */
	public void setCheckWhisperAdapter(CheckWhisperAdapter checkWhisperAdapter) {
		this.checkWhisperAdapter = checkWhisperAdapter;
	}
}
