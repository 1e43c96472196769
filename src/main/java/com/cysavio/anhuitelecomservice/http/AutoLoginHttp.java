/*
 * Fetches the auto-login user record from the ydt endpoint with a GET on a background thread,
 * tagging the request type as wifi or 3G/4G depending on which public method is called. Each
 * worker parses the body into mJsonObject and posts MSG_SUCCESS. The handler, on the thread that
 * built this object, copies userId, userName, phoneNumber and nickName into ShareUserName.
 * Failures post MSG_FAILURE, which the handler ignores, so nothing is stored or shown.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.util.ShareUserName;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginHttp {
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	/**
	 * Written by a worker thread and read by the handler after the success message is posted.
	 */
	private JSONObject mJsonObject;
	private Thread mThread;
	private Context context;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private String url = "home/android/ydt.htm";
	private ShareUserName shareUserName;
	
	public AutoLoginHttp(Context context) {
		this.context = context;
	}
	
	/**
	 * Each call starts a new thread over the same runnable instance, so its client, request and
	 * tag are shared between calls.
	 */
	public void getAutoLoginInfoWifi() {
		mThread = new Thread(runnableWifi);
		mThread.start();
	}
	public void getAutoLoginInfo3G(){
		mThread = new Thread(runnable3G);
		mThread.start();
	}

	/**
	 * The full URL is fixed when this object is constructed: base + path + "?type=wifi".
	 */
	Runnable runnableWifi = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(ahtsApplication.getUrl() + url
				+ "?type=" + "wifi");
		HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			try {
				// 请求超时
				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httpGet);
				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				// A body that is not a JSON object throws here and takes the failure path.
				mJsonObject = new JSONObject(reuslt);

			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}

			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject).sendToTarget();
			}
		}
	};
	Runnable runnable3G = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(ahtsApplication.getUrl() + url
				+ "?type=" + "3G/4G");
		HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			try {
				// 请求超时
				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httpGet);
				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				mJsonObject = new JSONObject(reuslt);

			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}

			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject).sendToTarget();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				try {
					// All four getString reads come before any setter. A missing key therefore
					// throws before anything is written, and none of the stored values change.
					String userId = mJsonObject.getString("userId");
					String userName = mJsonObject.getString("userName");
					String phoneNumber = mJsonObject.getString("phoneNumber");
					String nickName = mJsonObject.getString("nickName");
					// Created here on success, so the field stays null until the first successful
					// response.
					shareUserName = new ShareUserName(context);
					shareUserName.setShareUserId(userId);
					shareUserName.setShareUserName(userName);
					shareUserName.setSharePhoneNumber(phoneNumber);
					shareUserName.setShareNickName(nickName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			}
		};
	};
}
