/*
 * Configures and reboots a router through its web admin pages over HTTP, running each job on a
 * background thread and reporting to the caller through a Handler plus a modal progress dialog.
 * startSettingRouter shows the dialog and starts a thread that first GETs an init page, parsing a
 * JSON field into macWan, then POSTs a dial-up form carrying the broadband account and Wi-Fi name
 * and key. startResetRouter likewise GETs a reboot page. Both threads read the shared
 * dianxinProgressDialog field and end by sending a Handler message code and dismissing the dialog.
 * sendGet and sendPost send browser-like requests with a cookie from RouterEncodeAuthorization and
 * judge success by finding "200" in the response headers.
 */
package com.cysavio.anhuitelecomservice.http.router;

import android.content.Context;
import android.os.Handler;

import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;
import com.cysavio.anhuitelecomservice.util.routerUtil.RouterEncodeAuthorization;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class TendaRouterHttp {
	
	/**
	 * Base address from NetworkUrl.getRouterUrl with a fallback; every request path is appended to
	 * it, and each Referer header is built from it.
	 */
	private String url=NetworkUrl.getRouterUrl("http://192.168.0.1");
	private Handler mHandler;
	private boolean isReset;
	private Context context;
	/**
	 * Recreated on each start call; the worker threads read this field when they dismiss, so a
	 * later start call replaces the dialog an earlier thread would dismiss.
	 */
	private DianxinProgressDialog dianxinProgressDialog;
	/**
	 * Written only by sendGet when step is -1.
	 */
	private String macWan;
	
	public TendaRouterHttp(Context context, Handler mHandler,boolean isReset){
		this.context=context;
		this.mHandler=mHandler;
		this.isReset=isReset;
	}
	
	/**
	 * 以宽带拨号方式（con-type=2）配置腾达路由器
	 */

	public void startSettingRouter(String account, String password,
			String ssid, String pskSecret, String authorization, String routerAdminPassword) {
		
		// The dialog must exist before the thread starts, because run dereferences it on every
		// exit path.
		dianxinProgressDialog=new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
        dianxinProgressDialog.getPopDialog().setCanceledOnTouchOutside(false);	
		new MySettingRouterThread(account,password,ssid,pskSecret,authorization,routerAdminPassword).start();
	}
	
	class MySettingRouterThread extends Thread{
		
		private String account;
		private String password;
		private String ssid;
		private String pskSecret;
		private String authorization;
		private String routerAdminPassword;
		
		
		public MySettingRouterThread(String account, String password,
				String ssid, String pskSecret, String authorization, String routerAdminPassword) {
			super();
			this.account = account;
			this.password = password;
			this.ssid = ssid;
			this.pskSecret = pskSecret;
			this.authorization = authorization;
			this.routerAdminPassword = routerAdminPassword;
		}



		public void run(){
			String macUrl="/goform/SystemManageInit";
			// A random number as the query string, so each call's URL differs.
			String macUrlParam=""+Math.random();
			String preCookie="";
            // Cookie derived from an empty string; the same value is reused for the POST below.
            String macUrlAuth=RouterEncodeAuthorization.tendaEncodeCookie(preCookie);
            
            // Step -1 makes sendGet parse the body as JSON and store its "mac-wan" string; a
            // header set without "200", an I/O error or a missing field all yield false and end
            // the job with code 4.
            boolean macResult=sendGet(url+macUrl,macUrlParam,macUrlAuth,-1,"index.htm");	
			if(!macResult){
				mHandler.obtainMessage(4,"获取mac地址错误").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
			}else{
				String saveUrl="/goform/NetWorkSetupSave?"+Math.random();
				// Each user value is form-encoded, so a space in the ssid becomes "+"; the
				// static-address fields stay empty for this connection type.
				String param="Go=index.htm&con-type=2&adsl-user="+encodeFormValue(account)+"&adsl-pwd="+encodeFormValue(password)+"&ssid="+encodeFormValue(ssid)+"&ssid-pwd="+encodeFormValue(pskSecret)+"&ipval=" +
						"&submask="+
						"&gateway="+
						"&dns1="+
						"&dns2=";

				// Step 1 keeps the status check in sendPost, which is skipped only for step 3; a
				// failed check has already sent code 4 from inside sendPost.
				boolean isOK=sendPost(url+saveUrl, param,macUrlAuth,1,"index.htm");//腾达路由器需要认证
				
				if(!isOK){
					mHandler.obtainMessage(4,"路由器配置失败").sendToTarget();
					dianxinProgressDialog.getPopDialog().dismiss();
				}else {
					try {
						// Waits ten seconds after the router accepted the form before reporting
						// code 5.
						sleep(10000);
					} catch (InterruptedException e) {
						dianxinProgressDialog.getPopDialog().dismiss();
						mHandler.obtainMessage(5,"路由器配置成功").sendToTarget();
					}
					mHandler.obtainMessage(5,"路由器配置成功").sendToTarget();
					
					dianxinProgressDialog.getPopDialog().dismiss();
				}

			}
		}
	}

	/**
	 * String.valueOf turns null into the text "null"; the catch returns the raw value, though Java
	 * requires every platform to support UTF-8.
	 */
	private static String encodeFormValue(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * 重启路由器
	 */
	public void startResetRouter(String routerAdminPwd) {
		// As in startSettingRouter, the dialog is built before the thread that uses it.
		dianxinProgressDialog=new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		dianxinProgressDialog.getPopDialog().setCanceledOnTouchOutside(false);
		new MyReRouterThread(routerAdminPwd).start();
	}
	
	class MyReRouterThread extends Thread{
		private String routerAdminPwd;
		
		public MyReRouterThread(String routerAdminPwd){
			this.routerAdminPwd=routerAdminPwd;
		}
		
		public void run(){
			// Sets the loading animation's progress to 8500 on the scale that CustomClipLoading
			// defines.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
			String  preCookie="";
			String authorization=RouterEncodeAuthorization.tendaEncodeCookie(preCookie);
			String requestUrl="/goform/SysToolReboot";
			requestUrl=url+requestUrl;
			// The return value is not checked, so the thread goes on to the timed messages whether
			// or not the router answered.
			sendGet(requestUrl,"",authorization,-2,"index.htm");//发送重启请求
			try{
				// After eight seconds code 3 is sent, then code 4 with the reboot text, and the
				// dialog is dismissed.
				sleep(8000);
				mHandler.obtainMessage(3).sendToTarget();
			}catch (InterruptedException e) {
				mHandler.obtainMessage(4,"重启路由器成功").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
				e.printStackTrace();
			}
			mHandler.obtainMessage(4,"重启路由器成功").sendToTarget();
			dianxinProgressDialog.getPopDialog().dismiss();
		}
	}
	
	/**
	 * post方式，发送数据，并验证账号密码
	 * @param urlNameString 请求地址
	 * @param param 请求体
	 * @param cookie 
	 * @param step  为3时不检查响应状态
	 * @param referer  
	 * @return	true 配置成功,false 配置失败
	 */
	private boolean sendPost(String urlNameString, String param,String cookie,int step,String referer) {
		BufferedReader in = null;
		String result = "";
		boolean result200=false;
		boolean isOK = true;
		try {
			// The body bytes use the platform default charset, and Content-Length is set from that
			// byte count.
			URL realUrl = new URL(urlNameString);
			HttpURLConnection huc=(HttpURLConnection)realUrl.openConnection();
			byte[] body = param.getBytes();
			
			huc.setRequestMethod("POST");
			huc.setRequestProperty("Host", "192.168.0.1");
			huc.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.0");
			huc.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			huc.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
			huc.setRequestProperty("Accept-Encoding", "gzip, deflate");
			huc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8;");
			huc.setRequestProperty("Referer", url+"/"+referer);
			huc.setRequestProperty("Content-Length", body.length+"");
			huc.setRequestProperty("Cookie", cookie);
			huc.setRequestProperty("Connection", "keep-alive");
			huc.setRequestProperty("Pragma", "no-cache");
			huc.setRequestProperty("Cache-Control", "no-cache");
			huc.setDoOutput(true);  
		    OutputStream out = huc.getOutputStream();  
		    out.write(body);  
		    
		    // 只检查第一个响应头（状态行）
		    Map<String, List<String>> headerFields = huc.getHeaderFields();  
		    // Only the first key's values are checked; if they lack "200", code 4 with an
		    // admin-password message is sent and false returns before the body is read.
		    if(headerFields!=null){
		    	Iterator<String> iterator = headerFields.keySet().iterator();
		    	if(iterator.hasNext()){
					String key = iterator.next();
					if(headerFields.get(key)==null || !headerFields.get(key).toString().contains("200")){
						mHandler.obtainMessage(4,"管理员密码错误").sendToTarget();
						return false;
					}
					result200=true;
				}
		    }
			
			// The body is read in full but not otherwise used; with step 3 the result is true
			// regardless, and any other step fails when the header map was empty and result200
			// stayed false.
			InputStream is = null;
			is = huc.getInputStream();
			in = new BufferedReader(new InputStreamReader(
					is, "utf-8"));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
			if(step==3){
				isOK = true;
			
			}else{
				if(!result200){
					isOK = false;
				}
				
			}
		} catch (Exception e) {
			// Any exception, including a refused connection, yields false without sending a
			// Handler message.
			isOK = false;
		}  finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}

	return isOK;
	}

	
	/**
	 * get方式，发送数据，并验证账号密码
	 * @param urlNameString 请求地址
	 * @param param 请求参数
	 * @param cookie  
	 * @param step 为-1时从响应中解析mac-wan
	 * @param referer 
	 * @return	true 请求成功,false 请求失败
	 */
	private boolean sendGet(String urlNameString, String param,String cookie,int step,String referer) {
		String result = "";
		BufferedReader in = null;
		boolean isOk = true;
		try {
			// The query is attached only when param is non-empty; the reboot request passes "".
			if (!"".equals(param)) {
				urlNameString = urlNameString + "?" + param;
			}
			
			URL realUrl = new URL(urlNameString);
			URLConnection connection = realUrl.openConnection();
			connection.setRequestProperty("Host", "192.168.0.1");
			connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("User-agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.0");
			connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
			connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			connection.setRequestProperty("Referer", url+"/"+referer);
			connection.setRequestProperty("Cookie", cookie);
			connection.connect();
			
			
			Map<String, List<String>> headerFields = connection.getHeaderFields();  
		    boolean result200=false;
		    if(headerFields!=null){
		    	Set<String> keySet = headerFields.keySet();
		    	// Unlike sendPost, every header is scanned, and the check passes on the first
		    	// value list whose text contains "200".
		    	for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
					String key = (String) iterator.next();
					if(headerFields.get(key)!=null){
						String headerValues = headerFields.get(key).toString();
						if(headerValues.contains("200")){
							result200=true;
							break;
						}
					}
				}
		    }
		    
			// A missing "200" returns false at once, with no Handler message and before any body
			// is read.
			if(!result200){
				return false;
			}
			
			
			
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "utf-8"));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
			
			// JSONObject needs the accumulated text to be a JSON object holding a "mac-wan"
			// string; otherwise the JSONException is caught and the method returns false.
			if (step == -1 ) {
				
				in = new BufferedReader(new InputStreamReader(connection.getInputStream(),
						"utf-8"));
				String line2;
				while ((line2 = in.readLine()) != null) {
					result += line2;
				}
				
				JSONObject jsonObject=new JSONObject(result);
				macWan=jsonObject.getString("mac-wan");
				
			}

		} catch (Exception e) {
			isOk = false;
			e.printStackTrace();
			
		} finally {

			// A failure while closing the reader also turns the result into false.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
				isOk = false;
			}

		}
		return isOk;
	}
	
	
}
