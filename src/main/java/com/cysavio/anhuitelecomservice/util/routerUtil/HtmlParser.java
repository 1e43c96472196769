package com.cysavio.anhuitelecomservice.util.routerUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析路由器网页
 */
public class HtmlParser {
	private static final Pattern ERROR_ARRAY = Pattern.compile("httpAutErrorArray\\s*=\\s*new\\s+Array\\(\\s*(\\d+)");

	/**
	 * 从TP-LINK登录页的脚本中取出认证错误码（httpAutErrorArray的第一个值）
	 * @return 1 管理员密码错误，2 密码错误已达10次，其他为已登录
	 */
	public static int parserScript(String html) {
		Matcher matcher = ERROR_ARRAY.matcher(html);
		return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
	}
}
