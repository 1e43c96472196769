/*
 * Loads the user's points detail page by page from the pointDetail endpoint into a
 * NoHeaderListView. getPointDetail starts a worker thread whose runnable POSTs the page and the
 * stored user id, then keeps the parsed reply in mJsonObject. mHandler, bound to the creating
 * thread, turns each entry under pointDetail.objectList into a Point, appends it to pointList,
 * binds or refreshes the adapter according to isMore and advances page. No total is tracked, so
 * every call sends a request for the next page.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.PointsDetailAdapter;
import com.cysavio.anhuitelecomservice.modle.Point;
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
 * 获取积分明细获取页面线程
 *
 */
public class UserCenterGetPointDetailHttp {
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private String url = "home/android/pointDetail.htm";// 获取积分明细网址
	private Context context;
	private ShareUserName shareUserName;
	private JSONObject mJsonObject;
	private Thread mThread;
	private List<Point> pointList;
	/**
	 * page starts at 1 and is incremented only after a reply parses fully.
	 */
	private int page = 1;
	/**
	 * false means the next success binds a new adapter, and true means it refreshes the existing
	 * one. true therefore relies on an earlier page having called adapter().
	 */
	private boolean isMore = false;
	private NoHeaderListView listview;
	private PointsDetailAdapter pointsDetailAdapter;
	private DianxinProgressDialog dianxinProgressDialog;

	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;

	public UserCenterGetPointDetailHttp(Context context, NoHeaderListView listview) {
		this.context = context;
		this.listview = listview;
		shareUserName = new ShareUserName(context);
		pointList = new ArrayList<Point>();
	}

	public void getPointDetail() {
		// Each call builds its own dialog. The worker updates its progress, and the handler
		// dismisses it.
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();

		mThread = new Thread(runnable);
		mThread.start();
	}
	Runnable runnable = new Runnable(){
		// These are created once with the runnable and reused across calls, and only the entity is
		// replaced per request.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl()+url);
		HttpResponse httpResponse = null;
		Boolean tag = true;
		
		public void run(){
			// The flag is reset each run so a previous failure does not block this run's success
			// message.
			tag = true;
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("page", ""+page));
				nameValuePairs.add(new BasicNameValuePair("userId",shareUserName.getShareUserId()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				
				httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);
				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				// Network, I/O and parse errors all go to the catch and yield a single failure
				// message.
				mJsonObject = new JSONObject(reuslt);
				
			}catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			// The progress value is set on both paths, before the success message is posted.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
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
				// The dialog is dismissed first, so it closes even if the parsing below throws.
				dianxinProgressDialog.getPopDialog().dismiss();
				try {
					// The rows sit two levels down, in pointDetail then objectList. A missing
					// level or key throws JSONException, which is only printed.
					JSONArray jsonArray = mJsonObject
							.getJSONObject("pointDetail").getJSONArray(
									"objectList");
					for(int i=0;i<jsonArray.length();i++){
						JSONObject temp = (JSONObject) jsonArray.get(i);
						// All five fields are read as strings and passed to Point in this order:
						// userName, pointType, pointNumber, userTotal, gotPointTime.
						Point point = new Point(temp.getString("userName"),
								temp.getString("pointType"), temp.getString("pointNumber"),
								temp.getString("userTotal"), temp.getString("gotPointTime"));
						pointList.add(point);
					}
					if(!isMore){
						adapter();
					}else{
						pointsDetailAdapter.notifyDataSetChanged();
					}
					// page advances only when every entry parsed. On an error, entries read before
					// it stay in pointList and the same page is requested next time.
					UserCenterGetPointDetailHttp.this.page++;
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
	
	private void adapter(){
		
		// The adapter wraps pointList itself, so rows appended later appear after
		// notifyDataSetChanged.
		pointsDetailAdapter = new PointsDetailAdapter(pointList, context);
		listview.setAdapter(pointsDetailAdapter);
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
	
}
