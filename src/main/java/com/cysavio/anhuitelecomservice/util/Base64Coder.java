package com.cysavio.anhuitelecomservice.util;

import java.nio.charset.StandardCharsets;

import android.util.Base64;

/**
 * Base64编码
 */
public class Base64Coder {

	/**
	 * 把字符串（UTF-8）编码为Base64，不换行
	 */
	public static String encodeString(String s) {
		return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
