/*
 * Loads the list of common problems for one type, page by page, into a list view. getCommonProblem
 * opens a progress dialog and starts a worker. The worker posts the page number, a row count of 10
 * and the type key, then parses the reply into mJsonObject. The handler turns each row into a
 * CommonProblem and records its problem_id. It then builds the adapter on the first load or only
 * refreshes it after setMore(true), and advances page. Rows and ids are appended in the same loop,
 * so getId() index i belongs to row i.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.CommonProblemsAdatper;
import com.cysavio.anhuitelecomservice.modle.CommonProblem;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonProblemsHttp {
	private NoHeaderListView listView;
	private Context context;
	private CommonProblemsAdatper commonProblemsAdatper;
	private JSONObject mJsonObject;
	/**
	 * Problem ids in the order their rows were loaded, aligned by index with commonProblemList.
	 */
	private List<String> id;
	private Thread mThread;
	private List<CommonProblem> commonProblemList;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private DianxinProgressDialog dianxinProgressDialog;
	//http访问地址
	private String url = "home/android/question.htm";
	// 页码从1开始
	private int page = 1;
	private String typeKey;
	/**
	 * Stays false until a caller changes it; while it is false, each successful load builds a new
	 * adapter instead of refreshing.
	 */
	private boolean isMore = false;

	// 消息处理
	private static final int MSG_SUCCESS = 0;// 获取目标成功的消息
	private static final int MSG_FAILURE = 1;// 获取目标失败的消息

	public CommonProblemsHttp(String typeKey, NoHeaderListView listView,
			Context context) {
		this.typeKey = typeKey;
		this.listView = listView;
		this.context = context;
		commonProblemList = new ArrayList<CommonProblem>();
		id = new ArrayList<String>();
	}

	/**
	 * Every call reuses the same runnable, HTTP client and page counter, so repeated calls step
	 * through the pages.
	 */
	public void getCommonProblem() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

	// 子线程
	Runnable runnable = new Runnable() {

		// Shared across runs; each run sets a new entity on the same HttpPost.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			// 每次请求重新开始
			tag = true;
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						3);
				nameValuePairs.add(new BasicNameValuePair("page", String
						.valueOf(page)));// 当前页码
				nameValuePairs.add(new BasicNameValuePair("rows", "10"));// 每次最多显示10条
				// type_name carries the typeKey given to the constructor, unchanged for every
				// page.
				nameValuePairs.add(new BasicNameValuePair("type_name", typeKey));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));
				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);

				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				// Reached only when the request succeeded; a body that is not JSON throws here and
				// the catch block posts MSG_FAILURE.
				mJsonObject = new JSONObject(reuslt);

			} catch (Exception e) {
				// 表示获取不成功
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			// Runs on both the success and the failure path.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);

			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject)
						.sendToTarget();
			}

		}
	};
	// 消息处理
	// 当子线程获取目标成功后,就会在此弹出消息(包括加载失败的消息),用以改变UI界面
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		// Executes on the thread whose Looper the Handler was bound to at construction, normally
		// the UI thread, which the list and toast calls require.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				// 关闭提示框
				dianxinProgressDialog.getPopDialog().dismiss();
				try {
					// Rows are read from the rows array, and each needs icon, title and
					// problem_id; a missing key throws and skips both the adapter update and
					// page++.
					JSONArray jsonArray = mJsonObject.getJSONArray("rows");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject temp = (JSONObject) jsonArray.get(i);
						CommonProblem commonProblem = new CommonProblem(
								temp.getString("icon"), temp.getString("title"));
						commonProblemList.add(commonProblem);
						id.add(temp.getString("problem_id"));
					}
					// 如果点击加载更多,则isMore为true
					if (!isMore) {
						// 更新界面
						adapter();
					} else {
						// 更换数据
						commonProblemsAdatper.notifyDataSetChanged();
					}
					// page advances only after a parse with no exception, e.g. page 1 loads, page
					// becomes 2, and the next call asks for page 2; a failed load repeats the same
					// page.
					page++;
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case MSG_FAILURE:
				// 关闭提示框
				dianxinProgressDialog.getPopDialog().dismiss();
				// Covers network errors, the connection timeout and JSON parse failures from the
				// worker.
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/** 设置承载commonProblemsAdatper */
	private void adapter() {
		// The adapter gets the accumulated list plus typeKey, and the new adapter replaces any
		// adapter already on the list view.
		commonProblemsAdatper = new CommonProblemsAdatper(commonProblemList,
				context, typeKey);
		listView.setAdapter(commonProblemsAdatper);
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	/**
	 * Returns the live list, which keeps growing with each page.
	 */
	public List<String> getId() {
		return id;
	}

}
