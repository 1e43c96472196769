package com.cysavio.anhuitelecomservice.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 获取文件大小（KB）
	 */
	public long getFileSize(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		long size = fis.getChannel().size();
		fis.close();
		return size / 1024;
	}
}
