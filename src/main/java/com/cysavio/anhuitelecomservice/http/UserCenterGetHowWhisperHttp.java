/*
 * Fetches the user's whisper counts in the background and shows them in three TextViews.
 * getHowWhispers opens a progress dialog and starts a thread on the shared runnable. The runnable
 * posts the stored user id and parses the reply into mJsonObject. It then reports through
 * mHandler, which dismisses the dialog and either fills the counts or shows a failure toast.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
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
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterGetHowWhisperHttp {
	// 必须在 runnable 之前初始化，runnable 的字段初始化会用到
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private String url = "home/android/whisper.htm";
	private Context context;
	private DianxinProgressDialog dianxinProgressDialog;

	private ShareUserName shareUserName;
	private JSONObject mJsonObject;
	private final static int MSG_SUCCESS = 0;// 获取目标数据成功的标识
	private final static int MSG_FAILURE = 1;// 获取目标数据失败的标识

	private Thread mThread;
	private TextView tvInboxAllWhisper;
	private TextView tvInboxUnreadWhisper;
	private TextView tvOutboxAllWhisper;

	public UserCenterGetHowWhisperHttp(Context context, TextView tvInboxAllWhisper, TextView tvInboxUnreadWhisper,
			TextView tvOutboxAllWhisper) {
		this.context = context;
		this.tvInboxAllWhisper = tvInboxAllWhisper;
		this.tvInboxUnreadWhisper = tvInboxUnreadWhisper;
		this.tvOutboxAllWhisper = tvOutboxAllWhisper;
		shareUserName = new ShareUserName(context);
	}

	public void getHowWhispers() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

	/**
	 * Its fields are built once along with this object, so every call to getHowWhispers reuses the
	 * same client and POST request. The address is the application base URL plus url, which is why
	 * url is also declared above.
	 */
	Runnable runnable = new Runnable() {

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			// The same Runnable instance runs on every new thread, so a false left by an earlier
			// failure must be cleared.
			tag = true;
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("userId", shareUserName.getShareUserId()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				// Only the connection timeout is set, at 10000 ms. Any exception from sending,
				// reading or JSON parsing ends in the catch below.
				httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);
				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				mJsonObject = new JSONObject(reuslt);
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();// 告数据获取失败，并提示
				tag = false;
			}

			// This runs on both paths: after a failure message may already be queued, and before a
			// success message is sent.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);

			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject).sendToTarget();// 发送消息
			}
		}
	};

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * handleMessage runs there, which the TextView and Toast calls need.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS: {// 获取数据成功
				dianxinProgressDialog.getPopDialog().dismiss();
				try {
					// Reads the field, not msg.obj. The counts are written only when flag is the
					// string "true"; otherwise the views keep their old text. A missing key is
					// just printed, after the dialog has been dismissed.
					if (mJsonObject.getString("flag").equals("true")) {
						tvInboxAllWhisper.setText(mJsonObject.getString("inBoxNum"));
						tvInboxUnreadWhisper.setText(mJsonObject.getString("noreadinBoxNum"));
						tvOutboxAllWhisper.setText(mJsonObject.getString("outBoxNum"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				break;
			case MSG_FAILURE: {// 获取数据失败
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast toast = Toast.makeText(context, "获取失败", Toast.LENGTH_LONG);
				toast.show();
			}
				break;
			}

		}
	};
}
