/*
 * Loads knowledge entries of one category, chosen by typeKey, page by page into a list view.
 * getEssenceKnowledge shows a progress dialog and starts a thread on runnable, which posts page
 * and type_name and parses the reply. mHandler then reads the "rows" array, builds
 * EssenceKnowledge items with server-prefixed image addresses and appends them to
 * essenceKnowledgeList. Each entry's id goes at the same index in id. Unlike the app loaders, no
 * page bound is kept, so every call sends a request.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.EssenceKnowledgeAdapter;
import com.cysavio.anhuitelecomservice.modle.EssenceKnowledge;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;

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

/**
 * 信息精华中的知识Http
 *
 */
public class EssenceKnowledgeHttp {
	private Context context;
	private JSONObject mJsonObject;
	private Thread mThread;
	private EssenceKnowledgeAdapter essenceKnowledgeAdapter;
	private List<EssenceKnowledge> essenceKnowledgeList;
	/**
	 * Kept in step with essenceKnowledgeList: the id at index i belongs to the entry at index i,
	 * since both are appended in the same loop.
	 */
	private List<String> id;
	private NoHeaderListView listView;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	// 发送到服务端的Url
	private String url = "home/android/index.htm";
	/**
	 * Sent as type_name with every request; it is fixed per instance.
	 */
	private String typeKey;
	private DianxinProgressDialog dianxinProgressDialog;
	private int page = 1;
	/**
	 * false makes the next successful load bind a new adapter; true refreshes the existing one,
	 * which needs a prior load with this false.
	 */
	private boolean isMore = false;

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	private static final int MSG_SUCCESS = 0;// 获取成功
	private static final int MSG_FAILURE = 1;// 获取失败

	/**
	 * 
	 * @param typeKey
	 *            --- 分类选择关键字 
	 * @param listView
	 *            --- 相应的listview
	 * @param context
	 */
	public EssenceKnowledgeHttp(String typeKey, NoHeaderListView listView,
			Context context) {
		this.context = context;
		this.typeKey = typeKey;
		this.listView = listView;
		init();
	}

	/**
	 * 进行相应内容的初始化工作
	 */
	private void init() {
		this.essenceKnowledgeList = new ArrayList<EssenceKnowledge>();
		this.id = new ArrayList<String>();
	}

	/**
	 * 对外提供获取服务器数据的接口
	 */
	public void getEssenceKnowledge() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

	/**
	 * One shared instance: each thread from getEssenceKnowledge reuses its client, POST and tag,
	 * so tag is reset at the start of run.
	 */
	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		private HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			tag = true;

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				// page is read here on the worker thread but only incremented by mHandler after a
				// successful parse.
				nameValuePairs.add(new BasicNameValuePair("page", "" + page));
				nameValuePairs.add(new BasicNameValuePair("type_name",
						typeKey));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));
				// A 10 000 millisecond connection timeout; network errors and malformed JSON both
				// end in the catch.
				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				// 得到服务器的返回
				httpResponse = httpClient.execute(httppost);
				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				mJsonObject = new JSONObject(reuslt);
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}

			// Called on success and failure alike, on the dialog stored by the latest
			// getEssenceKnowledge call.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject).sendToTarget();
			}
		}
	};

	/**
	 * Bound to the looper of the thread that builds this object, so list updates and toasts run on
	 * that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MSG_SUCCESS:

				dianxinProgressDialog.getPopDialog().dismiss();

				try {
					JSONArray jsonArray = mJsonObject.getJSONArray("rows");

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject tempJsonObject = (JSONObject) jsonArray
								.get(i);
						// 添加内容到内容集合当中去
						EssenceKnowledge temp = new EssenceKnowledge(ahtsApplication.getUrl()+tempJsonObject.getString("covle"),
								tempJsonObject.getString("title"),
								tempJsonObject.getString("content"),
								ahtsApplication.getUrl()+tempJsonObject.getString("picPath"),
								tempJsonObject.getString("tempTime"),
								tempJsonObject.getString("click"), 
								tempJsonObject.getString("reply"),
								tempJsonObject.getString("stick"));
						essenceKnowledgeList.add(temp);

						id.add(tempJsonObject.getString("id"));
					}
					if (!isMore) {
						adapter();
					} else {
						essenceKnowledgeAdapter.notifyDataSetChanged();
					}
					// Skipped when any item fails to parse; items and ids added before that point
					// stay in both lists.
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

		}

	};

	/**
	 * Returns the live list, not a copy, so it grows with later loads.
	 */
	public List<String> getId() {
		return id;
	}

	/**
	 * 加载完毕数据后更新适配当前的ListView
	 */
	private void adapter() {
		this.essenceKnowledgeAdapter = new EssenceKnowledgeAdapter(
				this.essenceKnowledgeList, context);
		listView.setAdapter(essenceKnowledgeAdapter);
	}
}
