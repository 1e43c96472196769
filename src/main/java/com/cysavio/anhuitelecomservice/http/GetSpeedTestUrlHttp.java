/*
 * Fetches, on a background thread, the speed-test address text for the stored user and hands it to
 * the caller's Handler. getSpeedTestUrl starts a thread over the shared runnable, which posts the
 * saved user id as a form field. That thread then sends either MSG_SUCCESS with the raw response
 * body as the message object, or MSG_FAILURE with no object when any exception is thrown. The
 * caller's Handler receives the message on its own thread.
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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GetSpeedTestUrlHttp {
	
	/**
	 * Public instance values that the caller's handler compares with msg.what: 0 carries the body
	 * string in obj, 1 carries nothing.
	 */
	public int MSG_SUCCESS = 0;
	public int MSG_FAILURE = 1;

	private Context context;
	private Handler mHandler;
	private Thread mThread;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private ShareUserName shareUserName;
	private String result;
	
	private String url = "home/android/speedIp.htm";

	public GetSpeedTestUrlHttp(Context context,Handler mHandler){
		this.context = context;
		this.mHandler = mHandler;
		
		this.shareUserName = new ShareUserName(this.context);
	}
	
	/**
	 * Its client and request are built while this object is constructed, in field order, so
	 * ahtsApplication and url must stay declared above this field or they would be used before
	 * being set.
	 */
	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);

		HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>(1);
				params.add(new BasicNameValuePair("userId",shareUserName.getShareUserId()));
				httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,10000);
				httpResponse = httpClient.execute(httppost);
				result = EntityUtils.toString(httpResponse.getEntity());
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				// Stops the success message from also being sent after a failure message.
				tag = false;
			}
			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, result).sendToTarget();
			}
		}
	};

	/**
	 * Each call starts a new thread over the same runnable, so one client and one request object
	 * are reused across calls.
	 */
	public void getSpeedTestUrl(){
		mThread = new Thread(runnable);
		mThread.start();
	}
}
