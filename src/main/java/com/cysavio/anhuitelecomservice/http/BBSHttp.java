/*
 * Loads the board list with a POST (boardId 1, num 0) on a background thread. On the handler's
 * thread, each boardList entry becomes a BBS item shown by a HotBBSAdapter in the given GridView.
 * Each board's id and name are also recorded in parallel lists that callers read through getBbsId
 * and getBbsName, where index i in both refers to grid item i. refreshImageGridview then sizes the
 * grid as a single horizontal row with one column per board.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.adapter.HotBBSAdapter;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSHttp {
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private JSONObject mJsonObject;
	private Thread mThread;
	private Context context;
	private GridView gridView;
	private DianxinProgressDialog dianxinProgressDialog;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private String url = "home/android/bbs.htm";
	/**
	 * The three lists are only appended to and never cleared, so a second getBBS call adds the
	 * boards again after the first set.
	 */
	private List<BBS> bbsList = new ArrayList<BBS>();
	private List<String> bbsId = new ArrayList<String>();
	private List<String> bbsName = new ArrayList<String>();
	public BBSHttp(GridView gridView,Context context) {
		this.context = context;
		this.gridView = gridView;
	}

	/**
	 * The dialog is created before the thread starts because the worker calls getCustomClipLoading
	 * on it.
	 */
	public void getBBS() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		Boolean tag = true;

		@Override
		public void run() {
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("boardId", "1"));
				nameValuePairs.add(new BasicNameValuePair("num", "0"));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				// 请求超时
				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);
				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				// Parsing happens on the worker, so a body that is not a JSON object takes the
				// failure path.
				mJsonObject = new JSONObject(reuslt);

			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
			if (tag) {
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
				dianxinProgressDialog.getPopDialog().dismiss();
				try {
					JSONArray jsonArray = mJsonObject.getJSONArray("boardList");
					for(int i = 0;i<jsonArray.length();i++){
						// Each entry must carry url, name and id strings. A missing key throws
						// JSONException, which leaves earlier entries in the lists but skips
						// setting the adapter and resizing the grid.
						JSONObject temp = (JSONObject) jsonArray.get(i);
						// The image URL is the base URL plus the entry's relative url; the third
						// argument is a fixed label used for every item.
						BBS bbs = new BBS(ahtsApplication.getUrl()+temp.getString("url"),
								temp.getString("name"),"我要提问");
						bbsList.add(bbs);
						bbsId.add(temp.getString("id"));
						bbsName.add(temp.getString("name"));
					}
					// The adapter is set before the grid is resized, and both use the full
					// accumulated list.
					adapter(bbsList);
					refreshImageGridview(jsonArray.length());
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
	private void adapter(List<BBS> bbs){
		HotBBSAdapter hotBBSAdapter = new HotBBSAdapter(bbs,context);
		gridView.setAdapter(hotBBSAdapter);
	}
	/**
	 * Returns the live list, not a copy; it is empty until a load succeeds.
	 */
	public List<String> getBbsId(){
		return bbsId;
	}
	public List<String> getBbsName(){
		return bbsName;
	}
	/**
	 * Example: size 5 starts with columnNumber 1; 5 % 1 is 0, so columnNumber becomes 5, the width
	 * is 5 × (itemWidth + gap) and the height is itemHeight + gap. With a divisor of 1 the
	 * remainder branch never runs, so the column count always equals size.
	 */
	private void refreshImageGridview(int size) {
		int itemSize = size;
		int columnNumber = 1;
		int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.image_gridview_width);
		// The height also reads image_gridview_width, so each cell is sized as a square.
		int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.image_gridview_width);
		if (itemSize%columnNumber !=0) {
			columnNumber = itemSize/columnNumber+1;
		}else{
			columnNumber = itemSize/columnNumber;
		}
		
		int gridViewWidth = columnNumber * (itemWidth + context.getResources().getDimensionPixelSize(R.dimen.image_gridview_gap));
		// 单行显示
		int gridViewHeight = itemHeight + context.getResources().getDimensionPixelSize(R.dimen.image_gridview_gap);
 
		
		//设置GridView大小
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridViewWidth, gridViewHeight);
		// LinearLayout.LayoutParams requires the GridView's parent to be a LinearLayout.
		gridView.setLayoutParams(params);
 
		//Grid列数，等于item个数
		gridView.setColumnWidth(itemWidth);
		gridView.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.image_gridview_gap));
		gridView.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.image_gridview_gap));
		// NO_STRETCH keeps every column at itemWidth, so the columns fill exactly the width
		// computed above.
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(columnNumber);
	}
}
