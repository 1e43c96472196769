/*
 * Loads the user's bookmark list page by page into a NoHeaderListView. getCollectionManagement
 * shows a progress dialog and starts a worker thread that POSTs the page number, the stored user
 * ID and the server base path. The parsed reply is handed to mHandler on the creating thread,
 * which appends each bookmark to collectionList. It then either binds a new adapter or, after
 * setMore(true), refreshes the existing one, and advances page. Call setMore(true) only after a
 * first load has bound the adapter.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.CollectionManagementAdapter;
import com.cysavio.anhuitelecomservice.modle.Collection;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterGetCollectionManagementHttp {
	private static final int MSG_SUCCESS = 0;// 获取成功的标识
	private static final int MSG_FAILURE = 1;// 获取失败的标识
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private String url = "home/android/bookMarkManage.htm";
	private Context context;
	private JSONObject mJsonObject;
	private Thread mThread;
	private NoHeaderListView listview;
	private DianxinProgressDialog dianxinProgressDialog;
	private List<Collection> collectionList;// 收藏列表
	private CollectionManagementAdapter collectionManagementAdapter;// 收藏列表适配器对象
	private ShareUserName shareUserName;
	/**
	 * Next page to request; starts at 1 and rises by one after each fully parsed reply, so a
	 * failed load asks for the same page again.
	 */
	private int page = 1;// 取出数据的页数
	private boolean isMore = false;// 是否为加载更多

	public UserCenterGetCollectionManagementHttp(Context context,
			NoHeaderListView listview) {
		super();
		this.context = context;
		this.listview = listview;
		collectionList = new ArrayList<Collection>();
		shareUserName = new ShareUserName(context);
	}

	/**
	 * Reuses the one runnable, so its client and request object serve every page load.
	 */
	public void getCollectionManagement() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

	/**
	 * 启动适配器，展示内容
	 */
	private void adapter() {
		collectionManagementAdapter = new CollectionManagementAdapter(
				collectionList, context);
		listview.setAdapter(collectionManagementAdapter);
	}

	/**
	 * Chooses refresh-in-place over a new adapter for the next successful reply; the choice stays
	 * until changed.
	 */
	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	// 子线程
	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			// Reset on each run because the same runnable object runs again for later pages;
			// without it, one failure would block every later success message.
			tag = true;
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						3);
				nameValuePairs.add(new BasicNameValuePair("page", page + ""));
				nameValuePairs.add(new BasicNameValuePair("userId", shareUserName.getShareUserId()));
				// The path field carries the server base URL itself, taken from
				// ahtsApplication.getUrl().
				nameValuePairs.add(new BasicNameValuePair("path",ahtsApplication.getUrl()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));
				httpClient.getParams().setIntParameter(
						HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);
				String reuslt = EntityUtils.toString(httpResponse.getEntity());

				mJsonObject = new JSONObject(reuslt);

			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget(); // 请求或解析失败时进入该模块
				tag = false;
			}
			// 8100 is passed to the loading view on both the success and the failure path.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject).sendToTarget();
			}
		}
	};

	/**
	 * Handler 用于根据子线程的状态，执行相应的操作
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				dianxinProgressDialog.getPopDialog().dismiss();
				try {
					// Expects {"bookMark":{"objectList":[...]}}, with bookMarkName and isShare
					// strings in each item.
					JSONArray jsonArray = mJsonObject.getJSONObject("bookMark")
							.getJSONArray("objectList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject temp = (JSONObject) jsonArray.get(i);
						Collection collection = new Collection(
								temp.getString("bookMarkName"),
								temp.getString("isShare"));
						collectionList.add(collection);
					}
					// Example: the first call, with isMore false and page 1, binds a new adapter
					// and page becomes 2. After setMore(true), the next call posts page=2, appends
					// its items to the same list and notifies the adapter.
					if (!isMore) {
						adapter();
					} else {
						collectionManagementAdapter.notifyDataSetChanged();
					}
					// Skipped when parsing throws, so page advances only on a full parse.
					page++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

}
