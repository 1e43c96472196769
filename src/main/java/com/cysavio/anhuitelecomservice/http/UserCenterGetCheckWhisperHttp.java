/*
 * Fetches the user's whisper list from the forum server and shows it in a ListView.
 * getAllCheckWhisper opens a progress dialog and starts a worker thread. That thread POSTs the
 * stored user ID and noteContent, parses the reply into mJsonObject and reports back through
 * mHandler. The handler runs on the thread that built this object: it closes the dialog, turns
 * each item into a CheckWhisper appended to checkWhispers, and binds a fresh adapter. Build the
 * object on the UI thread, because the no-argument Handler binds to the creating thread's Looper
 * and the handler touches views.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.CheckWhisperAdapter;
import com.cysavio.anhuitelecomservice.modle.CheckWhisper;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterGetCheckWhisperHttp {
	private static final int MSG_SUCCESS = 0;// 获取成功的标识
	private static final int MSG_FAILURE = 1;// 获取失败的标识
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private String url = "home/android/forumManage.htm";
	private Context context;
	private JSONObject mJsonObject;
	private Thread mThread;
	private DianxinProgressDialog dianxinProgressDialog;
	private ListView sclvCheckWhisper;
	private List<CheckWhisper> checkWhispers;// 存放每条悄悄话数据的列表
	private CheckWhisperAdapter checkWhisperAdapter;// 悄悄话列表的适配器
	private ShareUserName shareUserName;// 获取存储的用户ID和用户名的对象
	private String noteContent;// 作为请求参数url提交

	public UserCenterGetCheckWhisperHttp(Context context,
			ListView sclvCheckWhisper, String noteContent) {
		super();
		this.context = context;
		this.sclvCheckWhisper = sclvCheckWhisper;
		this.noteContent = noteContent;
		checkWhispers = new ArrayList<CheckWhisper>();
		shareUserName = new ShareUserName(context);
	}

	/**
	 * Returns null until a response has been parsed in full, since only adapter() assigns the
	 * field.
	 */
	public CheckWhisperAdapter getCheckWhisperAdapter() {
		return checkWhisperAdapter;
	}

	/**
	 * Each call makes a new dialog and a new Thread, but over the same runnable, so the runnable's
	 * client, request and tag are shared by every call.
	 */
	public void getAllCheckWhisper() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

	/**
	 * 启动适配器，展示内容
	 */
	private void adapter() {
		// Uses whatever list checkWhispers holds when the reply is handled, so a list swapped in
		// with setCheckWhispers before then is the one filled and shown.
		checkWhisperAdapter = new CheckWhisperAdapter(context, checkWhispers);
		sclvCheckWhisper.setAdapter(checkWhisperAdapter);
	}

	// 子线程
	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		// The URL is built when this field is initialised; ahtsApplication and url are declared
		// above it, so they are already set at that point.
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("userId", shareUserName.getShareUserId()));
				nameValuePairs.add(new BasicNameValuePair("url",noteContent));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));
				// Only the connect timeout is set, 10000 ms (10 s); no limit on reading the body
				// is set here.
				httpClient.getParams().setIntParameter(
						HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);
				String reuslt = EntityUtils.toString(httpResponse.getEntity());

				// A body that is not a JSON object throws here and takes the failure branch, the
				// same as a network error.
				mJsonObject = new JSONObject(reuslt);

			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget(); // 请求或解析失败时进入该模块
				tag = false;
			}
			// Runs on both paths, even after the failure message is already queued; 8500 is passed
			// straight to the loading view.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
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
					// Expects {"forum":{"objectList":[...]}}; a missing key or bad item stops the
					// loop, leaving items already added in the list but no adapter bound.
					JSONArray jsonArray = mJsonObject.getJSONObject("forum")
							.getJSONArray("objectList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject temp = (JSONObject) jsonArray.get(i);
						CheckWhisper checkWhisper = new CheckWhisper();
						checkWhisper.setAuthor(temp.getString("userName"));
						// postTime must be numeric because it is read with getLong, and the detail
						// field becomes the content.
						checkWhisper.setPostTime(temp.getLong("postTime"));
						checkWhisper.setTitle(temp.getString("title"));
						checkWhisper.setContent(temp.getString("detail"));
						checkWhisper.setBoardID(temp.getString("boardID"));
						checkWhisper.setId(temp.getString("id"));
						checkWhispers.add(checkWhisper);
					}
					adapter();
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

	public List<CheckWhisper> getCheckWhispers() {
		return checkWhispers;
	}

	public void setCheckWhispers(List<CheckWhisper> checkWhispers) {
		this.checkWhispers = checkWhispers;
	}
}
