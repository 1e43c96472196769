package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.modle.Friend;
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
 * 功能：用户中心-添加好友（或黑名单）
 */
public class UserCenterAddFriendHttp {
	private Context context;
	private DianxinProgressDialog dianxinProgressDialog;
	private AHTSApplication ahtsApplication=new AHTSApplication();
	private String url="home/android/addFriend.htm";
	private Thread mThread;
	private ShareUserName shareUserName;
	private EditText userName;
	private EditText instructions;
	private String friendName;   //添加的好友名
	private String friendComment;   //好友备注
	private String isBlack;   //"0"好友，"1"黑名单
	private List<String> friendNames;
	private UserCenterGetFriendHttp userCenterGetFriendHttp;
	private String result;
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	public  UserCenterAddFriendHttp(Context context,EditText userName,EditText instructions,String isBlack,UserCenterGetFriendHttp userCenterGetFriendHttp,List<String> friendNames){
		this.context=context;
		this.userName=userName;
		this.instructions=instructions;
		this.isBlack=isBlack;
		this.userCenterGetFriendHttp=userCenterGetFriendHttp;
		this.friendNames=friendNames;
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
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
				nameValuePairs.add(new BasicNameValuePair("userId",shareUserName.getShareUserId()));
				nameValuePairs.add(new BasicNameValuePair("friendName",friendName));
				nameValuePairs.add(new BasicNameValuePair("friendComment",friendComment));
				nameValuePairs.add(new BasicNameValuePair("isBlack",isBlack));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000); 
				httpResponse=httpClient.execute(httppost);
				result=EntityUtils.toString(httpResponse.getEntity());
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();  
				tag=false;
			}
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
			if(tag){
				mHandler.obtainMessage(MSG_SUCCESS).sendToTarget();  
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
                	 Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                	 if(result.indexOf("成功")!=-1&&userCenterGetFriendHttp.getFriendsAdapter()!=null){  //列表没有取到时还没有适配器
                		 //与UserCenterGetFriendHttp相同的参数顺序
                		 friendNames.add(friendName);
                		 userCenterGetFriendHttp.getFriendsAdapter().getFriend().add(new Friend(friendComment,friendName));
                		 userCenterGetFriendHttp.getFriendsAdapter().notifyDataSetChanged();
                	 }
                	 break;  
                 case MSG_FAILURE:  
                	 dianxinProgressDialog.getPopDialog().dismiss();
                	 Toast.makeText(context, "添加失败", Toast.LENGTH_LONG).show();  
                	 break;  
             }  
         }  
	};
	public void addFriend(){
		friendName=userName.getText().toString().trim();
		friendComment=instructions.getText().toString();
		dianxinProgressDialog=new DianxinProgressDialog(this.context);
		dianxinProgressDialog.iniDialog();
		mThread=new Thread(runnable);
		mThread.start();
	}
}
