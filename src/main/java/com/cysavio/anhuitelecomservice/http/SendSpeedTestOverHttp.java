/*
 * Tells the server that a speed test has finished, without waiting for or reporting any outcome.
 * sendSpeedTestOverUrl starts a thread that POSTs the stored user id and the overUrl given to the
 * constructor as the form fields userId and ip. The reply is not read and any exception is
 * swallowed, so the caller learns nothing either way.
 */
package com.cysavio.anhuitelecomservice.http;

import android.content.Context;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.util.ShareUserName;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class SendSpeedTestOverHttp {
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private Thread mThread;
	private ShareUserName shareUserName;
	private String url = "home/android/speedOver.htm";
	/**
	 * Sent unchanged as the "ip" form field.
	 */
	private String overUrl;

	public SendSpeedTestOverHttp(Context context, String overUrl) {
		this.overUrl = overUrl;
		shareUserName = new ShareUserName(context);
	}

	// 发送一个post请求
	public void sendSpeedTestOverUrl() {
		mThread = new Thread(runnable);
		mThread.start();
	}

	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		// Client and request are created once with this object, so every run posts to the same
		// URL.
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);

		@Override
		public void run() {// *******************************************************联网获取远程数据

			try {
				// 设置请求参数
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);

				nameValuePairs.add(new BasicNameValuePair("userId",
						shareUserName.getShareUserId()));
				nameValuePairs.add(new BasicNameValuePair("ip", overUrl));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));

				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				// The response is neither read nor checked; reaching this point only means the
				// call did not throw.
				httpClient.execute(httppost);
			} catch (Exception e) {
				// 发送失败时忽略
			}
		}
	};

}
