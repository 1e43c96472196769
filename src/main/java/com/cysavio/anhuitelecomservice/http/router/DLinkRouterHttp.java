/*
 * Drives a router's web management interface over HTTP POST to set the broadband PPPoE account,
 * the wireless network name and key, and optionally the admin password, or to reboot the router.
 * Each public start method builds a progress dialog on the caller's thread and then hands the work
 * to a worker thread. That thread's run makes a fixed sequence of sendPost calls and stops at the
 * first one that fails. sendPost returns a boolean based on the first response header and,
 * depending on the step number passed in, on tags in the response body. Outcomes reach the caller
 * only as Handler messages, and the worker dismisses the shared dialog.
 */
package com.cysavio.anhuitelecomservice.http.router;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * D-Link路由器配置
 */
public class DLinkRouterHttp {
	/**
	 * Each start method creates a new dialog before its worker starts, and that worker dismisses
	 * it; a second start call replaces the reference that an earlier worker will later use.
	 */
	private DianxinProgressDialog dianxinProgressDialog;
	/**
	 * Base address for every request path and for the Referer header; NetworkUrl.getRouterUrl
	 * receives the router's default LAN URL, and its return value is used unchanged.
	 */
	private String url = NetworkUrl.getRouterUrl("http://192.168.0.1");
	private String macWan;
	private Context context;
	/**
	 * Receives every outcome. what 4 carries a text for failures and also for reboot completion,
	 * what 5 carries the success text of a full configuration, and what 3 with no object follows a
	 * reboot.
	 */
	private Handler mHandler;
	/**
	 * When true, the configuration thread first opens a session with an empty admin password and
	 * sets the admin password before the normal login; when false it goes straight to logging in
	 * with the given admin password.
	 */
	private boolean isReset;
	/**
	 * Only stores the context used to build dialogs and the handler that receives results; no
	 * request is made until a start method is called.
	 */
	public DLinkRouterHttp(Context cxt, Handler handler, boolean isReset) {
		context = cxt;
		mHandler = handler;
		this.isReset = isReset;
	}

	/**
	 * 设置路由器参数
	 * @param account  宽带账号
	 * @param password  宽带密码
	 * @param ssid  无线名称
	 * @param pskSecret  无线密码
	 * @param authorization  请求时发送的Cookie
	 * @param routerAdminPassword  路由器管理员密码
	 */
	public void startSettingRouter(final String account,final String password,final String ssid ,
			final String pskSecret,final String authorization,final String routerAdminPassword) {

		// The dialog is built and configured here, before the worker exists, because the worker
		// only dismisses it; setCanceledOnTouchOutside(false) stops a stray tap from closing it
		// while requests are still running.
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		dianxinProgressDialog.getPopDialog().setCanceledOnTouchOutside(false);

		// The arguments are passed through unchecked. A null value is later written into the XML
		// or form body as the text null, because escapeXml and encodeForm return null for null and
		// string concatenation renders it that way.
		MySettingRouterThread mySettingRouterThread = new MySettingRouterThread(account, password, ssid, pskSecret, authorization, routerAdminPassword);
		mySettingRouterThread.start();
	}
	/**
	 * 依次登陆、提交PPPoE与无线配置并保存
	 */
	class MySettingRouterThread extends Thread {
		/**
		 * Captures the six inputs so that run can use them after startSettingRouter has returned;
		 * nothing changes them afterwards.
		 */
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

		private String account;
		private String password;
		private String ssid;
		private String pskSecret;
		/**
		 * Sent unchanged as the Cookie header of every request this thread makes, so one Cookie
		 * value accompanies the whole sequence.
		 */
		private String authorization;
		private String routerAdminPassword;

