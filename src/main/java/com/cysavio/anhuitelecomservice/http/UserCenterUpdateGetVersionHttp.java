/*
 * Asks the server whether a newer app version exists than the one given and, if so, passes the
 * download URL and notes to UpdateManager. getVersion opens the progress dialog and starts a
 * thread running runnable. runnable sends a GET with the old version as a query parameter and
 * parses the body only on HTTP 200. mHandler, on the constructing thread, dismisses the dialog and
 * then either calls upDate or shows a toast.
 */
package com.cysavio.anhuitelecomservice.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;
import com.cysavio.anhuitelecomservice.util.UpdateManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterUpdateGetVersionHttp {
	
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private Thread mThread;

	private String version;

	private Context context;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	/**
	 * The trailing "?" lets the query be appended directly. For example, version "1.2" gives
	 * ...qryNewVersion.htm?oldVersion=1.2, with the version inserted unencoded.
	 */
	private String url = "home/android/qryNewVersion.htm?";
	private DianxinProgressDialog dianxinProgressDialog;
	private JSONObject mJsonObject;
	
	public UserCenterUpdateGetVersionHttp(String version, Context context){
		this.context = context;
		this.version = version;
	}
	
	public void getVersion(){
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}
	
	Runnable runnable = new Runnable() {
		
		HttpResponse httpResponse;
		Boolean tag = true;
		
		@Override
		public void run() {

			try {
				
				HttpGet httpGet = new HttpGet(ahtsApplication.getUrl() + url + 
						"oldVersion=" + version);
				// A fresh client per run, with no timeout parameter set here, so the client's
				// defaults apply.
				httpResponse = new DefaultHttpClient().execute(httpGet);
				// Any status other than 200 is treated as failure without reading the body.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(httpResponse.getEntity());
					mJsonObject =  new JSONObject(result); 
				} else {
					mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
					tag = false;
				}
				
			} catch (Exception e) {
				
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			// Runs on both paths; only a true tag sends the success message.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
			if(tag){  //请求成功的情况下
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject).sendToTarget();
			}
			
		}
	};

	/**
	 * Created on the constructing thread, so toasts and UpdateManager are reached from that
	 * thread's Looper.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				dianxinProgressDialog.getPopDialog().dismiss();
				try {
					// isNew true starts the update and false shows an up-to-date toast. A missing
					// isNew, url or content key throws JSONException, which is printed with no
					// toast.
					if(mJsonObject.getBoolean("isNew")){
						String downloadUrl = mJsonObject.getString("url");
						upDate(downloadUrl, mJsonObject.getString("content"));
					} else {
						Toast.makeText(context, "已是最新版本", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
	
			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 更新
	 * 
	 * @param downloadUrl
	 *            下载地址
	 * @param content
	 *            版本更新内容
	 */
	private void upDate(String downloadUrl, String content) {
		// The notes and URL are set before checkUpdateInfo is called; what that call then does is
		// up to UpdateManager.
		UpdateManager mUpdateManager = new UpdateManager(context);
		mUpdateManager.setUpdateMsg(content);
		mUpdateManager.setApkUrl(downloadUrl);
		mUpdateManager.checkUpdateInfo();
	}
}
