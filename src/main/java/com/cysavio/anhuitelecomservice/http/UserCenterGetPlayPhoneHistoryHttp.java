/*
 * Loads the user's phone exchange history page by page from the playphone endpoint into a
 * NoHeaderListView. getHistory starts a worker thread whose runnable POSTs the stored user id, the
 * page and a row count, then parses the reply into mJsonObject. The worker reports through
 * mHandler on the creating thread. On success the handler maps each row to a PlayPhoneHistory,
 * refreshes totalPages, binds or refreshes the adapter and advances page. Callers can read or
 * reset page, the list and the adapter through the accessors.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.PlayPhoneHistoryAdapter;
import com.cysavio.anhuitelecomservice.modle.PlayPhoneHistory;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取兑换手机的历史记录线程
 *
 */
public class UserCenterGetPlayPhoneHistoryHttp {
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private String url = "home/android/playphone.htm";
	private Context context;
	private ShareUserName shareUserName;
	private JSONObject mJsonObject;
	private Thread mThread;
	private List<PlayPhoneHistory> playPhoneHistories;
	private boolean isMore = false;
	private int page = 1;
	/**
	 * -1 means no reply has been seen. After each success it holds the reply's "total", and
	 * getHistory compares it with page. Example: total 2, and after two loads page is 3, so the
	 * next call only shows the end toast.
	 */
	private int totalPages = -1;
	private NoHeaderListView listview;
	private PlayPhoneHistoryAdapter playPhoneHistoryAdapter;
	private DianxinProgressDialog dianxinProgressDialog;

	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	/**
	 * This value is sent unchanged with every request as the rows parameter.
	 */
	private int rows = 6;

	public UserCenterGetPlayPhoneHistoryHttp(Context context,
			NoHeaderListView listview) {
		this.context = context;
		this.listview = listview;
		shareUserName = new ShareUserName(context);
		playPhoneHistories = new ArrayList<PlayPhoneHistory>();
	}

	public void getHistory() {
		// This guard is skipped until a first reply sets totalPages.
		if (totalPages != -1 && page > totalPages) {
			Toast.makeText(context, "已经到底了", Toast.LENGTH_LONG).show();
		} else {
			dianxinProgressDialog = new DianxinProgressDialog(context);
			dianxinProgressDialog.iniDialog();

			mThread = new Thread(runnable);
			mThread.start();
		}
	}

	Runnable runnable = new Runnable() {
		// The client and the post are created once and reused, and each run only swaps the form
		// entity.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		Boolean tag = true;

		public void run() {
			tag = true;
			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				// The user id comes from ShareUserName, which is built from the context in the
				// constructor.
				nameValuePairs
						.add(new BasicNameValuePair("userId", shareUserName
								.getShareUserId()));
				// page is incremented only in the handler after a successful parse, so a failed
				// request retries the same page.
				nameValuePairs.add(new BasicNameValuePair("page", ""
						+ UserCenterGetPlayPhoneHistoryHttp.this.page));
				nameValuePairs.add(new BasicNameValuePair("rows", ""
						+ UserCenterGetPlayPhoneHistoryHttp.this.rows));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));

				httpClient.getParams().setIntParameter(
						HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);

				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				mJsonObject = new JSONObject(reuslt);

			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			// The progress value is set whether the request succeeded or failed.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject)
						.sendToTarget();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				// The dialog is dismissed before parsing, so it closes even when the JSON is
				// missing fields.
				dianxinProgressDialog.getPopDialog().dismiss();
				try {

					JSONArray jsonArray = mJsonObject.getJSONArray("rows");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject temp = (JSONObject) jsonArray.get(i);
						PlayPhoneHistory history = new PlayPhoneHistory();
						// Only the first 10 characters of start_time and end_time are kept. A
						// missing key throws JSONException, which is printed, leaving page
						// unchanged and earlier rows of this reply already appended.
						history.setPhoneType(temp.getString("phone_type"));
						String starttime = temp.getString("start_time");
						starttime = starttime.substring(0, 10);
						history.setStartTime(starttime);
						String endtime = temp.getString("end_time");
						endtime = endtime.substring(0, 10);
						history.setEndTime(endtime);
						playPhoneHistories.add(history);
					}
					// Unlike a one-time read, the total is overwritten on every success, so the
					// end guard follows the latest reply.
					totalPages = mJsonObject.getInt("total");

					// The null check lets the first page bind an adapter even when setMore(true)
					// was called beforehand. After that, isMore decides between rebinding and
					// refreshing.
					if (!isMore || playPhoneHistoryAdapter == null) {
						adapter();
					} else {
						playPhoneHistoryAdapter.notifyDataSetChanged();
					}
					UserCenterGetPlayPhoneHistoryHttp.this.page++;
				} catch (JSONException e) {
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

	private void adapter() {

		// The adapter holds the playPhoneHistories list itself, so appends show after
		// notifyDataSetChanged.
		playPhoneHistoryAdapter = new PlayPhoneHistoryAdapter(context,
				playPhoneHistories);
		listview.setAdapter(playPhoneHistoryAdapter);
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	public PlayPhoneHistoryAdapter getPlayPhoneHistoryAdapter() {
		return playPhoneHistoryAdapter;
	}

	public void setPlayPhoneHistoryAdapter(
			PlayPhoneHistoryAdapter playPhoneHistoryAdapter) {
		// Setting null makes the next successful load bind a new adapter, whatever isMore is.
		this.playPhoneHistoryAdapter = playPhoneHistoryAdapter;
	}

	public int getPage() {
		return page;
	}

	/**
	 * For example, setPage(1) makes the next request fetch the first page again. The list keeps
	 * its old rows unless it is replaced through setPlayPhoneHistories.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	public List<PlayPhoneHistory> getPlayPhoneHistories() {
		return playPhoneHistories;
	}

	public void setPlayPhoneHistories(
			List<PlayPhoneHistory> playPhoneHistories) {
		// The handler appends to whatever list is set here, but an existing adapter still wraps
		// the previous list.
		this.playPhoneHistories = playPhoneHistories;
	}
}
