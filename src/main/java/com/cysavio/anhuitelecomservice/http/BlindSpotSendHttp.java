/*
 * Submits one blind-spot report to the server and handles the reply on the handler's thread.
 * setBlindSpot must supply the report before sendBlindSpot runs. sendBlindSpot opens a progress
 * dialog and starts a worker that posts the stored user id and the report, serialized with Gson,
 * as a UTF-8 form. The reply text is kept in result. The handler closes the dialog, finishes the
 * submit activity when the reply is exactly success, and otherwise may show a short error toast.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.activity.BlindSpotSubmitActivity;
import com.cysavio.anhuitelecomservice.modle.BlindSpot;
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
import org.apache.http.util.EntityUtils;

public class BlindSpotSendHttp {
	private Context context;
	private Thread mThread;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	// http访问地址
	private String url = "home/android/saveBlindSpot.htm";
	private String result;
	/**
	 * Compared for exact equality with the whole reply body, so any other text, including extra
	 * whitespace, counts as failure.
	 */
	private String resultSuccess = "success";
	private DianxinProgressDialog dianxinProgressDialog;
	private BlindSpot blindSpot;
	private ShareUserName shareUserName;
	/**
	 * Closed with RESULT_CANCELED by the handler after a successful submit.
	 */
	private BlindSpotSubmitActivity blindSpotSubmitActivity;
	// 消息处理
	private static final int MSG_SUCCESS = 0;// 获取目标成功的消息
	private static final int MSG_FAILURE = 1;// 获取目标失败的消息

	public BlindSpotSendHttp(Context context,
			BlindSpotSubmitActivity blindSpotSubmitActivity) {
		this.context = context;
		this.blindSpotSubmitActivity = blindSpotSubmitActivity;
		shareUserName = new ShareUserName(context);
	}

	/**
	 * Creates the dialog before starting the thread because both the worker and the handler
	 * dereference it.
	 */
	public void sendBlindSpot() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

	// 子线程
	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				// 用户id
				nameValuePairs.add(new BasicNameValuePair("userId", shareUserName.getShareUserId()));
				// 盲点信息
				Gson gson = new Gson();
				// Serializes whatever report setBlindSpot stored at the moment the thread runs.
				String blindSpotStr = gson.toJson(blindSpot);
				
				nameValuePairs.add(new BasicNameValuePair("blindSpot",
						blindSpotStr));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));
				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				// Network errors, failing to connect within 10000 ms, and encoding errors all go
				// to the catch block and post MSG_FAILURE.
				httpResponse = httpClient.execute(httppost);

				result = EntityUtils.toString(httpResponse.getEntity());

			} catch (Exception e) {
				// 表示获取不成功
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);

			if (tag) {
				// result is also a field, and the handler reads the field instead of msg.obj.
				mHandler.obtainMessage(MSG_SUCCESS, result).sendToTarget();
			}

		}
	};
	// 消息处理
	// 当子线程获取目标成功后,就会在此弹出消息(包括加载失败的消息),用以改变UI界面
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				// 关闭提示框
				dianxinProgressDialog.getPopDialog().dismiss();
				// equals is called on the constant, so a null result takes the else branch instead
				// of throwing.
				if(resultSuccess.equals(result)){
					blindSpotSubmitActivity.setResult(Activity.RESULT_CANCELED);
					// The submit screen closes only on success, so after a failure the user stays
					// on the filled form.
					blindSpotSubmitActivity.finish();
					Toast.makeText(context, "提交成功，后台正在处理", Toast.LENGTH_LONG).show();
				}else{
					// A null reply, or one of 50 characters or more, produces no toast; only the
					// dialog closes.
					if(result!=null && result.length()<50){
						Toast.makeText(context, "提交失败:"+result, Toast.LENGTH_LONG).show();
					}
				}

				break;
			case MSG_FAILURE:
				// 关闭提示框
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast.makeText(context, "发送失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public BlindSpot getBlindSpot() {
		return blindSpot;
	}

	public void setBlindSpot(BlindSpot blindSpot) {
		this.blindSpot = blindSpot;
	}
	
	
}
