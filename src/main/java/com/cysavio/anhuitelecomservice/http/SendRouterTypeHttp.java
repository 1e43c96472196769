/*
 * Submits the user's router type and brand to the server and shows the outcome in a toast.
 * sendRouterType opens a progress dialog and starts a thread that POSTs the stored user id with
 * both values and keeps the raw reply body in result. mHandler runs on the creating thread and
 * dismisses the dialog for any message. A reply equal to "success" gives a success toast, any
 * other reply is shown after a failure prefix, and a thrown exception gives a separate
 * send-failure toast.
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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class SendRouterTypeHttp {
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private Thread mThread;
	private DianxinProgressDialog dianxinProgressDialog;
	private final static int MSG_SUCCESS = 0;// 获取目标数据成功的标识
	private final static int MSG_FAILURE = 1;// 获取目标数据失败的标识
	private Context context;
	private String url = "home/android/saveRouter.htm";
	private String routerType, routerBrand;
	private ShareUserName shareUserName;
	private String result;
	/**
	 * The reply counts as success only when it equals this exact text, so extra whitespace or
	 * different case counts as failure.
	 */
	private String resultSuccess = "success";

	public SendRouterTypeHttp(Context context, String routerType,
			String routerBrand) {
		this.context = context;
		this.routerBrand = routerBrand;
		this.routerType = routerType;
		// Only the ShareUserName helper is created here; the user id is read from it when the
		// request runs.
		shareUserName = new ShareUserName(context);
	}

	// 发送一个post请求
	public void sendRouterType() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		// Client and request are created once with this object and reused by each run.
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		boolean tag = true;

		@Override
		public void run() {// *******************************************************联网获取远程数据

			try {
				// The progress value is updated before the request is built and sent.
				dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
				// 设置请求参数
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						3);
				nameValuePairs.add(new BasicNameValuePair("userId",
						shareUserName.getShareUserId()));
				nameValuePairs.add(new BasicNameValuePair("routerType",
						routerType));
				nameValuePairs.add(new BasicNameValuePair("routerBrand",
						routerBrand));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));

				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				// The body is stored in the result field, which the handler reads directly; the
				// same string is also passed as msg.obj.
				httpResponse = httpClient.execute(httppost);
				// 读取内容
				result = EntityUtils.toString(httpResponse.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			if (tag) {
				/*
				 * 在主线程操作UI
				 */
				mHandler.obtainMessage(MSG_SUCCESS, result).sendToTarget();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so the dialog closes for success and failure alike.
			dianxinProgressDialog.getPopDialog().dismiss();// 进度条结束
			switch (msg.what) {
			case MSG_SUCCESS:// 请求成功
				// For example, a reply of "success" shows the success toast, while a reply of
				// "error" shows the failure prefix followed by "error".
				if (resultSuccess.equals(result)) {
					Toast.makeText(context, "提交成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "提交失败:" + result, Toast.LENGTH_LONG).show();
				}
				break;

			case MSG_FAILURE:
				// Reached only when sending or reading threw, as opposed to the server answering
				// with something other than "success".
				Toast.makeText(context, "发送失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
