package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.SpeedTestAdapter;
import com.cysavio.anhuitelecomservice.modle.Speed;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户的网速测试历史记录
 */
public class SpeedTestHistoryHttp {
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private String url = "home/android/speedHistory.htm";
	private Context context;
	private ListView listView;
	private ShareUserName shareUserName;
	private JSONObject mJsonObject;
	private Thread mThread;
	private DianxinProgressDialog dianxinProgressDialog;

	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;

	public SpeedTestHistoryHttp(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
		shareUserName = new ShareUserName(context);
	}

	public void getSpeedTestHistory() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		Boolean tag = true;

		public void run() {
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("userId", shareUserName.getShareUserId()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);
				mJsonObject = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject).sendToTarget();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				dianxinProgressDialog.getPopDialog().dismiss();
				try {
					List<Speed> speeds = new ArrayList<Speed>();
					JSONArray jsonArray = mJsonObject.getJSONArray("rows");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject temp = jsonArray.getJSONObject(i);
						speeds.add(new Speed(temp.getString("testTime"), temp.getString("testSpeed"),
								temp.getString("testLocation"), temp.getString("testType")));
					}
					listView.setAdapter(new SpeedTestAdapter(context, speeds));
				} catch (JSONException e) {
					Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
