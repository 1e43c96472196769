/*
 * 替身（stand-in）：应用服务器的个人中心接口：头像地址（userPhoto.htm）、上传头像（uploadPhoto.htm）、
 * 版本检查（qryNewVersion.htm）、头像图片与新版本的apk。
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class UserCenter {
	/** 默认头像（没有上传过头像的用户） */
	public static final String DEFAULT_PHOTO = "upload/head/default.png";
	/** 用户ID -> 头像路径（相对服务器地址） */
	public static final Map<String, String> PHOTO = new HashMap<String, String>();
	/** 头像路径 -> 图片内容 */
	public static final Map<String, byte[]> IMAGES = new HashMap<String, byte[]>();
	/** 服务器上的最新版本 */
	public static String latestVersion = "1.1";
	/** apk被下载的次数 */
	public static int apkDownloads;
	private static int uploads;

	static void register() {
		image(DEFAULT_PHOTO, png(48, Color.GRAY));
		image("upload/head/1.png", png(64, Color.BLUE));
		PHOTO.put("1", "upload/head/1.png");

		AppServer.text("userPhoto.htm", p -> {
			String path = PHOTO.get(p.get("userId"));
			return path == null ? DEFAULT_PHOTO : path;
		});
		AppServer.json("uploadPhoto.htm", UserCenter::upload);
		AppServer.json("qryNewVersion.htm", p -> {
			boolean isNew = compare(latestVersion, p.get("oldVersion")) > 0;
			return new JSONObject().put("isNew", isNew)
					.put("url", AppServer.url() + "download/AnhuiTelecomService-" + latestVersion + ".apk")
					.put("content", latestVersion + "版本更新内容：\n1. 新增头像上传；\n2. 修复已知问题。");
		});
		AppServer.on("/download/", "application/vnd.android.package-archive", p -> {
			apkDownloads++;
			return "PK-apk-of-version-".getBytes("UTF-8");
		});
	}

	/** 上传头像：多部分表单，字段userId、fileName和文件；超过5M时resultCode为1 */
	static synchronized JSONObject upload(Map<String, String> p) throws Exception {
		Map<String, String> parts = multipart(p.get("_body"), p.get("_type"));
		String userId = parts.get("userId");
		String file = parts.get("file");
		if (userId == null || Users.byId(userId) == null || file == null || file.isEmpty()) {
			return new JSONObject().put("resultCode", 2);
		}
		if (file.length() > 5 * 1024 * 1024) {
			return new JSONObject().put("resultCode", 1);
		}
		String path = "upload/head/" + userId + "-" + (++uploads) + ".png";
		image(path, file.getBytes(StandardCharsets.ISO_8859_1));
		PHOTO.put(userId, path);
		return new JSONObject().put("resultCode", 0).put("path", path);
	}

	/** 登记一张图片，在 / + path 提供 */
	static void image(String path, byte[] bytes) {
		IMAGES.put(path, bytes);
		AppServer.on("/" + path, "image/png", p -> IMAGES.get(path));
	}

	/** 解析多部分表单：字段名 -> 内容（ISO-8859-1 字符串；文本字段转回UTF-8） */
	static Map<String, String> multipart(String body, String type) {
		Map<String, String> parts = new HashMap<String, String>();
		if (body == null || type == null || !type.contains("boundary=")) {
			return parts;
		}
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(headEnd + 4, part.length() - 2);
			boolean isFile = part.substring(0, headEnd).contains("filename=");
			parts.put(name, isFile ? value
					: new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return parts;
	}

	/** 比较版本号（按点分段的数字），不是数字的段当作0 */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(x, i) - number(y, i);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 一张纯色的方形PNG图片 */
	public static byte[] png(int size, Color color) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
