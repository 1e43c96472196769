/*
 * Posts a question to the report endpoint as a UTF-8 form on a background thread while a progress
 * dialog is shown, then reports the outcome with a toast on the thread that built this object.
 * postBBS creates the dialog and starts the worker. The worker reads title and detail from the two
 * EditTexts, adds the board id, local IP, stored user name and the two notify flags, and keeps the
 * response body in result. The handler dismisses the dialog and shows the success toast only when
 * that body equals "success".
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;
import com.cysavio.anhuitelecomservice.util.Ip;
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
import org.json.JSONObject;

public class AskQuestionPostBBSHttp {
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private JSONObject mJsonObject;
	private Thread mThread;
	private Context context;
	private DianxinProgressDialog dianxinProgressDialog;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private EditText edtTitle;
	private EditText edtContent;
	private String id;
	private String msgInform;
	private String emailInform;
	private String result;
	private Ip mIp;
	private ShareUserName shareUserName;
	/**
	 * The path is relative to the base from ahtsApplication.getUrl() and is joined when the
	 * runnable instance is built.
	 */
	private String url = "home/android/report.htm";

	public AskQuestionPostBBSHttp(EditText edtTitle,EditText edtContent,String id,String msgInform,
			String emailInform, Context context) {
		this.context = context;
		this.edtTitle = edtTitle;
		this.edtContent = edtContent;
		this.id = id;
		this.msgInform = msgInform;
		this.emailInform = emailInform;
		mIp = new Ip(context);
		shareUserName = new ShareUserName(context);
	}

	public void postBBS() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

	/**
	 * The client, request and tag belong to this single runnable. Each postBBS call wraps the same
	 * instance in a new Thread, so their values carry over between calls.
	 */
	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
				try {
					// The capacity of 7 matches the seven fields added below.
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
					nameValuePairs.add(new BasicNameValuePair("title", edtTitle.getText().toString()));
					nameValuePairs.add(new BasicNameValuePair("detail", edtContent.getText().toString()));
					nameValuePairs.add(new BasicNameValuePair("boardId", id));
					nameValuePairs.add(new BasicNameValuePair("userRemoteAddr", mIp.getLocalIpAddress()));
					nameValuePairs.add(new BasicNameValuePair("userName", shareUserName.getShareUserName()));
					nameValuePairs.add(new BasicNameValuePair("msgInform", msgInform));
					nameValuePairs.add(new BasicNameValuePair("emailInform", emailInform));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
					// 请求超时
					httpClient.getParams().setIntParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
					// The 10000 ms limit set just above is the connection timeout and is applied
					// before this call.
					httpResponse = httpClient.execute(httppost);
					result = EntityUtils.toString(httpResponse
							.getEntity());
				} catch (Exception e) {
					// On any exception, including a failed read of an EditText or the network
					// call, only MSG_FAILURE is posted, because tag then suppresses the success
					// message.
					mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
					tag = false;
				}
			// This runs on both the success and failure paths, after any failure message has been
			// posted.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
			if (tag) {
				// mJsonObject is never assigned in this class, so the message object is null; the
				// handler reads the result field instead.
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
				dianxinProgressDialog.getPopDialog().dismiss();
				// result holds the raw response body, so any other body, including an empty one,
				// shows the failure toast.
				if(result.equals("success")){
					Toast.makeText(context, "获取成功", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				}
				break;
			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
}
