/*
 * Loads the user's inbox whispers one page at a time into a list view, keeping every loaded item
 * in one growing list. getInboxHowWhispers decides whether another page may be fetched, then opens
 * a progress dialog and starts a thread that posts the user id and current page. On the handler's
 * thread the reply is parsed into WhisperBox objects and appended. The page total is taken from
 * the first reply, and the list either gets a new adapter or is refreshed, depending on isMore.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.WhisperInboxAdapter;
import com.cysavio.anhuitelecomservice.modle.WhisperBox;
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

public class UserCenterGetInBoxWhisperHttp {
	// 必须在 runnable 之前初始化，runnable 的字段初始化会用到
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private String url = "home/android/inbox.htm";
	private Context context;
	private NoHeaderListView listview;
	private DianxinProgressDialog dianxinProgressDialog;

	private ShareUserName shareUserName;
	private JSONObject mJsonObject;
	private final static int MSG_SUCCESS = 0;// 获取目标数据成功的标识
	private final static int MSG_FAILURE = 1;// 获取目标数据失败的标识

	private Thread mThread;
	private WhisperInboxAdapter whisperInboxAdapter;
	private List<WhisperBox> whisperBoxs;
	/**
	 * When false, the next successful load builds a fresh adapter. When true, it only refreshes
	 * whisperInboxAdapter, so true needs an adapter created by an earlier load made while this was
	 * false.
	 */
	private boolean isMore = false;
	private int page = 1;// 默认获得第一页
	private int totalPages = -1;// 总页数初始值为-1,-1为默认值

	public UserCenterGetInBoxWhisperHttp(Context context, NoHeaderListView listview) {
		this.context = context;
		this.listview = listview;
		shareUserName = new ShareUserName(context);
		whisperBoxs = new ArrayList<WhisperBox>();
	}

	public void getInboxHowWhispers() {
		// A value of -1 means no reply has set the total yet, so the first call always fetches.
		// With allPage 3, page becomes 2, 3 and 4 after three loads, and the fourth call finds 4 >
		// 3 and only shows the end-of-list toast.
		if (totalPages != -1) {
			if (page > totalPages) {
				Toast toast = Toast.makeText(context, "已经到底了", Toast.LENGTH_LONG);
				toast.show();
			} else {
				dianxinProgressDialog = new DianxinProgressDialog(context);
				dianxinProgressDialog.iniDialog();
				mThread = new Thread(runnable);
				mThread.start();
			}
		} else {
			dianxinProgressDialog = new DianxinProgressDialog(context);
			dianxinProgressDialog.iniDialog();
			mThread = new Thread(runnable);
			mThread.start();
		}
	}

	Runnable runnable = new Runnable() {

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			tag = true;
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("userId", shareUserName.getShareUserId()));
				// page is read here on the worker thread but advanced only by the handler after a
				// full parse, so a failed request asks for the same page again next time.
				nameValuePairs.add(new BasicNameValuePair("page", "" + page));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);
				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				mJsonObject = new JSONObject(reuslt);
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();// 告数据获取失败，并提示
				tag = false;
			}

			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);

			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject).sendToTarget();// 发送消息
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS: {// 获取数据成功
				dianxinProgressDialog.getPopDialog().dismiss();
				JSONArray jsonArray;

				try {
					// 解析json数组
					JSONObject jsonObject = mJsonObject.getJSONObject("inlist");
					jsonArray = jsonObject.getJSONArray("objectList");
					// Items go straight into the list the adapter holds. If a later item lacks a
					// key, the items already added stay in the list, but page is not advanced.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject temp = (JSONObject) jsonArray.get(i);
						WhisperBox inBox = new WhisperBox();
						inBox.setIsNew(temp.getInt("isNew"));
						inBox.setId(temp.getString("id"));
						inBox.setToID(temp.getString("toID"));
						inBox.setFromNickName(temp.getString("fromNickName"));
						inBox.setNoteTitle(temp.getString("noteTitle"));
						inBox.setCreateTime(temp.getString("createTime"));
						inBox.setNoteContext(temp.getString("noteContext"));
						whisperBoxs.add(inBox);
					}
					// The total is read only from the first successful reply and is not refreshed
					// afterwards.
					if (totalPages == -1) {
						JSONObject jsonPage = jsonObject.getJSONObject("pages");
						totalPages = jsonPage.getInt("allPage");
					}

					if (!isMore) {
						adapter();
					} else {
						whisperInboxAdapter.notifyDataSetChanged();
					}
					// Reached only when parsing and the adapter update both succeed, so the next
					// call requests the following page.
					page++;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
				break;
			case MSG_FAILURE: {// 获取数据失败
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast toast = Toast.makeText(context, "获取失败", Toast.LENGTH_LONG);
				toast.show();
			}
				break;
			}

		}
	};

	/**
	 * The adapter wraps the shared whisperBoxs list, so later appends appear after
	 * notifyDataSetChanged without a new adapter.
	 */
	private void adapter() {
		whisperInboxAdapter = new WhisperInboxAdapter(context, whisperBoxs);
		listview.setAdapter(whisperInboxAdapter);

	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	/**
	 * Null until a successful load has run with isMore false.
	 */
	public WhisperInboxAdapter getWhisperInboxAdapter() {
		return whisperInboxAdapter;
	}

	/**
	 * Returns the live list that the adapter displays, not a copy.
	 */
	public List<WhisperBox> getWhisperBoxs() {
		return whisperBoxs;
	}

}
