/*
 * Asks the server whether there is an app version newer than the given one and, if so, writes a
 * notice into the supplied TextView. getVersion runs the shared runnable on a new thread, which
 * issues a GET with the old version in the query string, parses a 200 body into mJsonObject and
 * then posts to mHandler. mHandler acts on the thread that constructed this object, normally the
 * UI thread.
 */
package com.cysavio.anhuitelecomservice.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterUpdateIsNewVersionHttp {
	private Context context;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private Thread mThread;
	private TextView tvIsNewVersion;

	private String url = "home/android/qryNewVersion.htm?";
	private String version;
	private JSONObject mJsonObject;
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;

	public UserCenterUpdateIsNewVersionHttp(TextView tvIsNewVersion,
			String version, Context context) {
		this.context = context;
		this.version = version;
		this.tvIsNewVersion = tvIsNewVersion;
	}

	public void getVersion() {
		mThread = new Thread(runnable);
		mThread.start();
	}

	Runnable runnable = new Runnable() {
		HttpResponse httpResponse = null;
		Boolean tag = true;
		@Override
		public void run() {
			try {
				HttpGet httpGet = new HttpGet(ahtsApplication.getUrl() + url
						+ "oldVersion=" + version);
				httpResponse = new DefaultHttpClient().execute(httpGet);
				// Any other status skips parsing but still counts as success, so the handler gets
				// a success message while mJsonObject is unset.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(httpResponse
							.getEntity());
					mJsonObject = new JSONObject(result);
				}
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject).sendToTarget();
			}
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				try {
					// no JSON when the server did not answer with 200
					if (mJsonObject != null && mJsonObject.getBoolean("isNew")) {
						tvIsNewVersion.setText("有新版本！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case MSG_FAILURE:
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;
			}
		}

	};
}
