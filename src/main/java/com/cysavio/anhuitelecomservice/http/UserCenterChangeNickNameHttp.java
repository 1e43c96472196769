/*
 * Sends the nickname typed into an EditText to updateNickName.htm and applies it when the server
 * accepts it. changeNickName shows a progress dialog and starts a worker thread. That thread posts
 * the stored user id and the typed nickname, then parses the reply into jsonObject. mHandler reads
 * "flag" and "result" from that object: on "success" it updates the displayed and stored nickname,
 * and otherwise it shows the server's message. The object must be built on the UI thread, since
 * mHandler binds to the constructing thread's Looper.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;
import com.cysavio.anhuitelecomservice.util.ShareUserName;
import com.cysavio.anhuitelecomservice.util.ToastUtil;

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

public class UserCenterChangeNickNameHttp {
	private EditText edtChangeNickName;
	private TextView tvCurrentNickname;
	private Context context;
	private Thread mThread;
	private JSONObject jsonObject;
	private AHTSApplication ahtsApplication=new AHTSApplication();
	private String url=ahtsApplication.getUrl()+"home/android/updateNickName.htm";
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private DianxinProgressDialog dianxinProgressDialog;
	private ShareUserName shareUserName;
	private String result;

	public UserCenterChangeNickNameHttp(Context context,
			EditText edtChangeNickName,TextView tvCurrentNickname) {
		super();
		this.context = context;
		this.edtChangeNickName = edtChangeNickName;
		shareUserName=new ShareUserName(context);
		this.tvCurrentNickname=tvCurrentNickname;
	}
	
	public void changeNickName(){
		dianxinProgressDialog=new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread=new Thread(runnable);
		mThread.start();
	}
	 Runnable runnable =new Runnable() {
			// Every run of this runnable reuses one client and one post object.
			HttpClient httpClient=new DefaultHttpClient();
			HttpPost httppost =new HttpPost(url);
			HttpResponse httpResponse=null;
			Boolean tag =true;
			@Override
			public void run() {
				try {
					List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("userId", shareUserName.getShareUserId()));
					// The EditText is read on the worker thread when the request is built, so
					// later edits don't affect what is sent.
					nameValuePairs.add(new BasicNameValuePair("nickName", edtChangeNickName.getText().toString()));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
					//设置超时
					httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
					// 连接网络，执行请求
					httpResponse=httpClient.execute(httppost);
					// This local result shadows the field of the same name, so the field is never
					// assigned here.
					String result = EntityUtils.toString(httpResponse.getEntity());
					// A body that is not a JSON object throws here and is reported as MSG_FAILURE,
					// so reaching MSG_SUCCESS means jsonObject holds a parsed reply.
					jsonObject=new JSONObject(result);
				} catch (Exception e) {
					mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
					tag =false;
				} 
				dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
				 if (tag) {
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
				try {
					// getString throws JSONException if "flag" is missing, and the catch below
					// handles it.
					String flag = jsonObject.getString("flag");
					if ("success".equals(flag)) {
						ToastUtil.showMessage(context, "修改成功");
						// The view shows the text still in the edit box, while the stored nickname
						// takes the server's "result" value, so the two can differ if the server
						// alters the name.
						tvCurrentNickname.setText(edtChangeNickName.getText().toString());
						shareUserName.setShareNickName(jsonObject.getString("result"));
					}else {
						// On any flag other than "success", the server's "result" text is shown to
						// the user as the reason.
						ToastUtil.showMessage(context, jsonObject.getString("result"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// The dialog was already dismissed at the top of this case; this second
					// dismiss precedes the failure toast.
					dianxinProgressDialog.getPopDialog().dismiss();
					Toast.makeText(context, "修改失败", Toast.LENGTH_LONG).show();
				}
				break;
			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast.makeText(context, "修改失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
}
