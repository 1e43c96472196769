/*
 * Logs a broadband account in against the login endpoint and, on success, stores the returned
 * profile and closes the login screen. loginBroadbandPhone builds a progress dialog and starts a
 * worker thread. The worker reads both text fields, posts six form fields, parses the reply into
 * mJsonObject and signals mHandler. The handler runs on the thread that built this object,
 * dismisses the dialog and acts on the reply's "flag": "false" shows the server's "info" text, and
 * anything else saves userName, nickName, phone and userId and finishes the activity with
 * RESULT_OK. mJsonObject is written before MSG_SUCCESS is sent, so the handler reads it only after
 * it is set.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 宽带登录
 * 
 */
public class LoginBroadbandLoginHttp {

	private EditText edtBroadbandNumber;
	private EditText edtBroadbandPassword;
	private Context context;
	private String loginType;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private Thread mThread;
	private ShareUserName shareUserName;

	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	/**
	 * Static, so each new instance replaces the activity that every instance's handler finishes.
	 */
	private static Activity loginActivity;
	private JSONObject mJsonObject;
	private String ip;
	private DianxinProgressDialog dianxinProgressDialog;

	private String url = "home/android/login.htm";

	/**
	 * Only stores references; the fields' text is read later on the worker thread, so the request
	 * carries whatever is typed when it is built.
	 */
	public LoginBroadbandLoginHttp(EditText edtBroadbandNumber,EditText edtBroadbandPassword,String loginType, String ip, Context context,
			Activity loginActivity) {
		this.edtBroadbandNumber = edtBroadbandNumber;
		this.edtBroadbandPassword = edtBroadbandPassword;
		this.loginType = loginType;
		this.ip = ip;
		this.context = context;
		this.loginActivity = loginActivity;
	}

	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);

		HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>(6);
				params.add(new BasicNameValuePair("loginName", edtBroadbandNumber.getText().toString()));
				params.add(new BasicNameValuePair("loginType", loginType));
				params.add(new BasicNameValuePair("passWord", edtBroadbandPassword.getText().toString()));
				params.add(new BasicNameValuePair("remoteAddr", ip));
				params.add(new BasicNameValuePair("thislatnId","")); // 默认为空
				// Broadband login always sends password type "0" and an empty area id.
				params.add(new BasicNameValuePair("passType","0"));
				httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				// Limits connection setup to 10 seconds; a timeout is caught below and reported as
				// MSG_FAILURE.
				httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT,10000);
				httpResponse = httpClient.execute(httppost);
				String result = EntityUtils.toString(httpResponse.getEntity());
				mJsonObject = new JSONObject(result);
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			// Runs whether the try finished or threw, moving the loading clip's progress to 8100.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				dianxinProgressDialog.getPopDialog().dismiss();
				try {
					if (mJsonObject
							.getString("flag")
							.equals("false")) {
						Toast.makeText(
								context,
								mJsonObject
										.getString("info"),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
						JSONObject object = mJsonObject
								.getJSONObject("info");
						shareUserName = new ShareUserName(context);
						shareUserName.setShareUserName(object
								.getString("userName"));
						shareUserName.setShareNickName(object
								.getString("nickName"));
						shareUserName.setSharePhoneNumber(object
								.getString("phone"));
						shareUserName.setShareUserId(object
								.getString("userId"));
						Intent intent = new Intent();
						// The login screen returns RESULT_OK with an empty intent; the profile
						// reaches the caller only through ShareUserName.
						loginActivity.setResult(Activity.RESULT_OK, intent);
						loginActivity.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * The dialog must exist before the thread starts, because both the worker and the handler use
	 * it.
	 */
	public void loginBroadbandPhone() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

}
