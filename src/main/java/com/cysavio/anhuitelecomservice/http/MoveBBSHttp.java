/*
 * Loads a list of forum boards from the server and shows it in a GridView through MoveBBSAdapter.
 * getMoveBBS opens a progress dialog and starts a thread that POSTs fixed form fields, parses the
 * reply into mJsonObject and posts a success or failure message to mHandler. On success the
 * handler runs on the creating thread and builds one BBS per "boardList" entry. It fills bbsId and
 * bbsName in the same order, and getBbsId and getBbsName expose them so callers can map a grid
 * position to a board. These lists are filled only after the reply arrives, so they are still
 * empty when getMoveBBS returns.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.MoveBBSAdapter;
import com.cysavio.anhuitelecomservice.modle.BBS;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;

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

public class MoveBBSHttp {
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private JSONObject mJsonObject;
	private Thread mThread;
	private DianxinProgressDialog dianxinProgressDialog;
	private final static int MSG_SUCCESS = 0;// 获取目标数据成功的标识
	private final static int MSG_FAILURE = 1;// 获取目标数据失败的标识
	private Context context;
	private String url = "home/android/bbs.htm";
	private GridView gridView;
	/**
	 * bbsList, bbsName and bbsId are index-aligned: position i in each list refers to the same
	 * board.
	 */
	private List<BBS> bbsList = new ArrayList<BBS>();
	private List<String> bbsName = new ArrayList<String>();
	private List<String> bbsId = new ArrayList<String>();

	public MoveBBSHttp(GridView gridView, Context context) {
		this.context = context;
		this.gridView = gridView;
	}

	// 发送一个post请求
	public void getMoveBBS() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}


	// 发送一个post请求
	Runnable runnable = new Runnable() {
		// The client and request are fields built once with this object, so the URL uses getUrl()
		// at construction time and every later run reuses them.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		Boolean tag=true;
		@Override
		public void run() {// *******************************************************联网获取远程数据

			try {
				// 设置请求参数
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				// Both form values are constants, so every call sends the same request body.
				nameValuePairs.add(new BasicNameValuePair("boardId", "2"));
				nameValuePairs.add(new BasicNameValuePair("num", "3"));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));

				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);
				// No charset is given here, so EntityUtils uses the charset the response declares,
				// or the library default when it declares none.
				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				mJsonObject = new JSONObject(reuslt);
			} catch (Exception e) {
				dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag=false;
			}
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
			/*
			 * 在主线程操作UI
			 */
			if(tag){
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject).sendToTarget();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				dianxinProgressDialog.getPopDialog().dismiss();// 进度条结束
				try {

					JSONArray jsonArray = mJsonObject.getJSONArray("boardList");
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each board carries a "list" array of posts, and only their titles are
						// kept in order; a board with three posts yields three titles.
						JSONObject temp = (JSONObject) jsonArray.get(i);
						List<String> listTitle = new ArrayList<String>();
						for (int j = 0; j < temp.getJSONArray("list").length(); j++) {
							listTitle.add(temp.getJSONArray("list")
									.getJSONObject(j).getString("title"));
						}
						// The board's "url" is relative to the base URL, and every BBS gets the
						// same fixed label text.
						BBS bbs = new BBS(ahtsApplication.getUrl() + temp.getString("url"),
								temp.getString("name"), "我要提问", listTitle);
						bbsList.add(bbs);
						bbsId.add(temp.getString("id"));
						bbsName.add(temp.getString("name"));
					}
					// The adapter is set only after every entry parses; a JSONException partway
					// through leaves the grid unchanged, while the lists keep the boards already
					// added.
					adapter(bbsList);
				} catch (JSONException e) {
					e.printStackTrace();

				}

				break;
			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();// 进度条结束
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;

			}
		}
	};

	/**
	 * Returns the live list that the handler appends to, not a snapshot.
	 */
	public List<String> getBbsName() {
		return bbsName;
	}

	/**
	 * Replaces the grid's adapter with one wrapping the accumulated board list.
	 */
	private void adapter(List<BBS> bbs) {
		MoveBBSAdapter moveBBSAdapter = new MoveBBSAdapter(bbs, context);
		gridView.setAdapter(moveBBSAdapter);
	}

	public List<String> getBbsId() {
		return bbsId;
	}

}
