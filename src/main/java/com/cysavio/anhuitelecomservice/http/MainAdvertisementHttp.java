/*
 * Fetches the home-screen carousel data from the server and passes it to an
 * AdvertisementViewpager. getAdvertisement shows a progress dialog and starts a background thread.
 * That thread sends a GET to the AHTSApplication base URL plus a relative path, parses the body
 * into mJsonObject, and posts a success or failure message to mHandler. The handler runs on the
 * thread that created this object and dismisses the dialog. On success it turns each "bullet"
 * entry into an image URL, a link and a title, then builds the pager. Both threads share
 * mJsonObject and dianxinProgressDialog, so getAdvertisement must run before any message is
 * handled.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.util.AdvertisementViewpager;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;
import com.cysavio.anhuitelecomservice.util.ListViewViewPager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面轮播图片请求
 */
public class MainAdvertisementHttp {
	private AHTSApplication ahtsApplication=new AHTSApplication();
	private JSONObject mJsonObject;
	private Thread mThread;
	private DianxinProgressDialog dianxinProgressDialog;
	private final static int MSG_SUCCESS = 0;// 获取目标数据成功的标识
	private final static int MSG_FAILURE = 1;// 获取目标数据失败的标识
	private ViewGroup group;
	private ListViewViewPager advPager;
	/**
	 * Relative path appended to ahtsApplication.getUrl() to form the request address.
	 */
	private String url="home/android/bullet.htm";
	/**
	 * advUrl and advName gain one element per entry on each success and are not cleared between
	 * calls, so repeated calls append to earlier entries.
	 */
	private List<String> advUrl=new ArrayList<String>();
	private List<String> advName=new ArrayList<String>();
	private AdvertisementViewpager advertisementViewpager;
	private Context context;
	
	/**
	 * Only stores what AdvertisementViewpager needs later; no request is made until
	 * getAdvertisement is called.
	 */
	public MainAdvertisementHttp(ListViewViewPager advPager, ViewGroup group, Context context){
		this.advPager=advPager;
		this.group=group;
		this.context=context;
	}
	
	// 发送一个get请求
	public void getAdvertisement() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		// Each call starts a new thread for the network work, and results come back only through
		// mHandler.
		mThread = new Thread(runnable);
		mThread.start();
	}

	Runnable runnable = new Runnable() {
		HttpResponse httpResponse = null;
		boolean tag=true;// 联网成功标志
		@Override
		public void run() {// *******************************************************联网获取远程数据
		
			try {
				String urls=ahtsApplication.getUrl()+url;//************************************************URL合并
				HttpGet httpGet = new HttpGet(urls);
				HttpClient httpClient = new DefaultHttpClient();
				httpClient.getParams().setIntParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httpGet);
				String reuslt = EntityUtils
						.toString(httpResponse.getEntity(), "utf-8");
				mJsonObject = new JSONObject(reuslt);
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag=false;
			}
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
			/*
			 * 在主线程操作UI
			 */
			if (tag) {
				// The parsed object also rides along as msg.obj, but the handler reads the
				// mJsonObject field instead.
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
				List<String> imageUrl=new ArrayList<String>();
				try {
					JSONArray jsonArray = mJsonObject.getJSONArray("bullet");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject temp=jsonArray.getJSONObject(i);
						// The "covle" value is a path relative to the same base URL used for the
						// request.
						imageUrl.add(ahtsApplication.getUrl()+temp.getString("covle"));
						String note=temp.getString("note");
						// 没有链接时拼接默认详情页地址
						if(note==null || "".equals(note)){
							note=ahtsApplication.getUrl() + "c-" + temp.getString("id") + "-" + temp.getString("configId") + "-bullet-app.html";
						}
						advUrl.add(note);
						advName.add(temp.getString("title"));
					}
					
					advertisementViewpager = new AdvertisementViewpager(advPager, group,context);
					advertisementViewpager.initViewPager(imageUrl, advUrl,advName);
				} catch (JSONException e) {
					// A missing key in any entry ends the loop and leaves the pager unbuilt, while
					// advUrl and advName keep the entries added before it.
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
}
