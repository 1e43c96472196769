/*
 * Loads one page of posts for a forum board into a list view, and fills header views with the
 * board's picture, name and counts. getBBSList opens a progress dialog and starts a worker thread.
 * The worker posts the board id, row offset, page size and flag as a UTF-8 form, then parses the
 * reply into mJsonObject and signals a Handler. The handler fills the header and turns each row
 * into a HotDiscussion with a status label and a masked name. It then either builds the adapter
 * or, after setMore(true), only refreshes the existing one.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.HotDiscussionAdapter;
import com.cysavio.anhuitelecomservice.imageloader.ImageLoader;
import com.cysavio.anhuitelecomservice.modle.HotDiscussion;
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

public class BBSListHttp {
	private NoHeaderListView listView;
	private Context context;
	private HotDiscussionAdapter hotDiscussionAdapter;
	private JSONObject mJsonObject;
	private Thread mThread;
	/**
	 * Used only for getUrl(), the base that is prefixed to the relative request path and to the
	 * board picture path.
	 */
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private DianxinProgressDialog dianxinProgressDialog;
	// http访问地址
	private String url = "home/android/forumList.htm";
	// 从0开始开始
	private int firstResult = 0;
	/**
	 * Grows across loads: the first load hands this same list object to the adapter, and later
	 * pages are appended to it.
	 */
	private List<HotDiscussion> hotDiscussionList = new ArrayList<HotDiscussion>();
	// 点击具体每个帖子取字段boardId的值get过去,为论坛id
	private String id;
	private ImageView imgBoardImage;
	private TextView tvTypeName;
	private TextView tvTypeNum;
	private TextView tvPostNum;
	// 实例化 加载图片路径
	private ImageLoader mImageLoader;
	/**
	 * Sent unchanged as the flag form parameter with every request.
	 */
	private String falg;
	/**
	 * When false, the handler builds a new adapter; when true, it only refreshes the existing one,
	 * so true needs an earlier successful load.
	 */
	private boolean isMore;
	/**
	 * Filled in the same row iteration as hotDiscussionList, so index i here lines up with row i
	 * of the list; exposed through getMainID.
	 */
	private List<String> mainID = new ArrayList<String>(); 
	private List<String> boardId = new ArrayList<String>();

	// 消息处理
	private static final int MSG_SUCCESS = 0;// 获取目标成功的消息
	private static final int MSG_FAILURE = 1;// 获取目标失败的消息

	/**
	 * @param id
	 *            论坛id
	 * @param listView
	 * @param falg
	 *            标识是公共留言板还是热点讨论
	 * @param imgBoardImage
	 * @param tvTypeName
	 * @param tvTypeNum
	 * @param tvPostNum
	 * @param context
	 */
	public BBSListHttp(String id, NoHeaderListView listView, String falg,
			ImageView imgBoardImage, TextView tvTypeName, TextView tvTypeNum,
			TextView tvPostNum, Context context) {
		this.listView = listView;
		this.context = context;
		this.falg = falg;
		this.id = id;
		this.imgBoardImage = imgBoardImage;
		this.tvTypeName = tvTypeName;
		this.tvTypeNum = tvTypeNum;
		this.tvPostNum = tvPostNum;
		this.mImageLoader = new ImageLoader(context, 60);
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	/**
	 * Creates the dialog before starting the thread because both the worker and the handler
	 * dereference it; each call starts a new thread but reuses the same runnable and its HTTP
	 * client.
	 */
	public void getBBSList() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

	// 子线程
	Runnable runnable = new Runnable() {

		// Created once with the runnable and reused by every thread started from getBBSList; each
		// run replaces the post entity before executing.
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
						4);
				nameValuePairs.add(new BasicNameValuePair("boardId", id));
				nameValuePairs.add(new BasicNameValuePair("firstResult", String
						.valueOf(firstResult)));// 从0开始
				nameValuePairs.add(new BasicNameValuePair("maxResults", "10"));// 每次最多显示10条
				nameValuePairs.add(new BasicNameValuePair("flag", falg));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));
				// A connection that takes longer than 10000 ms to open, or any other exception
				// from here on, ends in the catch block.
				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);

				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				// A body that is not JSON throws JSONException and is reported as a failure, just
				// like a network error.
				mJsonObject = new JSONObject(reuslt);

			} catch (Exception e) {
				// 表示获取不成功
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				// Keeps the success message below from being posted, so each run sends exactly one
				// message.
				tag = false;
			}
			// Runs whether or not the request failed.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);

			if (tag) {
				// The object is attached to the message, but the handler reads the mJsonObject
				// field directly.
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject)
						.sendToTarget();
			}

		}
	};
	// 消息处理
	// 当子线程获取目标成功后,就会在此弹出消息(包括加载失败的消息),用以改变UI界面
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		// Runs on the Looper of the thread that constructed this object, because the Handler is
		// created in a field initializer without a Looper argument; all view updates happen here.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				// 关闭提示框
				dianxinProgressDialog.getPopDialog().dismiss();

				try {
					// A missing key (list, boardPic, typeName, mainPostNum, postNum or any row
					// field) throws JSONException and stops the update at that point; rows added
					// before it stay in the lists.
					JSONArray jsonArray = mJsonObject.getJSONArray("list");
					mImageLoader.DisplayImage(
							ahtsApplication.getUrl()
									+ mJsonObject.getString("boardPic"),
							imgBoardImage, false);
					tvTypeName.setText(mJsonObject.getString("typeName"));
					tvTypeNum.setText(mJsonObject.getString("mainPostNum"));
					tvPostNum.setText(mJsonObject.getString("postNum"));
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject temp = (JSONObject) jsonArray.get(i);

						// 用以显示出文字的((-1审核被拒绝,待补充)
						// （(0有效,待处理)
						// (1有效,已答复)
						// (2有效,已处理)
						// (3有效,已完结,确认解决)
						// fstate=0 & auditing=1 待审核)
						String state = null;
						// The label is chosen in this order: fstate -1 gives 待补充, fstate 0 with
						// auditing 1 gives 待审核, and 1, 2 and 3 get their own labels. Anything
						// else, such as fstate 0 with auditing 0 or an unlisted value like 4,
						// becomes 待处理.
						if (temp.getInt("fstate") == -1) {

							// 审核被拒绝,待补充
							state = "待补充";
						} else if (temp.getInt("fstate") == 0
								&& temp.getInt("auditing") == 1) {

							// fstate=0,并且auditing=1,是待审核
							state = "待审核";
						} else if (temp.getInt("fstate") == 1) {
							state = "已答复";
						} else if (temp.getInt("fstate") == 2) {
							state = "已处理";
						} else if (temp.getInt("fstate") == 3) {
							state = "确认解决";
						} else {
							// fstate=0,并且auditing=0,是待处理
							state = "待处理";
						}

						// 由于显示时,如果是匿名问自动获取的nickename为用户名,则对用户名隐藏
						String nickName = null;

						// Masks the name only when the nickname equals the user name and that user
						// name is not admin.
						if (temp.getString("nickName").equals(
								temp.getString("userName"))
								&& !temp.getString("userName").equals("admin")) {

							// Replaces characters 3 to 6 with four asterisks, e.g. abcdefghijk
							// becomes abc****hijk. StringBuilder.replace clamps the end to the
							// length, so abcde becomes abc****, and Math.min keeps the start valid
							// for names shorter than 3.
							nickName = new StringBuilder(temp.getString("nickName")).replace(
									Math.min(3, temp.getString("nickName").length()), 7,
									"****").toString();
						} else {
							nickName = temp.getString("nickName");
						}

						HotDiscussion hotDiscussion = new HotDiscussion(
								state,
								temp.getString("title"),
								temp.getString("tempTime"),
								nickName,
								temp.getString("detail"),
								temp.getString("agree"),
								temp.getString("reNum"));

						// Adds each row to the offset for the next request, e.g. after a first
						// page of 10 rows the next getBBSList sends firstResult=10.
						firstResult++;
						hotDiscussionList.add(hotDiscussion);
						
						//获取每个id放入mianID里面
						mainID.add(temp.getString("mainID"));
						boardId.add(temp.getString("boardID"));
					}
					// 如果点击加载更多,则isMore为true
					if (!isMore) {
						// 更新界面
						adapter(hotDiscussionList);
					} else {
						// The appended rows are already in the list object the adapter was given;
						// this only redraws. hotDiscussionAdapter is null unless an earlier load
						// ran with isMore false.
						hotDiscussionAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case MSG_FAILURE:
				// 关闭提示框
				dianxinProgressDialog.getPopDialog().dismiss();
				// Covers JSON parse failures in the worker as well as network errors.
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/** 设置承载hotDiscussionAdapter */
	private void adapter(List<HotDiscussion> hotDiscussion) {
		// Builds a fresh adapter over the shared list and attaches it, replacing any adapter the
		// list view already had.
		hotDiscussionAdapter = new HotDiscussionAdapter(hotDiscussion, context);
		listView.setAdapter(hotDiscussionAdapter);
	}
	/**
	 * Returns the live list, which keeps growing with each loaded page.
	 */
	public List<String> getMainID() {
		return mainID;
	}

	public List<String> getBoardId() {
		return boardId;
	}
	
	
	
}
