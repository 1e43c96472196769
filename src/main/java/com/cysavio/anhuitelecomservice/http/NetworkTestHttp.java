package com.cysavio.anhuitelecomservice.http;

import android.content.Context;
import android.os.Handler;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 网络测试：通过Wi-Fi访问服务器，结果（what=20）交给调用者显示
 */
public class NetworkTestHttp {
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private final static int MSG_NETWORK_TEST = 20;// 网络测试结果的标识
	private Context context;
	private Handler mHandler;
	private DianxinProgressDialog dianxinProgressDialog;

	public NetworkTestHttp(Context context, Handler handler) {
		this.context = context;
		this.mHandler = handler;
	}

	public void startNetworkTest() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		new Thread(runnable).start();
	}

	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(ahtsApplication.getUrl());

		@Override
		public void run() {
			String text;
			try {
				dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
				httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpClient.execute(httpGet);
				text = "当前Wi-Fi网络可用";
			} catch (Exception e) {
				e.printStackTrace();
				text = "当前Wi-Fi网络不可用";
			}
			dianxinProgressDialog.getPopDialog().dismiss();
			mHandler.obtainMessage(MSG_NETWORK_TEST, text).sendToTarget();
		}
	};
}
