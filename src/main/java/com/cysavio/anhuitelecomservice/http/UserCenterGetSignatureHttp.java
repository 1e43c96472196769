/*
 * Fetches the stored user's three signature strings from the server on a background thread and
 * shows them in three text views. getSignature opens the progress dialog and starts a thread
 * running runnable. runnable posts the user id, parses the reply into mJsonObject and sends
 * MSG_SUCCESS or MSG_FAILURE to mHandler. mHandler runs on the thread that built this object,
 * dismisses the dialog and updates the views or shows a toast. The dialog is only created in
 * getSignature, so that method must run before runnable or mHandler touch it.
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterGetSignatureHttp {
	
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private Thread mThread;

	private ShareUserName shareUserName;

	private Context context;
	private TextView tvChangeSignatureA;
	private TextView tvChangeSignatureB;
	private TextView tvChangeSignatureC;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	/**
	 * Relative path, appended to ahtsApplication.getUrl() when runnable builds its HttpPost.
	 */
	private String url = "home/android/updateSignature.htm";
	private DianxinProgressDialog dianxinProgressDialog;
	private JSONObject mJsonObject;
	
	public UserCenterGetSignatureHttp(Context context, TextView tvChangeSignatureA, TextView tvChangeSignatureB, TextView tvChangeSignatureC){
		this.context = context;
		this.tvChangeSignatureA = tvChangeSignatureA;
		this.tvChangeSignatureB = tvChangeSignatureB;
		this.tvChangeSignatureC = tvChangeSignatureC;
		shareUserName = new ShareUserName(context);
	}
	
	public void getSignature(){
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}
	
	/**
	 * httpClient, httppost and tag are created once with this instance, so every run of runnable
	 * reuses the same client, request and flag.
	 */
	Runnable runnable = new Runnable() {
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null ;
		Boolean tag = true;
		
		@Override
		public void run() {
			
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair> (1);
				nameValuePairs.add(new BasicNameValuePair("userId", shareUserName.getShareUserId()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				// Connection timeout in milliseconds: 10000 is ten seconds, set on the client
				// before the request is executed.
				httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);
				
				// The whole body is read as one string and must parse as a JSON object; any
				// failure from building the entity onward lands in the catch.
				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				mJsonObject =  new JSONObject(reuslt); 
				
			} catch (Exception e) {
				
				dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			// Runs on both paths; the success message is sent only while tag is still true, so
			// each run sends at most one message.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
			if(tag){  //请求成功的情况下
				// The object also travels as msg.obj, but handleMessage reads the mJsonObject
				// field instead.
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject).sendToTarget();
			}
			
		}
	};

	/**
	 * Handler() binds to the Looper of the constructing thread, which is why the views can be
	 * changed inside handleMessage.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				dianxinProgressDialog.getPopDialog().dismiss();
				try {
					// Views change only when flag is "success"; a missing key throws
					// JSONException, which is printed, and any views already set before it keep
					// their new text.
					if(mJsonObject.getString("flag").equals("success")){
						tvChangeSignatureA.setText(mJsonObject.getString("userSign0"));
						tvChangeSignatureB.setText(mJsonObject.getString("userSign1"));
						tvChangeSignatureC.setText(mJsonObject.getString("userSign2"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
	
			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();
				// Exceptions in the request or parse end here with a fixed failure toast.
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	

}
