/*
 * Asks the server to remove one friend of the current user and, if the reply reports success,
 * drops that friend from the local lists. The constructor takes the friend name, the list of
 * names, the list position and the object that holds the friends adapter. deleteFriend opens a
 * progress dialog and starts a worker thread. The worker posts userId and friendName as a UTF-8
 * form and keeps the reply in result. It then signals mHandler, which closes the dialog and shows
 * a toast on the thread that built this object.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 功能：用户中心-删除带友
 */
public class UserCenterDeleteFriendHttp {
	private Context context;
	private DianxinProgressDialog dianxinProgressDialog;
	private AHTSApplication ahtsApplication=new AHTSApplication();
	private String url="home/android/delFriend.htm";
	private Thread mThread;
	private ShareUserName shareUserName;
	private String friendName;
	private List<String> friendNames;
	/**
	 * Index removed from both friendNames and the adapter's friend list, so it must be valid in
	 * both and refer to the same friend.
	 */
	private int position;
	private UserCenterGetFriendHttp userCenterGetFriendHttp;
	private String result;
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	public  UserCenterDeleteFriendHttp(Context context,String friendName,UserCenterGetFriendHttp userCenterGetFriendHttp,List<String> friendNames,int position){
		this.context=context;
		this.friendName=friendName;
		this.friendNames=friendNames;
		this.userCenterGetFriendHttp=userCenterGetFriendHttp;
		this.position=position;
		shareUserName=new ShareUserName(this.context);
	}
	Runnable runnable = new Runnable() {
		HttpClient httpClient=new DefaultHttpClient();
		HttpPost httppost= new HttpPost(ahtsApplication.getUrl()+url);
		HttpResponse httpResponse=null;
		Boolean tag=true;
		@Override
		public void run() {
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("userId",shareUserName.getShareUserId()));
				nameValuePairs.add(new BasicNameValuePair("friendName",friendName));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				// Connection timeout in milliseconds; a timeout or any other exception in this
				// block sends MSG_FAILURE.
				httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000); 
				httpResponse=httpClient.execute(httppost);
				result=EntityUtils.toString(httpResponse.getEntity());
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();  
				tag=false;
			}
			// Called after either outcome, before MSG_SUCCESS is posted; the dialog is assigned in
			// deleteFriend before the thread starts.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
			if(tag){
				mHandler.obtainMessage(MSG_SUCCESS).sendToTarget();  
			}
		}  
	};
	/**
	 * Bound to the Looper of the thread that constructs this object, so build it on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {  
         @Override  
         public void handleMessage(Message msg) {  
             switch (msg.what) {  
                 case MSG_SUCCESS:  
                	 dianxinProgressDialog.getPopDialog().dismiss();
                	 // The raw server body is shown on success whatever it says.
                	 Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                	 // Success is detected by the substring 成功 anywhere in the body, not by an
                	 // exact match; otherwise both lists stay unchanged.
                	 if(result.indexOf("成功")!=-1){
                		 friendNames.remove(position);
                		 // Removing the same index from both lists keeps the names and the adapter
                		 // rows aligned before the redraw.
                		 userCenterGetFriendHttp.getFriendsAdapter().getFriend().remove(position);
                		 userCenterGetFriendHttp.getFriendsAdapter().notifyDataSetChanged();
                	 }
                	 break;  
                 case MSG_FAILURE:  
                	 dianxinProgressDialog.getPopDialog().dismiss();
                	 Toast.makeText(context, "修改失败", Toast.LENGTH_LONG).show();  
                	 break;  
             }  
         }  
	};
	public void deleteFriend(){
		dianxinProgressDialog=new DianxinProgressDialog(this.context);
		// The dialog has to exist before the thread starts, because run() updates its progress.
		dianxinProgressDialog.iniDialog();
		mThread=new Thread(runnable);
		mThread.start();
	}
}
