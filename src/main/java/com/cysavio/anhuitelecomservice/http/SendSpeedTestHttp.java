/*
 * Uploads one speed-test result to the server on a background thread, with no dialog or toast. The
 * caller stores a Speed with setSpeed and then calls sendSpeedTest. The thread then serialises
 * that object to JSON with Gson and POSTs it as a form field next to the stored user id. The reply
 * is kept in result, and exceptions are only printed.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.modle.Speed;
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
import org.apache.http.util.EntityUtils;

public class SendSpeedTestHttp {
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private Thread mThread;
	private final static int MSG_SUCCESS = 0;// 获取目标数据成功的标识
	private final static int MSG_FAILURE = 1;// 获取目标数据失败的标识
	private Context context;
	private ShareUserName shareUserName;
	private String url = "home/android/saveSpeed.htm";
	private String result;
	private String resultSuccess = "success";
	/**
	 * Read by the thread at send time, so it must be set before sendSpeedTest; if it is left
	 * unset, Gson serialises null as the text null.
	 */
	private Speed speed;
	

	public SendSpeedTestHttp(Context context) {
		this.context = context;
		shareUserName = new ShareUserName(context);
	}

	// 发送一个post请求
	public void sendSpeedTest() {
		// Starts the upload and returns at once without waiting for the reply.
		mThread = new Thread(runnable);
		mThread.start();
	}

	Runnable runnable = new Runnable() {
		// Client and request are built once with this object and reused on each run.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;

		@Override
		public void run() {// *******************************************************联网获取远程数据

			try {
				// 设置请求参数
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);

				nameValuePairs.add(new BasicNameValuePair("userId",
						shareUserName.getShareUserId()));

				Gson gson = new Gson();

				// The whole Speed object becomes one JSON string sent as the single "speed" form
				// value.
				String speedStr = gson.toJson(speed);
				nameValuePairs.add(new BasicNameValuePair("speed", speedStr));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));

				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				// The reply body is read into result after the call returns.
				httpResponse = httpClient.execute(httppost);
				// 读取内容
				result = EntityUtils.toString(httpResponse.getEntity());
			} catch (Exception e) {
				// Failures are only printed, so the caller gets no signal that the upload did not
				// happen.
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	public Speed getSpeed() {
		return speed;
	}

	public void setSpeed(Speed speed) {
		this.speed = speed;
	}
}
