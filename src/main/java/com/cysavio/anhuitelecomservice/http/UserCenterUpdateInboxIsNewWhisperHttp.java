/*
 * Sends a note id and a receiver id as a UTF-8 form POST to the updateIsNew endpoint on a
 * background thread, and tells the user only when that fails. updateIsNew starts a new thread over
 * the shared runnable, which stores the response body in reuslt and then posts to mHandler.
 * mHandler runs on the thread that constructed this object, so that thread needs a Looper,
 * normally the UI thread.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;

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

public class UserCenterUpdateInboxIsNewWhisperHttp {
	private Context context;
	private AHTSApplication ahtsApplication=new AHTSApplication();
	private Thread mThread;
	private String url="home/android/updateIsNew.htm";
	private String noteId,toId;
	private String reuslt;
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	public UserCenterUpdateInboxIsNewWhisperHttp (Context mContext,String noteId,String toId){
		 this.context=mContext;
		 this.noteId=noteId;
		 this.toId=toId;
	}
	
	public void updateIsNew(){
		mThread=new Thread(runnable);
		mThread.start();
	}
	
	Runnable runnable=new Runnable() {
		
		HttpClient httpClient=new DefaultHttpClient();
		// Field initializers run in declaration order, so ahtsApplication and url are already set
		// when this request is built, and it is built once per object rather than once per run.
		HttpPost httppost =new HttpPost(ahtsApplication.getUrl()+url);
		HttpResponse httpResponse=null;
		Boolean tag =true;
		@Override
		public void run() {
			try{
				List<NameValuePair> parameters=new ArrayList<NameValuePair>(2);
				parameters.add(new BasicNameValuePair("noteId",noteId));
				parameters.add(new BasicNameValuePair("toId",toId));
				httppost.setEntity(new UrlEncodedFormEntity(parameters,HTTP.UTF_8));
				// Only the connect timeout is set, to 10000 ms (10 seconds); a connection that
				// fails throws and takes the failure branch.
				httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpResponse=httpClient.execute(httppost);
				reuslt=EntityUtils.toString(httpResponse.getEntity());
			}catch(Exception e){
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag=false;
			}
			if(tag){
				mHandler.obtainMessage(MSG_SUCCESS, reuslt).sendToTarget();
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only MSG_FAILURE has a case, so the MSG_SUCCESS message posted with the body is
			// dropped and a completed update shows nothing.
			switch (msg.what) {
			case MSG_FAILURE:
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
}
