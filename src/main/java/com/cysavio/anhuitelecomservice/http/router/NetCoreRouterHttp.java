/*
 * Configures a router through its cgi-bin-igd endpoints with form-encoded POSTs sent from
 * background threads, and reports results through a Handler. Each start method builds the progress
 * dialog before starting its worker thread. The setting thread can first change the guest
 * password. It then reads the router's MAC data (step 2), which sendPost stores in fields, and
 * sends one settings body that includes those MACs (step 3). The step number passed to sendPost
 * decides how the response is judged and whether its JSON body is parsed.
 */
package com.cysavio.anhuitelecomservice.http.router;

import android.content.Context;
import android.os.Handler;

import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;
import com.cysavio.anhuitelecomservice.util.routerUtil.RouterEncodeAuthorization;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NetCoreRouterHttp {
	private String url = NetworkUrl.getRouterUrl("http://192.168.1.1");
	private Context context;
	private Handler mHandler;
	private boolean isReset;
	/**
	 * Filled only by a step-2 call to sendPost; lanMac and macAddr are copied into the step-3
	 * body, so that read has to succeed first.
	 */
	private String macClone,macDefault,macAddr,lanMac;
	private DianxinProgressDialog dianxinProgressDialog;

	public NetCoreRouterHttp(Context context, Handler mHandler, boolean isReset) {
		this.context = context;
		this.mHandler = mHandler;
		this.isReset = isReset;
	}

	public void startSettingRouter(String account, String password, String ssid, String pskSecret,
			String authorization, String routerAdminPassword) {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		dianxinProgressDialog.getPopDialog().setCanceledOnTouchOutside(false);
		new MySettingRouterThread(account, password, ssid, pskSecret, authorization, routerAdminPassword).start();
	}
	public void startResetRouter(String authorization) {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		dianxinProgressDialog.getPopDialog().setCanceledOnTouchOutside(false);
		new MyReRouterThread(authorization).start();
	}
	
	/**
	 * Reboot is sent as step -1, so sendPost reports success once headers are read without a 401
	 * match or an exception.
	 */
	class MyReRouterThread extends Thread {
		private String authorization;
		public MyReRouterThread(String authorization) {
			this.authorization = authorization;

		}

		@Override 
		public void run() {
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
			// 重新启动的参数
			String paramer = "mode_name=netcore_set&reboot=1";
			if (sendPost(NetCoreRouterHttp.this.url + "/cgi-bin-igd/netcore_set.cgi", paramer,authorization , -1)) {
				try {
					// 8000 ms pause before message 3; an interrupt skips message 3 but still sends
					// the success text.
					sleep(8000);
					mHandler.obtainMessage(3).sendToTarget();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.obtainMessage(4,"重启路由器成功").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
			} else {
				mHandler.obtainMessage(4,"重启路由器失败").sendToTarget();
			}
		}
	}
	
	/** 正文按UTF-8编码（见sendPost的Content-Type） */
	private static String encodeParam(String value) {
		// Form-encodes in UTF-8, e.g. "a b&c" becomes "a+b%26c"; a null value becomes the text
		// "null" via String.valueOf. Every Java platform must support UTF-8, so the catch is not
		// reached in practice.
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * step is -1 for reboot, 1 for the password change, 2 for the info read and 3 for the settings
	 * post. A 401 match or any exception gives false for every step.
	 */
	private boolean sendPost(String url, String param, String authorization , int step) {
		boolean isOK = true;
		BufferedReader bufReader = null;
		boolean result200 = false;
		String result = "";
		try {
			URL realURL = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) realURL.openConnection();
			connection.setRequestMethod("POST");
			// 设置通用的请求属性
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Length", param.length() + "");
			connection.setRequestProperty("host", "192.168.1.1");
			connection.setRequestProperty("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			connection.setRequestProperty("connection", "Keep-Alive");// 连接方式持续
			// setRequestProperty replaces the earlier Content-Type, so text/plain is the one sent.
			connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");// 内容类型
			connection.setRequestProperty("user-agent",
					"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:39.0) Gecko/20100101 Firefox/39.0");
			connection.setRequestProperty("accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
			connection.setRequestProperty("accept-Encoding", "gzip, deflate");
			connection.setRequestProperty("Referer", this.url + "/");
			connection.setRequestProperty("Authorization", authorization);
			connection.setRequestProperty("Connection", "keep-alive");
			connection.setRequestProperty("Pragma", "no-cache");
			connection.setRequestProperty("Cache-Control", "no-cache");
			// 发送post的请求
			connection.setDoOutput(true);
			connection.getOutputStream().write(param.getBytes());
			// 获得响应头
			Map<String, List<String>> map = connection.getHeaderFields();

			if (map != null) {
				Iterator<String> iterator = map.keySet().iterator();
				String key;

				while (iterator.hasNext()) {
					key = iterator.next();

					// Values are matched as List.toString text; the status line sits under the
					// null key, e.g. "[HTTP/1.1 200 OK]".
					if (map.get(key) != null && map.get(key).toString().contains("200")) {
						result200 = true;
						break;
					}
						if (map.get(key) != null && map.get(key).toString().contains("401")) {
							mHandler.obtainMessage(4,"管理员密码错误").sendToTarget();
							return false;
						}
						continue;
					
				}
			}
			// 设置和重启请求不检查响应状态
			if(step == 3||step == -1) {
				return true;
			}
			// Step 1 with a 200 skips the parse and falls through to return isOK, which is still
			// true.
			if (result200) {
				if(step == 2){
					// Concatenates the body lines with no separator and parses them as one JSON
					// object; a missing key makes getString throw, which the catch turns into
					// false.
					bufReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
					String line = null;
                    while((line = bufReader.readLine()) != null) {
                        result +=  line;
                    }
					JSONObject jsonObject=new JSONObject(result);  
					macClone = jsonObject.getString("mac_clone");
					macDefault = jsonObject.getString("mac_default");
					macAddr = jsonObject.getString("mac_addr");
					lanMac = jsonObject.getString("lan_mac");
				}
			} else {
				return false;
			}

			
		} catch (Exception e) {
			isOK = false;
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
				}
			}
		}
		return isOK;
	}
	

	/**
	 * Runs the optional password change, the info read and the settings post in order on its own
	 * thread.
	 */
	class MySettingRouterThread extends Thread {
		private String account, password, ssid, pskSecret,authorization ,routerAdminPassword;

		public MySettingRouterThread(String account, String password, String ssid, String pskSecret,String authorization,String routerAdminPassword) {
			this.account = account;
			this.password = password;
			this.ssid = ssid;
			this.pskSecret = pskSecret;
			this.authorization = authorization;
			this.routerAdminPassword = routerAdminPassword;
			
		}

		@Override
		public void run() {
			String netcoreSetUrl;
			String netcoreSetParamer;
			String netcoreGetUrl;
			String netcoreGetParamer;
			// Authenticates with credentials built from guest,guest and sets user guest's new
			// password to routerAdminPassword; a failure ends the thread before the info read.
			if (isReset) {
				netcoreSetUrl = "/cgi-bin-igd/netcore_set.cgi";
				netcoreSetParamer = "mode_name=netcore_set&new_user=guest&new_pwd="
						+ encodeParam(routerAdminPassword) + "&new_pwd_confirm="
						+ encodeParam(routerAdminPassword)+ "&save_passwd=save";
				String auth = RouterEncodeAuthorization.netcoreEncode("guest","guest");
				if (!sendPost(url + netcoreSetUrl, netcoreSetParamer, auth, 1)) {
					mHandler.obtainMessage(4,"修改管理员密码失败").sendToTarget();
					dianxinProgressDialog.getPopDialog().dismiss();
					return;
				}
			}
				netcoreGetUrl = "/cgi-bin-igd/netcore_get.cgi";
				netcoreGetParamer = "mode_name=netcore_get&no=no";
				// Step 2 fills the MAC fields that the settings body below needs.
				if (!sendPost(url + netcoreGetUrl, netcoreGetParamer, authorization,2)) {
					mHandler.obtainMessage(4,"获取路由器信息失败").sendToTarget();
					dianxinProgressDialog.getPopDialog().dismiss();
				} else {
					netcoreSetUrl = "/cgi-bin-igd/netcore_set.cgi";
					// User values are form-encoded, e.g. an SSID of "My Net" is sent as My+Net;
					// lanMac and macAddr are inserted as received from step 2.
					netcoreSetParamer = "mode_name=netcore_set&conntype=1&pppoe_username="+
							encodeParam(account)+"&pppoe_pwd="+encodeParam(password)+"&ssid="+encodeParam(ssid)+"&sec_mode=4&key_type=2&key_wpa="
							+encodeParam(pskSecret)+"&wl_mac="+lanMac+"&mac_addr="+macAddr+"&net_mode=0&shortcut=shortcut";
					// Step 3 fails only on a 401 match or an exception, not on a missing 200.
					if (!sendPost(url + netcoreSetUrl, netcoreSetParamer, authorization,3)) {
						mHandler.obtainMessage(4,"路由器配置失败").sendToTarget();
						dianxinProgressDialog.getPopDialog().dismiss();
					}else {
						try {
							// 10 s wait before message 5 with the success text.
							sleep(10000);
						} catch (InterruptedException e) {
							dianxinProgressDialog.getPopDialog().dismiss();
							mHandler.obtainMessage(5, "路由器配置成功").sendToTarget();
						}
						mHandler.obtainMessage(5,"路由器配置成功").sendToTarget();
						dianxinProgressDialog.getPopDialog().dismiss();
					}
				}

		}

	}
	
}
