/*
 * Fetches share content of a given type from the server and passes the parsed JSON to a Handler
 * supplied by the caller. getShareContent starts a thread on runnable, which posts type as a form
 * field. It then sends message 11 with the JSONObject, or message 12 with no object if the request
 * or the parse fails. No UI work happens here; the caller's Handler decides what to do with the
 * result.
 */
package com.cysavio.anhuitelecomservice.http;

import android.os.Handler;

import com.cysavio.anhuitelecomservice.AHTSApplication;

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
import org.json.JSONObject;

/**
 * 分享内容的获取
 * 
 *
 */
public class GetShareContentHttp 
{
	private JSONObject jsonObject;
	private Thread mThread;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	// 发送到服务端的Url
	private String url = "home/android/shareContent.htm";
	private String type;
	
	/**
	 * These codes, not 0 and 1, are what the caller's Handler receives, so its switch must test 11
	 * and 12.
	 */
	private static final int MSG_SUCCESS = 11;// 获取成功
	private static final int MSG_FAILURE = 12;// 获取失败

	public GetShareContentHttp(Handler mHandler,String type)
	{
		this.mHandler = mHandler;
		this.type = type;
	}
	public void getShareContent()
	{
		mThread = new Thread(runnable);
		mThread.start();
	}
	/**
	 * The same instance, with its client and POST, serves every thread started by getShareContent;
	 * tag is reset in run.
	 */
	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		private HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			tag = true;

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);
				nameValuePairs.add(new BasicNameValuePair("type", type));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));
				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				// 得到服务器的返回
				httpResponse = httpClient.execute(httppost);
				String result = EntityUtils.toString(httpResponse.getEntity());
				jsonObject = new JSONObject(result);
			} catch (Exception e) {

				// Sent from the worker thread, but delivered on the looper the caller's Handler is
				// bound to.
				mHandler.obtainMessage( MSG_FAILURE).sendToTarget();
				tag = false;
			}

			if (tag) {
				mHandler.obtainMessage( MSG_SUCCESS, jsonObject)
						.sendToTarget();
			}
		}
	};
	
	/**
	 * Declared after runnable, but read only inside run, which happens after the constructor has
	 * assigned it.
	 */
	private Handler mHandler;

}
