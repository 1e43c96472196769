/*
 * Sends a private message from the stored user to a named user and reports the outcome in a toast.
 * The constructor captures the recipient, title, content and isBack flag. sendWhispers opens the
 * progress dialog and starts a thread running runnable. runnable posts five form fields, keeps the
 * raw body in result and messages mHandler. On the constructing thread, mHandler dismisses the
 * dialog and compares result with resultSuccess to pick the toast.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class UserCenterSendWhisperHttp {
	
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private Thread mThread;

	private ShareUserName shareUserName;

	private Context context;
	private String userName;
	private String title;
	private String content;
	/**
	 * Sent as the needRe field through string concatenation, so 1 becomes "1"; what each value
	 * means is decided by the server.
	 */
	private int isBack;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private String url = "home/android/sendwhisper.htm";
	private DianxinProgressDialog dianxinProgressDialog;
	private String result;
	/**
	 * The exact body that counts as success; equals is case- and whitespace-sensitive, so
	 * "success\n" is treated as a failure.
	 */
	private String resultSuccess = "success";
	
	public UserCenterSendWhisperHttp(Context context, String userName, String title, String content,int isBack){
		this.context = context;
		this.userName = userName;
		this.title = title;
		this.content = content;
		this.isBack = isBack;
		shareUserName = new ShareUserName(context);
	}
	
	public void sendWhispers(){
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}
	
	Runnable runnable = new Runnable() {
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null ;
		Boolean tag = true;
		
		@Override
		public void run() {
			
			try {
				// Capacity 5 matches the five fields added below.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair> (5);
				nameValuePairs.add(new BasicNameValuePair("userId", shareUserName.getShareUserId()));
				nameValuePairs.add(new BasicNameValuePair("toUserName", userName));
				nameValuePairs.add(new BasicNameValuePair("noteTitle", title));
				nameValuePairs.add(new BasicNameValuePair("noteContent", content));
				nameValuePairs.add(new BasicNameValuePair("needRe", isBack + ""));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);
				// The body is kept as plain text, not parsed, so any completed POST reaches
				// MSG_SUCCESS and is judged only by its text.
				result = EntityUtils.toString(httpResponse.getEntity());
				
			} catch (Exception e) {
				
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			// Runs on both paths, just before the success message when tag is still true.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
			if(tag){  //请求成功的情况下
				mHandler.obtainMessage(MSG_SUCCESS, result).sendToTarget();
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
				// equals returns false for a null result, so a null body falls to the else branch.
				if(resultSuccess.equals(result)){
					Toast.makeText(context, "发送成功", Toast.LENGTH_LONG).show();
				} else {
					// A non-success body is shown only if it is under 50 characters. For example,
					// a 20-character error message appears after the prefix, while a 300-character
					// HTML page produces no toast at all, leaving only the dismissed dialog.
					if(result != null && result.length() < 50){
						Toast.makeText(context, "发送失败:" + result, Toast.LENGTH_LONG).show();
					}
				}
				break;
	
			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();
				// Exception path with a fixed failure text.
				Toast.makeText(context, "发送失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	
}
