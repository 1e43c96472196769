/*
 * Configures a router on the local network through its web admin pages by replaying a fixed
 * sequence of HTTP GET requests that carry an Authorization header. startSettingRouter and
 * startResetRouter each show a progress dialog that a touch outside cannot cancel, then start a
 * worker thread. The worker calls sendGet once per page and stops at the first failed step.
 * Results reach the caller's Handler as messages: what 4 carries error or status text, 5 the final
 * success text and 3 follows the reboot wait. Each start replaces the shared dialog field that the
 * worker threads later read.
 */
package com.cysavio.anhuitelecomservice.http.router;

import android.content.Context;
import android.os.Handler;

import com.cysavio.anhuitelecomservice.util.Base64Coder;
import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;

import java.io.BufferedReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FASTRouterHttp {

	/**
	 * Base address for every page path and for the Referer header built in sendGet.
	 */
	private String url = NetworkUrl.getRouterUrl("http://192.168.1.253");

	private Handler mHandler;

	private Context context;

	/**
	 * When true, the setting thread first logs in with the default admin credentials and sets a
	 * new admin password before running the wizard.
	 */
	private boolean isReset;

	private DianxinProgressDialog dianxinProgressDialog;

	public FASTRouterHttp(Context context, Handler mHandler, boolean isReset) {
		this.context = context;
		this.mHandler = mHandler;
		this.isReset = isReset;
	}

	/**
	 * Text arguments other than authorization are URL-encoded when the thread is constructed,
	 * still on the calling thread.
	 */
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
	 * String.valueOf turns null into the text "null" before encoding, and a space becomes "+". The
	 * checked encoding exception is rethrown unchecked so the thread constructor need not declare
	 * it.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "GBK");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns true when some response header value contains "200". If a value containing "401" is
	 * reached first, it posts the admin-password error as what 4 and returns false. Any exception
	 * also yields false.
	 */
	private boolean sendGet(String url, String param, String referer, String authorization, int step) {
		BufferedReader in = null;
		try {

			String urlNameString = url;
			// An empty param leaves the URL without a query string; otherwise param is appended
			// after "?" exactly as given, so callers pass it already encoded.
			if (!"".equals(param)) {
				urlNameString = url + "?" + param;
			}
			URL realUrl = new URL(urlNameString);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			connection.setRequestProperty("host", "192.168.1.253");
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:39.0) Gecko/20100101 Firefox/39.0");
			connection.setRequestProperty("accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
			connection.setRequestProperty("accept-Encoding", "gzip, deflate");
			// Referer is the base url plus the given path, so each step looks as if it came from
			// the previous page.
			connection.setRequestProperty("Referer", this.url + referer);
			connection.setRequestProperty("Authorization", authorization);
			connection.setRequestProperty("Connection", "keep-alive");
			// 建立实际的连接
			connection.connect();

			// 获取所有响应头字段
			Map<String, List<String>> map = connection.getHeaderFields();
			// 遍历所有的响应头字段
			boolean result200 = false;
			if (map != null) {
				// Header values are compared as list text, such as "[HTTP/1.1 200 OK]", and the
				// first match in map iteration order decides the result.
				for (String key : map.keySet()) {
					if (map.get(key) != null && map.get(key).toString().contains("200")) {
						result200 = true;
						break;
					}
					if (map.get(key) != null && map.get(key).toString().contains("401")) {
						mHandler.obtainMessage(4, "管理员密码错误").sendToTarget();
						return false;
					}
				}
			}
			if (result200) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	class MyReRouterThread extends Thread {

		private String authorization;

		public MyReRouterThread(String authorization) {
			this.authorization = authorization;
		}

		@Override
		public void run() {
			// The progress is set to 8500 at the start of the worker, before any request is sent.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
			boolean isOK = sendGet(url + "/userRpm/SysRebootRpm.htm", "Reboot=%D6%D8%C6%F4%C2%B7%D3%C9%C6%F7",
					"/userRpm/SysRebootRpm.htm", authorization, -1);
			if (isOK) {
				try {
					// After a successful reboot request, it waits 8000 ms before posting what 3
					// and the success text.
					sleep(8000);
					mHandler.obtainMessage(3).sendToTarget();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.obtainMessage(4, "重启路由器成功").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
			} else {
				mHandler.obtainMessage(4, "重启路由器失败").sendToTarget();
			}
		}
	}

	class MySettingRouterThread extends Thread {

		private String account;
		private String routerAdminPassword;
		private String password;
		private String ssid;
		private String pskSecret;
		private String authorization;

		public MySettingRouterThread(String account, String password, String ssid, String pskSecret,
				String authorization, String routerAdminPassword) {
			// 宽带账号、密码、无线名称和密码、管理员密码按路由器页面的GBK编码放进地址
			this.account = encodeParam(account);
			this.password = encodeParam(password);
			this.ssid = encodeParam(ssid);
			this.pskSecret = encodeParam(pskSecret);
			this.authorization = authorization;
			this.routerAdminPassword = encodeParam(routerAdminPassword);
		}

		@Override
		public void run() {
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
			if (isReset) {
				// 如果为恢复出厂设置或为新的路由器则需要登录路由器和修改路由器密码
				String auth = "Basic " + Base64Coder.encodeString("admin:admin");
				boolean isOK = sendGet(url, "", "", auth, -1);
				if (!isOK) {
					mHandler.obtainMessage(4, "登录路由器错误").sendToTarget();
					dianxinProgressDialog.getPopDialog().dismiss();
					return;
				}
				// The new admin password fills both new-password fields. The login check and this
				// change use auth, but every later step uses the caller's authorization, which
				// must therefore already match routerAdminPassword.
				isOK = sendGet(url + "/userRpm/ChangeLoginPwdRpm.htm",
						"oldname=admin&oldpassword=admin&newname=admin&newpassword=" + routerAdminPassword
								+ "&newpassword2=" + routerAdminPassword + "&Save=%B1%A3+%B4%E6",
						"/userRpm/ChangeLoginPwdRpm.htm", auth, -1);
				if (isOK) {
				} else {
					mHandler.obtainMessage(4, "设置管理员密码错误").sendToTarget();
					dianxinProgressDialog.getPopDialog().dismiss();
					return;
				}
			} else {
				// Without a reset, fetching the root page only checks that the given authorization
				// is accepted.
				boolean isOK = sendGet(url, "", "", authorization, 1);
				if (!isOK) {
					mHandler.obtainMessage(4, "登录路由器错误").sendToTarget();
					dianxinProgressDialog.getPopDialog().dismiss();
					return;
				}
			}
			// 修改工作模式，设置成AP模式
			boolean isOK = sendGet(url + "/userRpm/WlanApModeRpm.htm", "", "/userRpm/MenuRpm.htm", authorization, 0);
			if (!isOK) {
				mHandler.obtainMessage(4, "修改工作模式错误").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
			isOK = sendGet(url + "/userRpm/WlanApModeRpm.htm", "ModeSwitch=1&opmode=2&Save=%B1%A3%B4%E6",
					"/userRpm/WlanApModeRpm.htm", authorization, 1);
			if (!isOK) {
				mHandler.obtainMessage(4, "修改工作模式错误").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
			// 进入设置向导第一步
			isOK = sendGet(url + "/userRpm/WzdStartRpm.htm", "", "/userRpm/MenuRpm.htm", authorization, 2);
			if (!isOK) {
				mHandler.obtainMessage(4, "进入设置向导错误").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
			// 进入无线工作模式设置
			isOK = sendGet(url + "/userRpm/WzdStartRpm.htm", "ClientId=0&Next=%CF%C2%D2%BB%B2%BD",
					"/userRpm/WzdStartRpm.htm?step_id=1", authorization, 3);
			if (!isOK) {
				mHandler.obtainMessage(4, "进入无线工作模式设置错误").sendToTarget();
				return;
			}
			// 进入接入设置
			isOK = sendGet(url + "/userRpm/WzdWanTypeRpm.htm", "",
					"/userRpm/WzdStartRpm.htm?ClientId=0&Next=%CF%C2%D2%BB%B2%BD", authorization, 4);
			if (!isOK) {
				return;
			}
			// 第二步设置
			isOK = sendGet(url + "/userRpm/WzdWlanTypeRpm.htm",
					"ModeSwitch=1&opmode=2&ClientId=1&wlanpage=1&Next=%CF%C2%D2%BB%B2%BD",
					"/userRpm/WzdWlanTypeRpm.htm", authorization, 5);
			if (!isOK) {
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
			isOK = sendGet(url + "/userRpm/WzdWlanRouterRpm.htm", "",
					"/userRpm/WzdWlanTypeRpm.htm?ModeSwitch=1&opmode=2&Next=%CF%C2%D2%BB%B2%BD", authorization, 6);
			if (!isOK) {
				mHandler.obtainMessage(4, "设置wifi名称和密码错误").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
			// 第三步设置无线参数
			isOK = sendGet(url + "/userRpm/WzdWlanRouterRpm.htm",
					"ap=1&ssid=" + ssid + "&channel=0&mode=5&chanWidth=2&broadcast=2&secType=3" + "&pskSecret="
							+ pskSecret + "&btnValue=1&ClientId=0&wlanpage=1",
					"/userRpm/WzdWlanRouterRpm.htm?step_id=9", authorization, 7);
			if (!isOK) {
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
			isOK = sendGet(url + "/userRpm/WzdWlanRpm.htm", "",
					"/userRpm/WzdWlanRouterRpm.htm?ap=1&ssid=" + ssid
							+ "&channel=0&mode=5&chanWidth=2&broadcast=2&secType=3" + "&pskSecret=" + pskSecret
							+ "&btnValue=1&ClientId=0&wlanpage=1",
					authorization, 8);
			if (!isOK) {
				mHandler.obtainMessage(4, "无线设置错误").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
			// 进入宽带设置
			isOK = sendGet(url + "/userRpm/WzdWanTypeRpm.htm", "wan=2&Next=%CF%C2%D2%BB%B2%BD&ClientId=0",
					"/userRpm/WzdWanTypeRpm.htm", authorization, 9);
			if (!isOK) {
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
			isOK = sendGet(url + "/userRpm/WzdPPPoERpm.htm", "",
					"/userRpm/WzdWanTypeRpm.htm?wan=2&Next=%CF%C2%D2%BB%B2%BD&ClientId=0", authorization, 10);
			if (!isOK) {
				mHandler.obtainMessage(4, "无线设置错误").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
			isOK = sendGet(url + "/userRpm/WzdPPPoERpm.htm",
					"acc=" + account + "&psw=" + password + "&confirm=" + password + "&Next=%CF%C2%D2%BB%B2%BD"
							+ "&ClientId=0",
					"/userRpm/WzdPPPoERpm.htm", authorization, 11);
			if (!isOK) {
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
			isOK = sendGet(url + "/userRpm/WzdEndRpm.htm", "",
					"/userRpm/WzdPPPoERpm.htm?acc=" + account + "&psw=" + password + "&confirm=" + password
							+ "&Next=%CF%C2%D2%BB%B2%BD" + "&ClientId=0",
					authorization, 12);
			if (!isOK) {
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
			// Submitting the final wizard page is treated as the router restart; after it
			// succeeds, the thread waits 10000 ms before posting what 5.
			isOK = sendGet(url + "/userRpm/WzdEndRpm.htm", "Finish=Finish", "/userRpm/WzdEndRpm.htm", authorization,
					13);
			if (!isOK) {
				mHandler.obtainMessage(4, "重启路由器错误").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			} else {
				try {
					sleep(10000);
				} catch (InterruptedException e) {
					dianxinProgressDialog.getPopDialog().dismiss();
					mHandler.obtainMessage(5, "路由器配置成功").sendToTarget();
				}
				mHandler.obtainMessage(5, "路由器配置成功").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
			}
		}
	}

}
