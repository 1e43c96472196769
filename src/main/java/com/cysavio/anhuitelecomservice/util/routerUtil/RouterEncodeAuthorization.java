package com.cysavio.anhuitelecomservice.util.routerUtil;

import java.util.Random;

import android.net.Uri;

import com.cysavio.anhuitelecomservice.util.Base64Coder;

/**
 * 各品牌路由器登录用的认证信息
 */
public class RouterEncodeAuthorization {
	private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	/**
	 * TP-LINK：登录Cookie，首次登录设置密码时在末尾接true
	 */
	public static String tplinkEncodeCookie(String adminPwd) {
		return "Authorization=" + Uri.encode("Basic " + Base64Coder.encodeString("admin:" + adminPwd))
				+ "; ChgPwdSubTag=";
	}

	/**
	 * 迅捷：Basic认证，用户名admin
	 */
	public static String fastEncode(String adminPwd) {
		return basic("admin", adminPwd);
	}

	/**
	 * 水星：Basic认证，用户名admin
	 */
	public static String mercuryEncode(String adminPwd) {
		return basic("admin", adminPwd);
	}

	/**
	 * 磊科：Basic认证，用户名guest
	 */
	public static String netcoreEncode(String adminPwd) {
		return netcoreEncode("guest", adminPwd);
	}

	public static String netcoreEncode(String user, String pwd) {
		return basic(user, pwd);
	}

	/**
	 * 腾达：管理员密码的Base64
	 */
	public static String tendaEncode(String adminPwd) {
		return Base64Coder.encodeString(adminPwd);
	}

	/**
	 * 腾达：在原Cookie后接上管理员已登录的Cookie
	 */
	public static String tendaEncodeCookie(String preCookie) {
		return preCookie + "admin:language=cn";
	}

	/**
	 * D-Link：会话Cookie uid=随机字符串
	 */
	public static String dLinkEncodeCookie(int length) {
		Random random = new Random();
		StringBuilder uid = new StringBuilder("uid=");
		for (int i = 0; i < length; i++) {
			uid.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return uid.toString();
	}

	private static String basic(String user, String pwd) {
		return "Basic " + Base64Coder.encodeString(user + ":" + pwd);
	}
}
