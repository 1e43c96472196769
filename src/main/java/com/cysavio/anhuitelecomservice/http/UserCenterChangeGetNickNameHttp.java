/*
 * Fetches the current user's nickname from updateName.htm and shows it beside the stored user
 * name. getUserCneterChangeNickName shows a progress dialog and starts a worker thread. That
 * thread posts only the stored user id and keeps the raw body in reuslt. mHandler then fills the
 * two TextViews passed to the constructor, or shows a failure toast. The object must be built on
 * the UI thread, since mHandler binds to the constructing thread's Looper.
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

public class UserCenterChangeGetNickNameHttp {

	private TextView tvCurrentNickname;
 	private TextView tvCurrentUser;
	private Context context;
	private String reuslt;
	private Thread mThread;
	private AHTSApplication ahtsApplication=new AHTSApplication();
	private String url=ahtsApplication.getUrl()+"home/android/updateName.htm";
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private DianxinProgressDialog dianxinProgressDialog;
	private ShareUserName shareUserName;
	public	UserCenterChangeGetNickNameHttp(Context context,TextView tvCurrentUser,TextView tvCurrentNickname){
		this.context=context;
		this.tvCurrentUser=tvCurrentUser;
		this.tvCurrentNickname=tvCurrentNickname;
		shareUserName=new ShareUserName(context);
	}
	
	
	public void getUserCneterChangeNickName(){
		dianxinProgressDialog=new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread=new Thread(runnable);
		mThread.start();
		
	}
	 Runnable runnable =new Runnable() {
			// One client and one post object are shared by every run of this runnable.
			HttpClient httpClient=new DefaultHttpClient();
			HttpPost httppost =new HttpPost(url);
			HttpResponse httpResponse=null;
			Boolean tag =true;
			@Override
			public void run() {
				try {
					List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>(1);
					// Only the user id is sent, so the reply depends on the server's stored data
					// alone.
					nameValuePairs.add(new BasicNameValuePair("userId", shareUserName.getShareUserId()));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
					//设置超时
					httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
					// 连接网络，执行请求
					httpResponse=httpClient.execute(httppost);
					// The body is kept unparsed, and the success branch writes it straight into
					// the nickname view, so an empty body leaves the view blank.
					reuslt=EntityUtils.toString(httpResponse.getEntity());
				} catch (Exception e) {
					// Any exception during encoding, connecting or reading lands here and
					// suppresses the success message through tag.
					mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
					tag =false;
				} 
				dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
				 if (tag) {
					 // The message carries no payload; handleMessage reads reuslt and the shared
					 // user store directly.
					 mHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
				 }
			}
		};
		
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				dianxinProgressDialog.getPopDialog().dismiss();
				// The user name comes from local shared storage, not from the server reply; only
				// the nickname view shows server data.
				tvCurrentUser.setText(shareUserName.getShareUserName());
				tvCurrentNickname.setText(reuslt);
				break;
			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
}