		/**
		 * Runs the steps in a fixed order. First comes the optional admin-password setup (login
		 * with an empty password, set the password, save, logout). Then it logs in with the admin
		 * password, posts PPPoE, posts wireless, re-posts the full configuration, saves and waits
		 * ten seconds. When a checked sendPost returns false, run posts what 4 with a step text,
		 * dismisses the dialog and returns, so no later request is sent.
		 */
		@Override
		public void run() {
			String paramer;
			String paramer_xml;
			String url_path;
			// Session and save requests are sent form-encoded, while configuration bodies go as
			// XML; the step number passed alongside decides how sendPost judges each response.
			String contentType="application/x-www-form-urlencoded;charset=UTF-8";
			String contentType_xml="text/xml; charset=UTF-8";
			String url_pppoe="/hedwig.cgi";
			String url_logout="/session.cgi";
			String url_save="/pigwidgeon.cgi";
			// Form-encoded comma list of the three actions SETCFG, SAVE and ACTIVATE. It is posted
			// to pigwidgeon.cgi after the admin-password change and again at the very end.
			String paramer_save="ACTIONS=SETCFG%2CSAVE%2CACTIVATE";
			
			// This branch logs in as admin with an empty password as step -10, then sets
			// routerAdminPassword, saves and logs out, all before the main login below.
			if(isReset){//判断是否需要修改管理员密码
				//获取权限
				String paramer_adminPwd="REPORT_METHOD=xml&ACTION=login_plaintext&USER=admin&PASSWD=&CAPTCHA=";
				url_path = "/session.cgi";
				// Step -10 puts this login in sendPost's session group, so it succeeds only if the
				// body holds <result>success</result> with an empty reason element.
				boolean isLoginSuccess=sendPost(url + url_path, paramer_adminPwd,
						authorization, -10, contentType);
				// Each failure path sends its text first and then dismisses the dialog; the return
				// stops every later request.
				if (!isLoginSuccess) {//如果登陆不成功，则退出		
					mHandler.obtainMessage(4, "获取权限失败")
							.sendToTarget();
					dianxinProgressDialog.getPopDialog().dismiss();
					return;
				}
				//修改管理员密码
				url_path="/hedwig.cgi";
				// The new admin password is escaped before insertion, so characters such as < or &
				// cannot break the document; for example a password a<b&c is sent as a&lt;b&amp;c.
				paramer_xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> "
							+ "<postxml> <module> "
							+ "\t<service>DEVICE.ACCOUNT</service> "
							+ "\t<device> "
							+ "\t\t<account> "
							+ "\t\t\t<seqno/> "
							+ "\t\t\t<max>1</max> "
							+ "\t\t\t<count>1</count> "
							+ "\t\t\t<entry> "
							+ "\t\t\t\t<name>admin</name> "
							+ "\t\t\t\t<password>"
							+ escapeXml(routerAdminPassword)
							+ "</password> "
							+ "\t\t\t\t<group>0</group> "
							+ "\t\t\t\t<description/> "
							+ "\t\t\t</entry> "
							+ "\t\t</account> "
							+ "\t\t<session> "
							+ "\t\t\t<timeout>180</timeout> "
							+ "\t\t\t<maxsession>128</maxsession> "
							+ "\t\t\t<maxauthorized>1</maxauthorized> "
							+ "\t\t\t<captcha>0</captcha> "
							+ "\t\t</session> "
							+ "\t</device> "
							+ "</module> "
							+ "<module> "
							+ "\t<service>HTTP.WAN-1</service> "
							+ "\t<inf> "
							+ "\t\t<web></web> "
							+ "\t\t<weballow> "
							+ "\t\t</weballow> "
							+ "\t</inf> "
							+ "\t </module> "
							+ "</postxml>";
				// Step -11 is judged by the configuration rule: the body must contain
				// <result>ok</result> and an empty message element.
				boolean isChangeAdminPwdSuccess = sendPost(url + url_path,
						paramer_xml, authorization, -11,
						contentType_xml);
				if (!isChangeAdminPwdSuccess) {
					mHandler.obtainMessage(4, "修改管理员密码失败").sendToTarget();
					dianxinProgressDialog.getPopDialog().dismiss();
					return;
				}
				//保存修改
				boolean isSaveSuccess=sendPost(url + url_save, paramer_save, authorization, -12, contentType);
				// A failed save (step -12) and a failed logout (step -13) report the same text as
				// a failed password change, so the message alone does not tell these three apart.
				if (!isSaveSuccess) {
					mHandler.obtainMessage(4, "修改管理员密码失败").sendToTarget();
					dianxinProgressDialog.getPopDialog().dismiss();
					return;
				}
				//登出
				boolean isLoginOutSuccess=false;
				// Logging out ends the session opened with the empty password, and the next login
				// then uses the password set above; step -13 is judged by the session rule.
				paramer="REPORT_METHOD=xml&ACTION=logout";
				isLoginOutSuccess=sendPost(url + url_logout, paramer,
						authorization, -13, contentType);
				if (!isLoginOutSuccess) {
					mHandler.obtainMessage(4, "修改管理员密码失败").sendToTarget();
					dianxinProgressDialog.getPopDialog().dismiss();
					return;
				}
			}
			
			//用管理员密码登陆
			paramer = "REPORT_METHOD=xml&ACTION=login_plaintext&USER=admin&PASSWD="+ encodeForm(routerAdminPassword)+ "&CAPTCHA=";
			url_path = "/session.cgi";
			// Step 1 logs in with the admin password, which encodeForm has form-encoded so that &
			// or = in it cannot split the parameters; a password p&w=1 goes out as
			// PASSWD=p%26w%3D1.
			boolean isLoginSuccess=sendPost(url + url_path, paramer,
					authorization, 1, contentType);
			if (!isLoginSuccess) {//如果登陆不成功，则退出		
				mHandler.obtainMessage(4, "获取权限失败")
						.sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
			
			//修改PPPOE
			paramer_xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> "
						+ "<postxml> "
						+ "<module> "
						+ "\t<service>INET.WAN-1</service> "
						+ "\t<inet> "
						+ "\t\t<seqno>5</seqno> "
						+ "\t\t<max>4</max> "
						+ "\t\t<count>4</count> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-1</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-2</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>1</static> "
						+ "\t\t\t\t<ipaddr>192.168.0.1</ipaddr> "
						+ "\t\t\t\t<mask>24</mask> "
						+ "\t\t\t\t<gateway/> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-3</uid> "
						+ "\t\t\t<addrtype>ppp4</addrtype> "
						+ "\t\t\t \t\t\t "
						+ "\t\t<ppp4><over>eth</over>"
						+ "<static>0</static><username>"
						+ escapeXml(account)
						+ "</username>"
						+ "<password>"
						+ escapeXml(password)
						+ "</password>"
						+ "<mtu >1492</mtu><dialup>"
						+ "<mode>ondemand</mode>"
						+ "<idletimeout>5</idletimeout>"
						+ "</dialup>"
						+ "<dns><count>0</count></dns >"
						+ "<pppoe><fakeos><enable>0</enable></fakeos><starspeed><enable>0</enable></starspeed></pppoe></ppp4>< /entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-4</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t\t<ppp4> "
						+ "\t\t\t\t<over>eth</over> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t\t<mtu>1492</mtu> "
						+ "\t\t\t</ppp4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-5</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>1</static> "
						+ "\t\t\t\t<ipaddr>192.168.0.50</ipaddr> "
						+ "\t\t\t\t<mask>24</mask> "
						+ "\t\t\t\t<gateway/> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t</inet> "
						+ "\t<inf> "
						+ "\t\t<uid>WAN-1</uid> "
						+ "\t\t<active>1</active> "
						+ "\t\t<phyinf>ETH-2</phyinf> "
						+ "\t\t<defaultroute>1</defaultroute> "
						+ "\t\t<inet>INET-3</inet> "
						+ "\t\t<nat>NAT-1</nat> "
						+ "\t\t<qos>                        "
						+ "\t\t\t<mqos>                                "
						+ "\t\t\t\t<max>32</max> "
						+ "\t\t\t\t<count>0</count> "
						+ "\t\t\t\t<mitv>0</mitv> "
						+ "\t\t\t</mqos> "
						+ "\t\t</qos> "
						+ "\t<lowerlayer></lowerlayer><upperlayer></upperlayer></inf> <SETCFG>ignore</SETCFG><ACTIVATE>ignore</ACTIVATE></module> "
						+ "<module> "
						+ "\t<service>INET.WAN-2</service> "
						+ "\t<inet> "
						+ "\t\t<seqno>5</seqno> "
						+ "\t\t<max>4</max> "
						+ "\t\t<count>4</count> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-1</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-2</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>1</static> "
						+ "\t\t\t\t<ipaddr>192.168.0.1</ipaddr> "
						+ "\t\t\t\t<mask>24</mask> "
						+ "\t\t\t\t<gateway/> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-3</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t</ipv4> "
						+ "\t\t\t<ppp4> "
						+ "\t\t\t\t<over>eth</over> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t\t<mtu>1492</mtu> "
						+ "\t\t\t\t<pppoe> "
						+ "\t\t\t\t\t<starspeed> "
						+ "\t\t\t\t\t\t<enable>0</enable> "
						+ "\t\t\t\t\t\t<region>0</region> "
						+ "\t\t\t\t\t</starspeed> "
						+ "\t\t\t\t\t<fakeos> "
						+ "\t\t\t\t\t\t<enable>0</enable> "
						+ "\t\t\t\t\t</fakeos> "
						+ "\t\t\t\t</pppoe> "
						+ "\t\t\t\t<connsession>        "
						+ "\t\t\t\t\t<mymac>00:00:00:00:00:00</mymac> "
						+ "\t\t\t\t\t<peermac>00:00:00:00:00:00</peermac> "
						+ "\t\t\t\t\t<sessionid>0</sessionid> "
						+ "\t\t\t\t</connsession> "
						+ "\t\t\t</ppp4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-4</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t\t<ppp4> "
						+ "\t\t\t\t<over>eth</over> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t\t<mtu>1492</mtu> "
						+ "\t\t\t</ppp4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-5</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>1</static> "
						+ "\t\t\t\t<ipaddr>192.168.0.50</ipaddr> "
						+ "\t\t\t\t<mask>24</mask> "
						+ "\t\t\t\t<gateway/> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t</inet> "
						+ "\t<inf> "
						+ "\t\t<uid>WAN-2</uid> "
						+ "\t\t<active>0</active> "
						+ "\t\t<phyinf>ETH-2</phyinf> "
						+ "\t\t<inet>INET-4</inet> "
						+ "\t\t<nat></nat> "
						+ "\t<lowerlayer></lowerlayer><upperlayer></upperlayer>"
						+ "<defaultroute>0</defaultroute></inf> "
						+ "<SETCFG>ignore</SETCFG><ACTIVATE>ignore</ACTIVATE>"
						+ "</module> "
						+ "<module> "
						+ "\t<service>WIFI.WLAN-1</service> "
						+ "\t<wifi> "
						+ "\t\t<seqno>2</seqno> "
						+ "\t\t<max>2</max> "
						+ "\t\t<count>1</count> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>WIFI-1</uid> "
						+ "\t\t\t<opmode>AP</opmode> "
						+ "\t\t\t<ssid>D-Link_DIR_616</ssid> "
						+ "\t\t\t<bssid>00:11:22:33:44:55:99</bssid> "
						+ "\t\t\t<ssidhidden>0</ssidhidden> "
						+ "\t\t\t<authtype>OPEN</authtype> "
						+ "\t\t\t<encrtype>NONE</encrtype> "
						+ "\t\t\t<wps> "
						+ "\t\t\t\t<enable>1</enable> "
						+ "\t\t\t\t<configured>0</configured> "
						+ "\t\t\t</wps> "
						+ "\t\t\t<acl> "
						+ "\t\t\t\t<policy>DISABLED</policy> "
						+ "\t\t\t\t<seqno>1</seqno> "
						+ "\t\t\t\t<max>8</max> "
						+ "\t\t\t\t<count>0</count> "
						+ "\t\t\t</acl> "
						+ "\t\t</entry> "
						+ "\t</wifi> "
						+ "\t<phyinf> "
						+ "\t\t<uid>WLAN-1</uid> "
						+ "\t\t<active>1</active> "
						+ "\t\t<type>wifi</type> "
						+ "\t\t<wifi>WIFI-1</wifi> "
						+ "\t\t<schedule/> "
						+ "\t\t<media> "
						+ "\t\t\t<freq>2.4</freq> "
						+ "\t\t\t<wlmode>bgn</wlmode> "
						+ "\t\t\t<beacon>100</beacon> "
						+ "\t\t\t<fragthresh>2346</fragthresh> "
						+ "\t\t\t<rtsthresh>2346</rtsthresh> "
						+ "\t\t\t<ctsmode/> "
						+ "\t\t\t<channel>0</channel> "
						+ "\t\t\t<txrate>auto</txrate> "
						+ "\t\t\t<txpower>100</txpower> "
						+ "\t\t\t<preamble>long</preamble> "
						+ "\t\t\t<dtim>1</dtim> "
						+ "\t\t\t<dot11n> "
						+ "\t\t\t\t<bandwidth>20+40</bandwidth> "
						+ "\t\t\t\t<guardinterval>400</guardinterval> "
						+ "\t\t\t\t<coexistence> "
						+ "\t\t\t\t\t<enable>1</enable> "
						+ "\t\t\t\t</coexistence> "
						+ "\t\t\t\t<mcs> "
						+ "\t\t\t\t\t<auto>1</auto> "
						+ "\t\t\t\t\t<index/> "
						+ "\t\t\t\t</mcs> "
						+ "\t\t\t</dot11n> "
						+ "\t\t\t<wmm> "
						+ "\t\t\t\t<enable>1</enable> "
						+ "\t\t\t</wmm> "
						+ "\t\t</media> "
						+ "\t</phyinf> "
						+ "<FATLADY>ignore</FATLADY><SETCFG>ignore</SETCFG><ACTIVATE>ignore</ACTIVATE></module> "
						+ "<module> "
						+ "\t<service>WAN</service> "
						+ "\t<SETCFG>ignore</SETCFG> "
						+ "</module> "
						+ "</postxml>";

			// Step 11 posts the WAN-1, WAN-2, WLAN-1 and WAN modules to hedwig.cgi. INET-3 carries
			// the escaped broadband account and password as its ppp4 settings, and WAN-1 points at
			// INET-3 with defaultroute 1. The wireless entry in this body stays OPEN with
			// encryption NONE until the next post.
			boolean isSetSuccess = sendPost(url + url_pppoe, paramer_xml,
					authorization, 11, contentType_xml);
			// The failure text for this step names the PPPoE change; the dialog is dismissed
			// before returning, as in every other failure branch.
			if (!isSetSuccess) {
				mHandler.obtainMessage(4, "修改PPOE失败").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
					
			// 修改ssid
			paramer_xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> "
						+ "<postxml> "
						+ "<module> "
						+ "\t<service>INET.WAN-1</service> "
						+ "\t<inet> "
						+ "\t\t<seqno>5</seqno> "
						+ "\t\t<max>4</max> "
						+ "\t\t<count>4</count> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-1</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-2</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>1</static> "
						+ "\t\t\t\t<ipaddr>192.168.0.1</ipaddr> "
						+ "\t\t\t\t<mask>24</mask> "
						+ "\t\t\t\t<gateway/> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-3</uid> "
						+ "\t\t\t<addrtype>ppp4</addrtype> "
						+ "\t\t\t \t\t\t "
						+ "\t\t<ppp4><over>eth</over><static>0</static><username>"+escapeXml(account)+"</username>"
						+ "<password>"+escapeXml(password)+"</password>"
						+ "<mtu >1492</mtu><dialup><mode>ondemand</mode><idletimeout>5</idletimeout></dialup>"
						+ "<dns><count>0</count></dns ><pppoe><fakeos><enable>0</enable></fakeos><starspeed><enable>0</enable></starspeed></pppoe></ppp4>< /entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-4</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t\t<ppp4> "
						+ "\t\t\t\t<over>eth</over> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t\t<mtu>1492</mtu> "
						+ "\t\t\t</ppp4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-5</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>1</static> "
						+ "\t\t\t\t<ipaddr>192.168.0.50</ipaddr> "
						+ "\t\t\t\t<mask>24</mask> "
						+ "\t\t\t\t<gateway/> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t</inet> "
						+ "\t<inf> "
						+ "\t\t<uid>WAN-1</uid> "
						+ "\t\t<active>1</active> "
						+ "\t\t<phyinf>ETH-2</phyinf> "
						+ "\t\t<defaultroute>1</defaultroute> "
						+ "\t\t<inet>INET-3</inet> "
						+ "\t\t<nat>NAT-1</nat> "
						+ "\t\t<qos>                        "
						+ "\t\t\t<mqos>                                "
						+ "\t\t\t\t<max>32</max> "
						+ "\t\t\t\t<count>0</count> "
						+ "\t\t\t\t<mitv>0</mitv> "
						+ "\t\t\t</mqos> "
						+ "\t\t</qos> "
						+ "\t<lowerlayer></lowerlayer><upperlayer></upperlayer></inf> <SETCFG>ignore</SETCFG><ACTIVATE>ignore</ACTIVATE><FATLADY>ignore</FATLADY></module> "
						+ "<module> "
						+ "\t<service>INET.WAN-2</service> "
						+ "\t<inet> "
						+ "\t\t<seqno>5</seqno> "
						+ "\t\t<max>4</max> "
						+ "\t\t<count>4</count> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-1</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-2</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>1</static> "
						+ "\t\t\t\t<ipaddr>192.168.0.1</ipaddr> "
						+ "\t\t\t\t<mask>24</mask> "
						+ "\t\t\t\t<gateway/> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-3</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t</ipv4> "
						+ "\t\t\t<ppp4> "
						+ "\t\t\t\t<over>eth</over> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t\t<mtu>1492</mtu> "
						+ "\t\t\t\t<pppoe> "
						+ "\t\t\t\t\t<starspeed> "
						+ "\t\t\t\t\t\t<enable>0</enable> "
						+ "\t\t\t\t\t\t<region>0</region> "
						+ "\t\t\t\t\t</starspeed> "
						+ "\t\t\t\t\t<fakeos> "
						+ "\t\t\t\t\t\t<enable>0</enable> "
						+ "\t\t\t\t\t</fakeos> "
						+ "\t\t\t\t</pppoe> "
						+ "\t\t\t\t<connsession>        "
						+ "\t\t\t\t\t<mymac>00:00:00:00:00:00</mymac> "
						+ "\t\t\t\t\t<peermac>00:00:00:00:00:00</peermac> "
						+ "\t\t\t\t\t<sessionid>0</sessionid> "
						+ "\t\t\t\t</connsession> "
						+ "\t\t\t</ppp4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-4</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t\t<ppp4> "
						+ "\t\t\t\t<over>eth</over> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t\t<mtu>1492</mtu> "
						+ "\t\t\t</ppp4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-5</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>1</static> "
						+ "\t\t\t\t<ipaddr>192.168.0.50</ipaddr> "
						+ "\t\t\t\t<mask>24</mask> "
						+ "\t\t\t\t<gateway/> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t</inet> "
						+ "\t<inf> "
						+ "\t\t<uid>WAN-2</uid> "
						+ "\t\t<active>0</active> "
						+ "\t\t<phyinf>ETH-2</phyinf> "
						+ "\t\t<inet>INET-4</inet> "
						+ "\t\t<nat></nat> "
						+ "\t<lowerlayer></lowerlayer><upperlayer></upperlayer><defaultroute>0</defaultroute></inf> <SETCFG>ignore</SETCFG><ACTIVATE>ignore</ACTIVATE><FATLADY>ignore</FATLADY></module> "
						+ "<module> "
						+ "\t<service>WIFI.WLAN-1</service> "
						+ "\t<wifi> "
						+ "\t\t<seqno>2</seqno> "
						+ "\t\t<max>2</max> "
						+ "\t\t<count>1</count> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>WIFI-1</uid> "
						+ "\t\t\t<opmode>AP</opmode> "
						+ "\t\t\t<ssid>"+escapeXml(ssid)+"</ssid> "
						+ "\t\t\t<bssid>00:11:22:33:44:55:99</bssid> "
						+ "\t\t\t<ssidhidden>0</ssidhidden> "
						+ "\t\t\t<authtype>WPA+2PSK</authtype> "
						+ "\t\t\t<encrtype>AES</encrtype> "
						+ "\t\t\t<wps> "
						+ "\t\t\t\t<enable>1</enable> "
						+ "\t\t\t\t<configured>0</configured> "
						+ "\t\t\t</wps> "
						+ "\t\t\t<acl> "
						+ "\t\t\t\t<policy>DISABLED</policy> "
						+ "\t\t\t\t<seqno>1</seqno> "
						+ "\t\t\t\t<max>8</max> "
						+ "\t\t\t\t<count>0</count> "
						+ "\t\t\t</acl> "
						+ "\t\t<nwkey><psk><passphrase></passphrase><key>"+escapeXml(pskSecret)+"</key></psk></nwkey></entry> "
						+ "\t</wifi> "
						+ "\t<phyinf> "
						+ "\t\t<uid>WLAN-1</uid> "
						+ "\t\t<active>1</active> "
						+ "\t\t<type>wifi</type> "
						+ "\t\t<wifi>WIFI-1</wifi> "
						+ "\t\t<schedule></schedule> "
						+ "\t\t<media> "
						+ "\t\t\t<freq>2.4</freq> "
						+ "\t\t\t<wlmode>bgn</wlmode> "
						+ "\t\t\t<beacon>100</beacon> "
						+ "\t\t\t<fragthresh>2346</fragthresh> "
						+ "\t\t\t<rtsthresh>2346</rtsthresh> "
						+ "\t\t\t<ctsmode/> "
						+ "\t\t\t<channel>0</channel> "
						+ "\t\t\t<txrate>auto</txrate> "
						+ "\t\t\t<txpower>100</txpower> "
						+ "\t\t\t<preamble>long</preamble> "
						+ "\t\t\t<dtim>1</dtim> "
						+ "\t\t\t<dot11n> "
						+ "\t\t\t\t<bandwidth>20+40</bandwidth> "
						+ "\t\t\t\t<guardinterval>400</guardinterval> "
						+ "\t\t\t\t<coexistence> "
						+ "\t\t\t\t\t<enable>1</enable> "
						+ "\t\t\t\t</coexistence> "
						+ "\t\t\t\t<mcs> "
						+ "\t\t\t\t\t<auto>1</auto> "
						+ "\t\t\t\t\t<index/> "
						+ "\t\t\t\t</mcs> "
						+ "\t\t\t</dot11n> "
						+ "\t\t\t<wmm> "
						+ "\t\t\t\t<enable>1</enable> "
						+ "\t\t\t</wmm> "
						+ "\t\t</media> "
						+ "\t</phyinf> "
						+ "<SETCFG>ignore</SETCFG><ACTIVATE>ignore</ACTIVATE></module> "
						+ "<module> "
						+ "\t<service>WAN</service> "
						+ "\t<SETCFG>ignore</SETCFG> "
						+ "</module> </postxml>";

			// Step 12 repeats the same WAN modules with the PPPoE credentials, but WIFI-1 now
			// carries the escaped ssid and pskSecret with WPA+2PSK authentication and AES
			// encryption. Here both INET modules also carry FATLADY ignore and WLAN-1 does not,
			// the reverse of the PPPoE post.
			url_path = "/hedwig.cgi";
			boolean isSetWifiSuccess = sendPost(url + url_path, paramer_xml,
					authorization, 12, contentType_xml);
			// A failed wireless post stops the sequence before the resubmission and the save, so
			// neither of those requests is sent.
			if (!isSetWifiSuccess) {
				mHandler.obtainMessage(4, "修改ssid失败").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}

			// 再次提交配置（不带SETCFG/ACTIVATE标记）
			paramer_xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> "
						+ "<postxml> "
						+ "<module> "
						+ "\t<service>INET.WAN-1</service> "
						+ "\t<inet> "
						+ "\t\t<seqno>5</seqno> "
						+ "\t\t<max>4</max> "
						+ "\t\t<count>4</count> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-1</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-2</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>1</static> "
						+ "\t\t\t\t<ipaddr>192.168.0.1</ipaddr> "
						+ "\t\t\t\t<mask>24</mask> "
						+ "\t\t\t\t<gateway/> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-3</uid> "
						+ "\t\t\t<addrtype>ppp4</addrtype> "
						+ "\t\t\t \t\t\t "
						+ "\t\t<ppp4><over>eth</over>"
						+ "<static>0</static><username>"
						+ escapeXml(account)
						+ "</username>"
						+ "<password>"
						+ escapeXml(password)
						+ "</password>"
						+ "<mtu >1492</mtu><dialup>"
						+ "<mode>ondemand</mode>"
						+ "<idletimeout>5</idletimeout>"
						+ "</dialup>"
						+ "<dns><count>0</count></dns >"
						+ "<pppoe><fakeos><enable>0</enable></fakeos><starspeed><enable>0</enable></starspeed></pppoe></ppp4>< /entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-4</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t\t<ppp4> "
						+ "\t\t\t\t<over>eth</over> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t\t<mtu>1492</mtu> "
						+ "\t\t\t</ppp4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-5</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>1</static> "
						+ "\t\t\t\t<ipaddr>192.168.0.50</ipaddr> "
						+ "\t\t\t\t<mask>24</mask> "
						+ "\t\t\t\t<gateway/> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t</inet> "
						+ "\t<inf> "
						+ "\t\t<uid>WAN-1</uid> "
						+ "\t\t<active>1</active> "
						+ "\t\t<phyinf>ETH-2</phyinf> "
						+ "\t\t<defaultroute>1</defaultroute> "
						+ "\t\t<inet>INET-3</inet> "
						+ "\t\t<nat>NAT-1</nat> "
						+ "\t\t<qos>                        "
						+ "\t\t\t<mqos>                                "
						+ "\t\t\t\t<max>32</max> "
						+ "\t\t\t\t<count>0</count> "
						+ "\t\t\t\t<mitv>0</mitv> "
						+ "\t\t\t</mqos> "
						+ "\t\t</qos> "
						+ "\t<lowerlayer></lowerlayer><upperlayer></upperlayer></inf> "
						+ "</module> "
						+ "<module> "
						+ "\t<service>INET.WAN-2</service> "
						+ "\t<inet> "
						+ "\t\t<seqno>5</seqno> "
						+ "\t\t<max>4</max> "
						+ "\t\t<count>4</count> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-1</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-2</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>1</static> "
						+ "\t\t\t\t<ipaddr>192.168.0.1</ipaddr> "
						+ "\t\t\t\t<mask>24</mask> "
						+ "\t\t\t\t<gateway/> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-3</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t</ipv4> "
						+ "\t\t\t<ppp4> "
						+ "\t\t\t\t<over>eth</over> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t\t<mtu>1492</mtu> "
						+ "\t\t\t\t<pppoe> "
						+ "\t\t\t\t\t<starspeed> "
						+ "\t\t\t\t\t\t<enable>0</enable> "
						+ "\t\t\t\t\t\t<region>0</region> "
						+ "\t\t\t\t\t</starspeed> "
						+ "\t\t\t\t\t<fakeos> "
						+ "\t\t\t\t\t\t<enable>0</enable> "
						+ "\t\t\t\t\t</fakeos> "
						+ "\t\t\t\t</pppoe> "
						+ "\t\t\t\t<connsession>        "
						+ "\t\t\t\t\t<mymac>00:00:00:00:00:00</mymac> "
						+ "\t\t\t\t\t<peermac>00:00:00:00:00:00</peermac> "
						+ "\t\t\t\t\t<sessionid>0</sessionid> "
						+ "\t\t\t\t</connsession> "
						+ "\t\t\t</ppp4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-4</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>0</static> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t\t<ppp4> "
						+ "\t\t\t\t<over>eth</over> "
						+ "\t\t\t\t<dns> "
						+ "\t\t\t\t\t<count>0</count> "
						+ "\t\t\t\t</dns> "
						+ "\t\t\t\t<mtu>1492</mtu> "
						+ "\t\t\t</ppp4> "
						+ "\t\t</entry> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>INET-5</uid> "
						+ "\t\t\t<addrtype>ipv4</addrtype> "
						+ "\t\t\t<ipv4> "
						+ "\t\t\t\t<static>1</static> "
						+ "\t\t\t\t<ipaddr>192.168.0.50</ipaddr> "
						+ "\t\t\t\t<mask>24</mask> "
						+ "\t\t\t\t<gateway/> "
						+ "\t\t\t\t<mtu>1500</mtu> "
						+ "\t\t\t</ipv4> "
						+ "\t\t</entry> "
						+ "\t</inet> "
						+ "\t<inf> "
						+ "\t\t<uid>WAN-2</uid> "
						+ "\t\t<active>0</active> "
						+ "\t\t<phyinf>ETH-2</phyinf> "
						+ "\t\t<inet>INET-4</inet> "
						+ "\t\t<nat></nat> "
						+ "\t<lowerlayer></lowerlayer><upperlayer></upperlayer><defaultroute>0</defaultroute></inf> "
						+ "</module> "
						+ "<module> "
						+ "\t<service>WIFI.WLAN-1</service> "
						+ "\t<wifi> "
						+ "\t\t<seqno>2</seqno> "
						+ "\t\t<max>2</max> "
						+ "\t\t<count>1</count> "
						+ "\t\t<entry> "
						+ "\t\t\t<uid>WIFI-1</uid> "
						+ "\t\t\t<opmode>AP</opmode> "
						+ "\t\t\t<ssid>"
						+ escapeXml(ssid)
						+ "</ssid> "
						+ "\t\t\t<bssid>00:11:22:33:44:55:99</bssid> "
						+ "\t\t\t<ssidhidden>0</ssidhidden> "
						+ "\t\t\t<authtype>WPA+2PSK</authtype> "
						+ "\t\t\t<encrtype>AES</encrtype> "
						+ "\t\t\t<wps> "
						+ "\t\t\t\t<enable>1</enable> "
						+ "\t\t\t\t<configured>0</configured> "
						+ "\t\t\t</wps> "
						+ "\t\t\t<acl> "
						+ "\t\t\t\t<policy>DISABLED</policy> "
						+ "\t\t\t\t<seqno>1</seqno> "
						+ "\t\t\t\t<max>8</max> "
						+ "\t\t\t\t<count>0</count> "
						+ "\t\t\t</acl> "
						+ "\t\t<nwkey><psk><passphrase></passphrase><key>"
						+ escapeXml(pskSecret)
						+ "</key></psk></nwkey></entry> "
						+ "\t</wifi> "
						+ "\t<phyinf> "
						+ "\t\t<uid>WLAN-1</uid> "
						+ "\t\t<active>1</active> "
						+ "\t\t<type>wifi</type> "
						+ "\t\t<wifi>WIFI-1</wifi> "
						+ "\t\t<schedule></schedule> "
						+ "\t\t<media> "
						+ "\t\t\t<freq>2.4</freq> "
						+ "\t\t\t<wlmode>bgn</wlmode> "
						+ "\t\t\t<beacon>100</beacon> "
						+ "\t\t\t<fragthresh>2346</fragthresh> "
						+ "\t\t\t<rtsthresh>2346</rtsthresh> "
						+ "\t\t\t<ctsmode/> "
						+ "\t\t\t<channel>0</channel> "
						+ "\t\t\t<txrate>auto</txrate> "
						+ "\t\t\t<txpower>100</txpower> "
						+ "\t\t\t<preamble>long</preamble> "
						+ "\t\t\t<dtim>1</dtim> "
						+ "\t\t\t<dot11n> "
						+ "\t\t\t\t<bandwidth>20+40</bandwidth> "
						+ "\t\t\t\t<guardinterval>400</guardinterval> "
						+ "\t\t\t\t<coexistence> "
						+ "\t\t\t\t\t<enable>1</enable> "
						+ "\t\t\t\t</coexistence> "
						+ "\t\t\t\t<mcs> "
						+ "\t\t\t\t\t<auto>1</auto> "
						+ "\t\t\t\t\t<index/> "
						+ "\t\t\t\t</mcs> "
						+ "\t\t\t</dot11n> "
						+ "\t\t\t<wmm> "
						+ "\t\t\t\t<enable>1</enable> "
						+ "\t\t\t</wmm> "
						+ "\t\t</media> "
						+ "\t</phyinf> "
						+ "</module> "
						+ "<module> "
						+ "\t<service>WAN</service> "
						+ "\t<SETCFG>ignore</SETCFG> "
						+ "</module> "
						+ "</postxml>";
			// Step 13 posts the same content as the wireless post, but the INET.WAN-1, INET.WAN-2
			// and WIFI.WLAN-1 modules carry no SETCFG, ACTIVATE or FATLADY markers; only the final
			// WAN module keeps SETCFG ignore. url_pppoe names the same hedwig.cgi path that the
			// earlier posts used.
			boolean isResubmitSuccess = sendPost(url + url_pppoe, paramer_xml,
					authorization, 13, contentType_xml);
			// A failed resubmission reuses the wireless failure text, so the handler cannot tell
			// steps 12 and 13 apart.
			if (!isResubmitSuccess) {
				mHandler.obtainMessage(4, "修改ssid失败").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
				return;
			}
			// 保存并生效，结果不做判断
			sendPost(url + url_save, paramer_save,authorization, 14, contentType);
			// After the step 14 save the thread pauses ten seconds before reporting, so what 5
			// reaches the handler no sooner than ten seconds after the save request returns.
			try {
				sleep(10000);
			} catch (InterruptedException e) {
				dianxinProgressDialog.getPopDialog().dismiss();
				mHandler.obtainMessage(5,
						"路由器配置成功").sendToTarget();
			}
			// what 5 is the only success signal this thread sends; the dialog is dismissed after
			// the message is queued.
			mHandler.obtainMessage(5,
					"路由器配置成功").sendToTarget();
			dianxinProgressDialog.getPopDialog().dismiss();
		}

	}

	/**
	 * 路由器重启
	 * @param routerAdminPwd 管理员密码，同时作为Cookie发送
	*/
	public void startResetRouter(String routerAdminPwd){
		// Same dialog preparation as the configuration path, done before the worker starts so that
		// the worker can dismiss it.
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		dianxinProgressDialog.getPopDialog().setCanceledOnTouchOutside(false);
		
		MyReRouterThread myReRouterThread = new MyReRouterThread(routerAdminPwd);
		myReRouterThread.start();
	}
	
	/**
	 * Logs in with the admin password and then posts a reboot event; it uses the outer url,
	 * handler and dialog rather than holding its own.
	 */
	class MyReRouterThread extends Thread {
		private String authorization;
		
		/**
		 * Keeps the admin password under the name authorization for use by run.
		 */
		public MyReRouterThread(String authorization) {
			super();
			this.authorization = authorization;
		}

		@Override
		public void run() {
			// Sets the dialog's clip-loading progress from the worker thread before any request is
			// made.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
			String paramer="EVENT=REBOOT";
			String contentType="application/x-www-form-urlencoded;charset=UTF-8";
			// The password is form-encoded for the PASSWD field, while sendPost sends the same
			// string unencoded as the Cookie header.
			String paramer_adminPwd = "REPORT_METHOD=xml&ACTION=login_plaintext&USER=admin&PASSWD="
									+ encodeForm(authorization) 
									+ "&CAPTCHA=";
			String url_path = "/session.cgi";
			// Step 1 applies the session rule, so the login needs <result>success</result> with an
			// empty reason element.
			boolean isLoginSuccess = sendPost(url + url_path, paramer_adminPwd, authorization,
					1, contentType);
			
			if (!isLoginSuccess) {// 如果登陆不成功，则退出
				mHandler.obtainMessage(4, "获取权限失败").sendToTarget();
				dianxinProgressDialog.getPopDialog().dismiss();
			}else{
				// The reboot request uses step -2, which is outside both body rules in sendPost,
				// so its result rests only on the first response header containing 200.
				url_path = "/service.cgi";
				boolean isRebootSuccess = sendPost(url + url_path, paramer,authorization, -2, contentType);
				if(isRebootSuccess){
					try {
						// After a successful reboot request the thread waits eight seconds before
						// sending what 3; an interrupt skips what 3 but still reaches the final
						// messages below.
						this.sleep(8000);
						mHandler.obtainMessage(3).sendToTarget();// 通知路由器已重启
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Completion is reported on what 4, the same code used for failures, so the
					// handler tells them apart only by the text.
					mHandler.obtainMessage(4, "重启路由器成功").sendToTarget();
					dianxinProgressDialog.getPopDialog().dismiss();
				}else{
					mHandler.obtainMessage(4, "重启路由器失败").sendToTarget();
				}
			}
		}
	}

	/**
	 * 转义拼入XML报文的用户输入
	 */
	private static String escapeXml(String value) {
		// Null passes through as null, and the callers' string concatenation then writes it as the
		// text null.
		if (value == null) {
			return null;
		}
		// & must be replaced first; if it came last, the & inside the &lt; produced for < would be
		// escaped again into &amp;lt;. Both quote characters are escaped too, so the result also
		// fits inside attribute values.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * 编码拼入表单参数的用户输入
	 */
	private static String encodeForm(String value) {
		// Null passes through as null, and the form string built by the caller then contains the
		// text null.
		if (value == null) {
			return null;
		}
		try {
			// Spaces become + and reserved characters become percent escapes of their UTF-8 bytes;
			// for example p@ss w&d becomes p%40ss+w%26d.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset that every Java platform must support, so this fallback to the
			// raw value is not expected to run.
			return value;
		}
	}
	
	/**
	 * router需要的http请求
	 * @param spec
	 * @param paramer
	 * @param cookie
	 * @param step
	 * @param contenttype
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private boolean sendPost(String spec, String paramer, String cookie,
			int step, String contenttype) {
		// Sends one POST of paramer to spec with fixed browser-style headers and the cookie, then
		// decides success in two stages. First, the first response header entry must mention 200.
		// Second, for the listed step numbers, the body must also hold the expected result tags.
		// It returns false on any exception and sends a handler message itself only when the
		// header check fails.
		URL routerURL = null;
		// Stays true unless an exception is caught; every path inside the try returns directly, so
		// this value is returned only after the catch, as false.
		boolean bl_success = true;
		HttpURLConnection conRouter = null;
		InputStream in = null;
		InputStreamReader isr = null;
		BufferedReader bufr = null;
		String result_iStream = "";
		int countRead = 0; // 已检查的响应头数量
		try {

			/** HttpURLConnection发送方式请求 **/

			routerURL = new URL(spec);// 传递url地址
			conRouter = (HttpURLConnection) routerURL.openConnection(); // 打开Http连接
			conRouter.setRequestMethod("POST"); // 使用POST连接方式
			// The Host header is fixed to the router's default LAN host rather than taken from
			// spec.
			conRouter.setRequestProperty("Host", "192.168.0.1");
			conRouter
					.setRequestProperty("User-Agent",
							"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.0");
			conRouter
					.setRequestProperty("Accept",
							"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			conRouter.setRequestProperty("Accept-Language",
					"zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
			conRouter.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conRouter.setRequestProperty("Content-Type", contenttype);
			conRouter.setRequestProperty("Referer", url + "/");// 传递refer
			// Content-Length and the written body both come from paramer.getBytes() with the
			// default charset, so the declared length matches the bytes actually sent.
			conRouter.setRequestProperty("Content-Length",
					String.valueOf(paramer.getBytes().length));
			conRouter.setRequestProperty("Cookie", cookie);
			conRouter.setRequestProperty("Connection", "keep-alive");
			conRouter.setRequestProperty("Pragma", "no-cache");
			conRouter.setRequestProperty("Cache-Control", "no-cache");
			conRouter.setDoOutput(true);
			conRouter.getOutputStream().write(paramer.getBytes()); // 传递参数

			// getHeaderFields makes the connection complete the exchange and read the response
			// headers, so it must follow the body write; an I/O failure here lands in the catch
			// and yields false.
			Map<String, List<String>> headerFields = conRouter
					.getHeaderFields();
			boolean isContainSucess = false;

			countRead=0;
			// Only the first entry yielded by the map's iterator is checked: countRead reaches 1
			// after it and the next pass breaks. If that entry's values, as text, contain 200, the
			// call continues; otherwise it returns false before reading the body. A null or empty
			// map skips the loop and leaves isContainSucess false.
			if (headerFields != null) {
				for (Iterator<String> it = headerFields.keySet().iterator(); it
						.hasNext();) {// 只检查第一个响应头
					
					String key = it.next();
					if (countRead == 1)
						break;
					countRead++;
					if (headerFields.get(key) != null
							&& headerFields.get(key).toString().contains("200")) {
						isContainSucess = true;
					} else {
						// sendPost posts this message itself, so a failed header check produces it
						// in addition to whatever failure text the calling step posts.
						mHandler.obtainMessage(4, "管理员密码错误")
								.sendToTarget();
						return false;
					}
				}
			}

			in = conRouter.getInputStream();
			// The body is decoded as UTF-8 and its lines are joined with no separator, so a tag
			// split across lines still matches: <result> on one line and ok</result> on the next
			// become <result>ok</result>.
			isr = new InputStreamReader(in, "utf-8");
			bufr = new BufferedReader(isr);
			String line_iStream = "";

			while ((line_iStream = bufr.readLine()) != null) {
				result_iStream = result_iStream + line_iStream;
			}
			// 配置类请求看<result>ok</result>，会话类请求看<result>success</result>，其余只看状态码
			if (step == -11
					|| step == -12
					|| step == 11 || step == 12 || step == 13
					|| step == 14) {
				// The configuration steps -11, -12, 11, 12, 13 and 14 need <result>ok</result> in
				// the lowercased body; case is ignored, so a body <RESULT>OK</RESULT><message />
				// for step 12 returns true.
				if (result_iStream != null
						&& result_iStream.toLowerCase().contains(
								"<result>ok</result>")) {
					// Beyond ok, the message element must be empty in one of two spellings,
					// <message></message> or <message />; any message text, or any other spelling,
					// gives false.
					if (result_iStream.toLowerCase().contains(
							"<message></message>")
							|| result_iStream.toLowerCase().contains(
									"<message />")) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else if (step == -10
					|| step == 1
					|| step == -13) {
				// The session steps -10, 1 and -13 follow the same pattern, with
				// <result>success</result> and an empty reason element in place of ok and message.
				if (result_iStream != null
						&& result_iStream.toLowerCase().contains(
								"<result>success</result>")) {
					if (result_iStream.toLowerCase().contains(
							"<reason></reason>")
							|| result_iStream.toLowerCase().contains(
									"<reason />")) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}else if (!isContainSucess) {
				// Any other step, such as the -2 reboot request, is judged only by the header
				// check. Because a failed check has already returned, reaching here with false
				// means the header map was null or empty.
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			// Malformed URLs, connection errors and I/O failures all end here as false with no
			// message from sendPost, so the calling step posts its own failure text.
			bl_success = false;
		} finally {
			// Closing the BufferedReader also closes the wrapped reader and stream; close errors
			// are ignored, so they cannot change the result, which is already decided when this
			// block runs.
			if (bufr != null) { // 关闭读取流
				try {
					bufr.close();
				} catch (IOException e) {
				}
			}
		}
		return bl_success;
	}
}
