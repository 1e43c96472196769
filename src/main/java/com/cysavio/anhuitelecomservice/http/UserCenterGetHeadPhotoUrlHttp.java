/*
 * Fetches the user's head photo address as raw text and passes it to a Handler supplied by the
 * caller. getHeadPhotoUrl starts a worker thread that POSTs the stored user ID. On success the
 * reply body goes out as msg.obj with what 0; on any exception, what 1 goes out with no object. No
 * dialog or parsing happens here, so the caller's handler must read the string and handle both
 * codes.
 */
package com.cysavio.anhuitelecomservice.http;

import android.content.Context;
import android.os.Handler;

import com.cysavio.anhuitelecomservice.AHTSApplication;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class UserCenterGetHeadPhotoUrlHttp {
	private static final int MSG_SUCCESS = 0;// 获取成功的标识
	private static final int MSG_FAILURE = 1;// 获取失败的标识
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private String url = "home/android/userPhoto.htm";
	private String result;
	private Context context;
	private Handler mHandler;
	private Thread mThread;
	private ShareUserName shareUserName;

	/**
	 * context is used only to build ShareUserName; the Handler passed in decides which thread
	 * receives the results.
	 */
	public UserCenterGetHeadPhotoUrlHttp(Context context, Handler mHandler) {
		super();
		this.context = context;
		this.mHandler = mHandler;
		shareUserName = new ShareUserName(context);
	}

	public void getHeadPhotoUrl() {
		mThread = new Thread(runnable);
		mThread.start();
	}

	// 子线程
	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("userId",shareUserName.getShareUserId()));				
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				// Only the connection wait is capped, at 10 seconds.
				httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);
				// Kept in a field and sent unparsed as the message object.
				result = EntityUtils.toString(httpResponse.getEntity());
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget(); // 请求失败时进入该模块
				tag = false;
			}
			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, result).sendToTarget();
			}
		}
	};
}
