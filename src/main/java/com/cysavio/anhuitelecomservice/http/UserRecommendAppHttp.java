/*
 * Sends six app-description fields as a UTF-8 form POST to a path under the base URL from
 * AHTSApplication, without blocking the calling thread. sendWhispers creates the progress dialog
 * and starts a worker thread that runs runnable. The worker executes the request, stores the body
 * in result, advances the dialog's progress and posts MSG_SUCCESS or MSG_FAILURE to mHandler.
 * mHandler runs on the thread that built this object; it dismisses the dialog and, on failure,
 * also shows a toast.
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

public class UserRecommendAppHttp{
	
	private Context context;
	
	private AHTSApplication ahtsApplication = new AHTSApplication();
	
	/**
	 * Relative path, appended once to ahtsApplication.getUrl() when runnable's HttpPost is built
	 * at construction time.
	 */
	private String url="home/android/sendwhisper.htm";
	
	/**
	 * Written by the worker thread and handed to the handler as the obj of MSG_SUCCESS.
	 */
	private String result;
	
	private String appName,appVersion,appReleaseTime,appFunctionExplain,appInstallExplain,appFileName;
	
	private ShareUserName shareUserName;
	
	private Thread mThread;
	
	private static final int MSG_SUCCESS = 0;//获取成功的标识 
	
	 private static final int MSG_FAILURE = 1;//获取失败的标识
	 
	 public UserRecommendAppHttp(Context context,String appName,String appVersion,String appReleaseTime,String appFunctionExplain,String appInstallExplain,String appFileName){
	    	this.context=context;
	    	this.appName=appName;
	    	this.appVersion=appVersion;
	    	this.appReleaseTime=appReleaseTime;
	    	this.appFunctionExplain=appFunctionExplain;
	    	this.appInstallExplain=appInstallExplain;
	    	this.appFileName=appFileName;
	    	shareUserName=new ShareUserName(context);
	    }
	 
	/**
	 * The dialog is created before the thread starts because run() dereferences
	 * dianxinProgressDialog after the request returns.
	 */
	public void sendWhispers() {
		dianxinProgressDialog=new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		//创建线程
		mThread = new Thread(runnable);
		//运行线程
		mThread.start();	
		
	}
	
	Runnable runnable = new Runnable(){
		// These fields live as long as the outer object, so every call to sendWhispers shares the
		// same tag, client and post.
		Boolean tag=true;
		
		HttpClient httpClient = new DefaultHttpClient();//默认的http访问
		
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl()+url);
		
		HttpResponse httpResponse = null;
		
		@Override
		public void run() {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>(6);//建立一个NameValuePair数组，用于存储请求参数 
				
				params.add(new BasicNameValuePair("appName",appName));
				params.add(new BasicNameValuePair("appVersion",appVersion));
				params.add(new BasicNameValuePair("appReleaseTime",appReleaseTime));
				params.add(new BasicNameValuePair("appFunctionExplain",appFunctionExplain));
				params.add(new BasicNameValuePair("appInstallExplain",appInstallExplain));
				params.add(new BasicNameValuePair("appFileName",appFileName));
				httppost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
				
				// 10000 ms limit for opening the connection, set before execute so it applies to
				// this request.
				httpClient.getParams().setIntParameter
				(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				
				
				httpResponse = httpClient.execute(httppost);

				// Any HTTP status reaches this line; only a thrown exception counts as failure.
				result = EntityUtils.toString(httpResponse.getEntity());
				
				
			} catch (Exception e) {
				// The failure message is posted here, and tag=false keeps the success message
				// below from also being sent.
				tag =false;
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
			}
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
			if(tag){
				mHandler.obtainMessage(MSG_SUCCESS, result).sendToTarget();
			}
		}
	};
	private DianxinProgressDialog dianxinProgressDialog;
	/**
	 * A Handler built without a Looper argument binds to the current thread's Looper, so this
	 * object must be created on a thread that has one.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
	            case MSG_SUCCESS://0
	            	dianxinProgressDialog.getPopDialog().dismiss();
	            	
					break;
	            case MSG_FAILURE://1
	            	dianxinProgressDialog.getPopDialog().dismiss();
	            	Toast.makeText(context, "发送失败", Toast.LENGTH_LONG).show();
	                break;
	            default:
	                break;
	        }
		}
	};
}
