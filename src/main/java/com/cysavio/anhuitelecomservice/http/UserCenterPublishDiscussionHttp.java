/*
 * Loads the current user's own posts and replies from the server and binds them to two list views.
 * getDiscussion opens the progress dialog and starts a thread running runnable. runnable posts the
 * user id, parses the reply into mJsonObject and messages mHandler. On the constructing thread,
 * mHandler dismisses the dialog and either turns the two JSON arrays into PublishDiscussion and
 * ReplyDiscussion lists or shows a failure toast. The lists go to the views through adapterPublish
 * and adapterReply. The dialog and mJsonObject are shared between the worker and the handler, and
 * getDiscussion must run first so the dialog exists.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.adapter.PublishDiscussionAdapter;
import com.cysavio.anhuitelecomservice.adapter.ReplyDiscussionAdapter;
import com.cysavio.anhuitelecomservice.modle.PublishDiscussion;
import com.cysavio.anhuitelecomservice.modle.ReplyDiscussion;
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

public class UserCenterPublishDiscussionHttp {
	
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private Thread mThread;

	private ShareUserName shareUserName;

	private Context context;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	/**
	 * Relative path, appended to ahtsApplication.getUrl() when runnable builds its HttpPost.
	 */
	private String url = "home/android/myPost.htm";
	private ListView lvPublished;
	private ListView lvReply;
	private DianxinProgressDialog dianxinProgressDialog;
	private JSONObject mJsonObject;
	
	public UserCenterPublishDiscussionHttp(Context context, ListView lvPublished, ListView lvReply){
		this.context = context;
		this.lvPublished = lvPublished;
		this.lvReply = lvReply;
		shareUserName = new ShareUserName(context);
	}
	
	public void getDiscussion(){
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}
	
	/**
	 * The client, request and tag flag are created once with this instance and reused by every
	 * run.
	 */
	Runnable runnable = new Runnable() {
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null ;
		Boolean tag = true;
		
		@Override
		public void run() {
			
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair> (1);
				nameValuePairs.add(new BasicNameValuePair("userId", shareUserName.getShareUserId()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				// Ten-second connection timeout (10000 ms), applied before execute.
				httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);
				
				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				mJsonObject =  new JSONObject(reuslt); 
				
			} catch (Exception e) {

				// Any exception, from encoding the form to parsing the JSON, sends MSG_FAILURE;
				// setting tag false keeps the success message below from also being sent.
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			// Runs whether or not the request failed.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
			if(tag){  //请求成功的情况下
				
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
					// Expects the response to hold ownMainList, an object whose objectList is an
					// array of post objects.
					JSONArray jsonArrayPublish = mJsonObject.getJSONObject("ownMainList").getJSONArray("objectList");
					List<PublishDiscussion> publishDiscussionList = new ArrayList<PublishDiscussion>();
					// statue is reassigned in every branch below, so no label carries over from
					// one item to the next.
					String statue = "";
					for (int i = 0; i < jsonArrayPublish.length(); i++) {
						JSONObject temp = jsonArrayPublish.getJSONObject(i);
						// Branch order sets the label: fstate -1 first; fstate 0 gets the second
						// label only when auditing is 1; 1, 2 and 3 each get their own. Anything
						// else falls to the last label, e.g. fstate 0 with auditing 0, or fstate
						// 7.
						if(temp.getInt("fstate")==-1){
							statue = "待补充";
						} else if ((temp.getInt("fstate")==0) && (temp.getInt("auditing")==1)) {
							statue = "待审核";
						} else if (temp.getInt("fstate")==1) {
							statue = "已答复";
						} else if (temp.getInt("fstate")==2) {
							statue = "已处理";
						} else if (temp.getInt("fstate")==3) {
							statue = "确认解决";
						} else {
							statue = "待处理";
						}
						PublishDiscussion publishDiscussion = new PublishDiscussion(temp.getString("title"), statue, temp.getString("boardName"));
						publishDiscussionList.add(publishDiscussion);
					}
					// The published list is bound before the reply array is read, so a JSON error
					// in the reply part still leaves the published list shown and the reply list
					// unchanged.
					adapterPublish(publishDiscussionList);
					
					// Replies use the same shape under ownReList.objectList.
					JSONArray jsonArrayReply = mJsonObject.getJSONObject("ownReList").getJSONArray("objectList");
					List<ReplyDiscussion> replyDiscussionList = new ArrayList<ReplyDiscussion>();
					for (int i = 0; i < jsonArrayReply.length(); i++) {
						JSONObject temp = jsonArrayReply.getJSONObject(i);
						// Reply items keep only title and board name; no status is derived for
						// them.
						ReplyDiscussion replyDiscussion = new ReplyDiscussion(temp.getString("title"), temp.getString("boardName"));
						replyDiscussionList.add(replyDiscussion);
					}
					adapterReply(replyDiscussionList);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
	
			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 适配我发表的帖子列表
	 * 
	 * @param publishDiscussion
	 */
	private void adapterPublish(List<PublishDiscussion> publishDiscussion) {
		// A new adapter is built on each call and replaces whatever the list view showed before.
		PublishDiscussionAdapter publishDiscussionAdapter = new PublishDiscussionAdapter(publishDiscussion, context);
		lvPublished.setAdapter(publishDiscussionAdapter);
	}
	/**
	 * 适配我的跟帖列表
	 * 
	 * @param replyDiscussion
	 */
	private void adapterReply(List<ReplyDiscussion> replyDiscussion) {
		// As with the published list, the new adapter replaces the previous one.
		ReplyDiscussionAdapter replyDiscussionAdapter = new ReplyDiscussionAdapter(replyDiscussion, context);
		lvReply.setAdapter(replyDiscussionAdapter);
	}
	
}
