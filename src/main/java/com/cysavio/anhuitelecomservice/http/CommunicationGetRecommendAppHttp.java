/*
 * Fetches recommended apps in pages of six into a list view, using the same threading and paging
 * as the hot spot loader. The difference is in how the reply is read: items come from "objectList"
 * and the page bound from "allPage". getRecommendApps shows a dialog and starts a thread on
 * runnable, which stores the parsed reply in mJsonObject. mHandler then appends the items to
 * recommendApps and binds or refreshes the adapter on its own thread. The apk URL is not read for
 * these items.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.CommunicationHotSpotAppAdapter;
import com.cysavio.anhuitelecomservice.modle.CommunicationHotSpotApp;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationGetRecommendAppHttp
{
	private Context context;
	
	/**
	 * Shared by every page load; the adapter holds this list, so appended items appear after
	 * notifyDataSetChanged.
	 */
	private List<CommunicationHotSpotApp> recommendApps;
	
	private ShareUserName shareUserName;
	
	private NoHeaderListView listview;
	
	private JSONObject mJsonObject;
	private DianxinProgressDialog dianxinProgressDialog;
	
	private Thread mThread;
	/**
	 * Must be set before runnable is created, since runnable's HttpPost builds its address from
	 * this and url when the field initialises.
	 */
	private AHTSApplication ahtsApplication = new AHTSApplication();
	
	private CommunicationHotSpotAppAdapter recommendAppAdapter;
	
	// 发送到服务端的Url
	private String url = "home/android/application.htm";
	
	private boolean isMore = false;

	public CommunicationGetRecommendAppHttp(Context context,NoHeaderListView listview)
	{
		this.context = context;
		this.listview = listview;
		
		shareUserName = new ShareUserName(this.context);
		recommendApps = new ArrayList<CommunicationHotSpotApp>();
	}
	private int page = 1;
	private int rows = 6;
	/**
	 * Stays -1 until a reply is parsed; after that, getRecommendApps refuses to load once page
	 * passes it.
	 */
	private int totalPages = -1;
	private static final int MSG_SUCCESS = 0;// 获取成功
	private static final int MSG_FAILURE = 1;// 获取失败
	public void getRecommendApps()
	{
		// Example: with allPage 2, two successful loads move page from 1 to 3, so the next call
		// only shows the toast.
		if (totalPages != -1) {
			if (page > totalPages) {
				Toast.makeText(context, "已经到底了", Toast.LENGTH_LONG).show();
				return;
			}
		}
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

	/**
	 * A single Runnable reused by each new thread, so httpClient, httppost and tag carry over
	 * between requests; tag is set to true again at the start of run.
	 */
	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl()+ url);
		HttpResponse httpResponse = null;
		Boolean tag = true;
		@Override
		public void run() {
			tag = true;

			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);

				nameValuePairs.add(new BasicNameValuePair("page"
						, page
								+ ""));
				nameValuePairs.add(new BasicNameValuePair("rows"
						, rows
								+ ""));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));
				// The connection timeout is in milliseconds, giving 10 seconds; a failed request
				// or an unparseable body both take the catch branch.
				httpClient.getParams()
				.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				// 得到服务器的相应
				httpResponse = httpClient.execute(httppost);
				String result = EntityUtils.toString(httpResponse.getEntity());
				mJsonObject = new JSONObject(result);
				
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
		
			// Runs for both outcomes, on the dialog object stored by the most recent
			// getRecommendApps call.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject).sendToTarget();
			}
		}
	};
	
	/**
	 * Bound to the looper of the thread that constructs this object, so parsing results, adapter
	 * work and toasts all run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_SUCCESS:

				dianxinProgressDialog.getPopDialog().dismiss();
				
				try {
					JSONArray jsonArray = mJsonObject.getJSONArray("objectList");
					
					for(int i = 0;i < jsonArray.length();i++) {
						
						JSONObject temp = (JSONObject) jsonArray.get(i);
						
						CommunicationHotSpotApp recommendApp = new CommunicationHotSpotApp();
						recommendApp.setAppName(temp.getString("title"));
						recommendApp.setAppDescription(temp.getString("description"));
						recommendApp.setAppIconUri(temp.getString("coverUrl"));
						recommendApp.setFileSize(temp.getString("fileSize"));
						recommendApp.setId(temp.getString("id"));
						
						recommendApps.add(recommendApp);
					}
					if (totalPages == -1) 
					{
						totalPages = mJsonObject.getInt("allPage");
					}
					// The refresh branch needs recommendAppAdapter, which exists only after a load
					// with isMore false; page advances on either branch.
					if(!isMore) {
						adapter();
						page ++;
					}else {
						recommendAppAdapter.notifyDataSetChanged();
						page ++;
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
				

				break;

			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;
			}

		}

	};
	
	/**
	 * Binds a new adapter over the shared recommendApps list, replacing any adapter bound earlier.
	 */
	private void adapter() 
	{
		recommendAppAdapter = new CommunicationHotSpotAppAdapter(this.context, recommendApps);
		listview.setAdapter(recommendAppAdapter);
	}
	public boolean isMore() {
		return isMore;
	}
	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
	
	
}
