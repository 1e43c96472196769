/*
 * Sends one phone-type record for the stored user to the server's addphone.htm on a worker thread,
 * then reports the outcome on the main thread and, on success, reloads the history list.
 * addHistoryPhoneType shows a progress dialog and starts a thread running runnable, which builds a
 * form from phoneHistory plus the stored user id, executes the POST and keeps the body in result.
 * mHandler then gets MSG_SUCCESS or MSG_FAILURE, dismisses the dialog and shows a toast.
 * setPhoneHistory and setUcgpphHttp must be called before addHistoryPhoneType, because run reads
 * phoneHistory and the success branch calls into ucgpphHttp.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.PlayPhoneHistoryAdapter;
import com.cysavio.anhuitelecomservice.modle.PlayPhoneHistory;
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

public class UserCenterAddPhoneTypeHttp {
	private String result;
	private Context context;
	private Thread mThread;
	private AHTSApplication ahtsApplication=new AHTSApplication();
	/**
	 * The endpoint is fixed when the object is built, by appending the path to whatever getUrl
	 * returns from a freshly created AHTSApplication.
	 */
	private String url=ahtsApplication.getUrl()+"home/android/addphone.htm";
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private PlayPhoneHistory phoneHistory;
	private PlayPhoneHistoryAdapter adapter;
	private UserCenterGetPlayPhoneHistoryHttp ucgpphHttp;
	private DianxinProgressDialog dianxinProgressDialog;
	private ShareUserName shareUserName;
	public UserCenterAddPhoneTypeHttp(Context context) {
		super();
		this.context = context;
		shareUserName=new ShareUserName(context);
	}
					
	/**
	 * The dialog is created before the thread starts because both run and mHandler use it. Each
	 * call starts a new Thread on the same runnable.
	 */
	public void addHistoryPhoneType(){
		dianxinProgressDialog=new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread=new Thread(runnable);
		mThread.start();
	}
	 /**
	  * These fields are created once with the runnable, so every call reuses one HttpClient and
	  * one HttpPost, and only the entity is replaced per run.
	  */
	 Runnable runnable =new Runnable() {
			HttpClient httpClient=new DefaultHttpClient();
			HttpPost httppost =new HttpPost(url);
			HttpResponse httpResponse=null;
			Boolean tag =true;
			@Override
			public void run() {
				// Resetting tag here keeps a failure from an earlier call from suppressing this
				// call's success message.
				tag =true;
				try {
					// If phoneHistory is null the getters throw, and the catch below turns that
					// into MSG_FAILURE like any network error.
					List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>(5);
					nameValuePairs.add(new BasicNameValuePair("userId", shareUserName.getShareUserId()));
					nameValuePairs.add(new BasicNameValuePair("phoneType", phoneHistory.getPhoneType()));
					nameValuePairs.add(new BasicNameValuePair("startTime", phoneHistory.getStartTime()));
					nameValuePairs.add(new BasicNameValuePair("endTime", phoneHistory.getEndTime()));
					nameValuePairs.add(new BasicNameValuePair("infoId", phoneHistory.getInfoId()));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));

					//设置超时
					httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
					// 连接网络，执行请求
					httpResponse=httpClient.execute(httppost);
					// result is written on the worker thread and later read by mHandler on the
					// handler's thread.
					result = EntityUtils.toString(httpResponse.getEntity());
				} catch (Exception e) {
					mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
					tag =false;
				} 
				// The progress value is set whatever the outcome, after any failure message has
				// already been queued.
				dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
				 if (tag) {
					 // The body is also attached as the message object, but handleMessage reads
					 // the result field instead.
					 mHandler.obtainMessage(MSG_SUCCESS, result).sendToTarget();
				 }
			}
		};
		
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				dianxinProgressDialog.getPopDialog().dismiss();
				// Only a body exactly equal to "success" counts; "success\n" or a JSON reply takes
				// the failure toast.
				if ("success".equals(result)) {
					Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
					// Paging is reset to page 1, more is re-enabled and the held list is emptied
					// before getHistory, so the reload starts from an empty list.
					ucgpphHttp.setPage(1);
					ucgpphHttp.setMore(true);
					ucgpphHttp.getPlayPhoneHistories().clear();
					ucgpphHttp.getHistory();
				}else {
					Toast.makeText(context, "添加失败", Toast.LENGTH_LONG).show();
				}
				break;
			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast.makeText(context, "添加失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			
		}
	};

	public PlayPhoneHistory getPhoneHistory() {
		return phoneHistory;
	}

	public void setPhoneHistory(PlayPhoneHistory phoneHistory) {
		this.phoneHistory = phoneHistory;
	}

	public PlayPhoneHistoryAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(PlayPhoneHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	public UserCenterGetPlayPhoneHistoryHttp getUcgpphHttp() {
		return ucgpphHttp;
	}

	public void setUcgpphHttp(UserCenterGetPlayPhoneHistoryHttp ucgpphHttp) {
		this.ucgpphHttp = ucgpphHttp;
	}
	
}
