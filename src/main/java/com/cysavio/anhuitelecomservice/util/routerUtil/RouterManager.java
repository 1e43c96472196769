package com.cysavio.anhuitelecomservice.util.routerUtil;

import java.nio.charset.StandardCharsets;

import android.content.Context;

import com.cysavio.anhuitelecomservice.util.ToastUtil;

/**
 * 检查路由器配置的输入，不合格时提示原因
 */
public class RouterManager {
	private Context context;

	public RouterManager(Context context) {
		this.context = context;
	}

	/**
	 * 无线网络名称：不能为空，不超过32个字节
	 */
	public boolean checkRouterName(String ssid) {
		if ("".equals(ssid)) {
			return refuse("请输入无线网络名称");
		}
		if (ssid.getBytes(StandardCharsets.UTF_8).length > 32) {
			return refuse("无线网络名称不能超过32个字节");
		}
		return true;
	}

	/**
	 * 无线密码：8-63位
	 */
	public boolean checkRouterPassword(String pskSecret) {
		if (pskSecret.length() < 8 || pskSecret.length() > 63) {
			return refuse("无线密码应为8-63位");
		}
		return true;
	}

	/**
	 * 宽带账号：不能为空
	 */
	public boolean checkBroadbandName(String account) {
		if ("".equals(account)) {
			return refuse("请输入宽带账号");
		}
		return true;
	}

	/**
	 * 宽带密码：不能为空
	 */
	public boolean checkBroadbandPassword(String password) {
		if ("".equals(password)) {
			return refuse("请输入宽带密码");
		}
		return true;
	}

	/**
	 * 路由器管理员密码：不能为空
	 */
	public boolean checkRouterAdminPassword(String adminPwd, String routerType) {
		if ("".equals(adminPwd)) {
			return refuse("请输入路由器管理员密码");
		}
		return true;
	}

	private boolean refuse(String reason) {
		ToastUtil.showMessage(context, reason);
		return false;
	}
}
