package com.cysavio.anhuitelecomservice.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 上传文件：多部分表单（multipart/form-data）提交文件与参数
 */
public class UploadFileUtil {
	private static final int TIME_OUT = 10 * 1000; // 超时时间
	private static final String CHARSET = "utf-8"; // 编码
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";

	/**
	 * 上传文件到服务器
	 * 
	 * @param file 要上传的文件
	 * @param requestURL 请求的地址
	 * @param param 表单参数
	 * @return 服务器返回的内容，失败时为null
	 */
	public static String uploadFile(File file, String requestURL, Map<String, String> param) {
		String boundary = UUID.randomUUID().toString(); // 边界标识
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			StringBuffer sb = new StringBuffer();
			// 参数
			for (Map.Entry<String, String> entry : param.entrySet()) {
				sb.append(PREFIX).append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END);
				sb.append(entry.getValue()).append(LINE_END);
			}
			// 文件
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
			sb.append("Content-Type: application/octet-stream" + LINE_END + LINE_END);
			dos.write(sb.toString().getBytes(CHARSET));
			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			for (int len; (len = is.read(bytes)) != -1;) {
				dos.write(bytes, 0, len);
			}
			is.close();
			dos.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
			dos.flush();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (int len; (len = input.read(bytes)) != -1;) {
					out.write(bytes, 0, len);
				}
				input.close();
				return out.toString(CHARSET);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
