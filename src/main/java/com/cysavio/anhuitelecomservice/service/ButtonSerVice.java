package com.cysavio.anhuitelecomservice.service;

import java.util.List;
import java.util.Map;

/**
 * 首页Button数据接口
 */
public interface ButtonSerVice {
	List<Map<String, Object>> listButtonMaps(String[] selectionArgs);
}
