package com.cysavio.anhuitelecomservice.service;

import java.util.List;
import java.util.Map;

/**
 * 本机网速测试记录数据接口
 */
public interface SpeedTestSerVice {
	List<Map<String, String>> listSpeedTestMaps(String[] selectionArgs);

	boolean addSpeedTest(Object[] params);
}
