/*
 * Configures a router through its web interface with HTTP POSTs sent from background threads, and
 * reports results to the caller through a Handler. startSettingRouter and startResetRouter each
 * create the progress dialog before starting a worker thread, so the shared dialog field is set
 * before any thread reads it. The setting thread can first change the admin password. It then
 * posts mode, WAN, PPPoE, DNS and wireless blocks in that order, stopping at the first failed
 * step. The reboot thread posts a single block. Every request goes through sendPost, which reduces
 * the response headers to true or false.
 */
package com.cysavio.anhuitelecomservice.http.router;

import android.content.Context;
import android.os.Handler;

import com.cysavio.anhuitelecomservice.util.Base64Coder;
import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MercuryRouterHttp {
	private String url = NetworkUrl.getRouterUrl("http://192.168.1.1");
	private Context context;
	private Handler mHandler;
	/**
	 * When true, the setting thread first changes the admin password while authenticating as
	 * admin:admin, before any other request.
	 */
	private boolean isReset;
	/**
	 * Replaced by each start method and read and dismissed from the worker threads.
	 */
	private DianxinProgressDialog dianxinProgressDialog;

	public MercuryRouterHttp(Context context, Handler mHandler, boolean isReset) {
		this.context = context;
		this.mHandler = mHandler;
		this.isReset = isReset;
	}

	public void startSettingRouter(String account, String password, String ssid, String pskSecret,
			String authorization, String routerAdminPassword) {
		// Built before the thread starts because the worker threads read this field.
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		dianxinProgressDialog.getPopDialog().setCanceledOnTouchOutside(false);
		new MercuryRouterSettingThread(account, password, ssid, pskSecret, authorization, routerAdminPassword).start();
	}
	public void startResetRouter(String authorization) {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		dianxinProgressDialog.getPopDialog().setCanceledOnTouchOutside(false);
		new MyReRouterThread(authorization).start();
	}
	
	/**
	 * Posts the reboot block with the caller's Authorization header, then waits before sending
	 * message 3; message 4 carries the success or failure text.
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
			String paramer = "[ACT_REBOOT#0,0,0,0,0,0#0,0,0,0,0,0]0,0\r\n";
			// sendPost returns false on an exception or on a 401 match, so the else branch covers
			// both; after a 401 the caller has already received the password-error message.
			if (sendPost(MercuryRouterHttp.this.url + "/cgi?7", paramer,authorization)) {
				try {
					// 8000 ms pause before message 3; an interrupt skips message 3 but still sends
					// the success text below.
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
	/**
	 * Returns true only when some response header value contains "200". It returns false when a
	 * value containing "401" is met first (after sending the password-error message), when neither
	 * appears, or when anything throws, since the catch sets isOK to false.
	 */
	private boolean sendPost(String url, String param, String authorization) {
		boolean isOK = true;
		BufferedReader bufReader = null;
		boolean result200 = false;	
		try {
			URL realURL = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) realURL.openConnection();
			connection.setRequestMethod("POST");
			// 设置通用的请求属性
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Byte length of the default-charset encoding, which matches the bytes written to the
			// body below.
			connection.setRequestProperty("Content-Length", param.getBytes().length + "");
			connection.setRequestProperty("host", "192.168.1.1");
			connection.setRequestProperty("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			connection.setRequestProperty("connection", "Keep-Alive");// 连接方式持续
			// setRequestProperty replaces an earlier value for the same key, so this text/plain
			// type is sent instead of the form type above.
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
			// Writing the body sends the request; getHeaderFields then blocks until the response
			// headers arrive.
			connection.getOutputStream().write(param.getBytes());
			// 获得响应头
			Map<String, List<String>> map = connection.getHeaderFields();

			// Each value list is matched as text via List.toString; HttpURLConnection stores the
			// status line under a null key, so "[HTTP/1.1 200 OK]" sets result200.
			if (map != null) {
				Iterator<String> iterator = map.keySet().iterator();
				String key;

				while (iterator.hasNext()) {
					key = iterator.next();

					if (map.get(key) != null && map.get(key).toString().contains("200")) {
						result200 = true;
						break;
					}
					// A 401 is only seen if no earlier key matched 200, because the 200 check
					// breaks out of the loop first.
					if (map.get(key) != null && map.get(key).toString().contains("401")) {
						mHandler.obtainMessage(4,"管理员密码错误").sendToTarget();
						return false;
					}
					continue;
					
				}
			}

			if (result200) {
				return true;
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
	 * Runs the configuration steps in order on its own thread, using the caller's Authorization
	 * header for all of them except the password change.
	 */
	class MercuryRouterSettingThread extends Thread {
		private String account, password, ssid, pskSecret,authorization ,routerAdminPassword;

		public MercuryRouterSettingThread(String account, String password, String ssid, String pskSecret,String authorization,String routerAdminPassword) {
			this.account = account;
			this.password = password;
			this.ssid = ssid;
			this.pskSecret = pskSecret;
			this.authorization = authorization;
			this.routerAdminPassword = routerAdminPassword;
			
		}

		@Override
		public void run() {
			// Each bracketed block header ends in index,count, where count equals the number of
			// CRLF lines up to the next block: here 0,3 covers oldPwd, name and pwd, 1,4 the four
			// HTTP_CFG lines, and 2,2 the two APP_CFG lines. Adding a line means raising its
			// count.
			String changePwd = "[/cgi/auth#0,0,0,0,0,0#0,0,0,0,0,0]0,3\r\noldPwd=admin\r\nname=admin\r\npwd="
					+ routerAdminPassword + "\r\n[HTTP_CFG#0,0,0,0,0,0#0,0,0,0,0,0]1,4\r\nhttpLocalPort=80\r\nhttpsLocalEnabled=0\r\nhttpRemoteEnabled=0\r\nhttpsRemoteEnabled=0\r\n[APP_CFG#0,0,0,0,0,0#0,0,0,0,0,0]2,2\r\nlocalHost=\r\nremoteHost=\r\n";
			String modeConfig = "[SYS_MODE#0,0,0,0,0,0#0,0,0,0,0,0]0,1\r\nmode=ETH\r\n";
			String wanConfig = "[WAN_IP_CONN#0,0,0,0,0,0#0,0,0,0,0,0]0,2\r\nenable\r\naddressingType\r\n[WAN_PPP_CONN#0,0,0,0,0,0#0,0,0,0,0,0]1,2\r\nenable\r\ntransportType\r\n[WAN_COMMON_INTF_CFG#0,0,0,0,0,0#0,0,0,0,0,0]2,1\r\nWANAccessType\r\n";
			String pppoeConfig = "[WAN_PPP_CONN#1,1,1,0,0,0#0,0,0,0,0,0]0,3\r\nenable=1\r\nusername="
					+ account + "\r\npassword=" + password
					+ "\r\n[WAN_IP_CONN#1,1,2,0,0,0#0,0,0,0,0,0]1,1\r\nenable=0\r\n[WAN_IP_CONN#1,1,1,0,0,0#0,0,0,0,0,0]2,1\r\nenable=0\r\n[WAN_PPP_CONN#1,1,1,0,0,0#0,0,0,0,0,0]3,1\r\nname\r\n";

			String dnsConfig = "[L3_FORWARDING#0,0,0,0,0,0#0,0,0,0,0,0]0,3\r\n__ifAliasName=pppoe_eth1_d\r\n__ifName=\r\ndefaultConnectionService=\r\n[NET_CFG#0,0,0,0,0,0#0,0,0,0,0,0]1,2\r\nDNSifAliasName=pppoe_eth1_d\r\nDNSServers=\r\n";
			String wlanConfig = "[LAN_WLAN#1,1,0,0,0,0#0,0,0,0,0,0]0,10\r\nenable=1\r\nSSID=" + ssid
					+ "\r\nautoChannelEnable=1\r\nstandard=n\r\nX_TPLINK_11nOnly=0\r\nX_TPLINK_Bandwidth=Auto\r\nbeaconType=WPAand11i\r\nIEEE11iEncryptionModes=TKIPandAESEncryption\r\nWPAEncryptionModes=TKIPandAESEncryption\r\nX_TPLINK_PreSharedKey="
					+ pskSecret + "\r\n";
			String wlanModified = "[LAN_WLAN#1,1,0,0,0,0#0,0,0,0,0,0]0,1\r\nX_TPLINK_Configuration_Modified\r\n";
			// The password change uses Basic credentials built from admin:admin rather than the
			// caller's authorization; on failure the thread returns before any other setting is
			// sent.
			if (isReset) {
				String auth = "Basic "+Base64Coder.encodeString("admin:admin");
				if (!sendPost(url + "/cgi?8&2&2", changePwd, auth)) {
					mHandler.obtainMessage(4,"修改管理员密码失败").sendToTarget();
					dianxinProgressDialog.getPopDialog().dismiss();
					return;
				}
			}
			// Each URL query has one &-separated part per block in its payload. For example,
			// wanConfig has three blocks and uses 5&5&5, and pppoeConfig has four and uses
			// 2&2&2&1. The else-if chain stops at the first failed post.
			if (!sendPost(url + "/cgi?2", modeConfig,authorization)) {
				mHandler.obtainMessage(4,"设置系统模式失败").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
			} else if (!sendPost(url + "/cgi?5&5&5", wanConfig,authorization)) {
				mHandler.obtainMessage(4,"配置WAN口连接失败").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
			} else if (!sendPost(url + "/cgi?2&2&2&1", pppoeConfig,authorization)) {
				// The PPPoE and DNS steps report the same failure text.
				mHandler.obtainMessage(4,"配置默认网关和DNS失败").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
			} else if (!sendPost(url + "/cgi?2&2", dnsConfig,authorization)) {
				mHandler.obtainMessage(4,"配置默认网关和DNS失败").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
			} else {
				// The results of the two wireless posts are ignored; success is reported whatever
				// they return.
				sendPost(url + "/cgi?2", wlanConfig,authorization);
				sendPost(url + "/cgi?1", wlanModified,authorization);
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
