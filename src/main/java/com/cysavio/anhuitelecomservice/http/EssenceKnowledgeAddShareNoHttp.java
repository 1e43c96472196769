package com.cysavio.anhuitelecomservice.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

import com.cysavio.anhuitelecomservice.AHTSApplication;

/**
 * 精华知识分享次数加一
 */
public class EssenceKnowledgeAddShareNoHttp {
	private AHTSApplication ahtsApplication = new AHTSApplication();
	// 发送到服务端的Url
	private String url = "home/android/addShare.htm";
	private String id;

	public EssenceKnowledgeAddShareNoHttp(String id) {
		this.id = id;
	}

	public void addShareNo() {
		new Thread(runnable).start();
	}

	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);

		@Override
		public void run() {
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("articleId", id));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpClient.execute(httppost);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
