/*
 * 替身（stand-in）：应用服务器（AHTSApplication.getUrl() + "home/android/*.htm"）。
 * 真正的服务器无法得到；这里是本机回环地址上的一个小型 Java HTTP 服务器（JDK com.sun.net.httpserver），
 * 每个接口一个处理器，数据保存在内存中。各功能的接口写在各自的类里，由 start() 注册。
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AppServer {
	/** 一个接口：由请求参数算出回复内容 */
	public interface Endpoint {
		Object answer(Map<String, String> params) throws Exception;
	}

	static HttpServer server;
	private static String baseUrl;

	/** 启动服务器（每个进程一次），并把应用的服务器地址设置指向它 */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			Core.register();
			Content.register();
			Whisper.register();
			Router.register();
			Forum.register();
			Speed.register();
			Account.register();
			UserCenter.register();
			server.start();
		}
		System.setProperty(NetworkUrl.SERVER_URL, baseUrl);
		HomeRouter.start();
		return baseUrl;
	}

	public static String url() {
		return baseUrl;
	}

	/** JSON 接口：home/android/ + name */
	public static void json(String name, Endpoint endpoint) {
		on("/home/android/" + name, "application/json; charset=UTF-8", endpoint);
	}

	/** 纯文本接口 */
	public static void text(String name, Endpoint endpoint) {
		on("/home/android/" + name, "text/plain; charset=UTF-8", endpoint);
	}

	/** 网页 */
	public static void page(String path, Endpoint endpoint) {
		on(path, "text/html; charset=UTF-8", endpoint);
	}

	/** 任意内容类型；回复为 byte[] 时原样发送 */
	public static void on(String path, final String contentType, final Endpoint endpoint) {
		server.createContext(path, exchange -> {
			byte[] body;
			int status = 200;
			try {
				Object result = endpoint.answer(params(exchange));
				body = result instanceof byte[] ? (byte[]) result : String.valueOf(result).getBytes("UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				body = String.valueOf(e).getBytes("UTF-8");
			}
			exchange.getResponseHeaders().set("Content-Type", contentType);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	/** 查询串与表单（UTF-8）参数；多部分表单的字段由调用者自己读 */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			decode(new String(body, "UTF-8"), params);
		} else if (body.length > 0) {
			params.put("_body", new String(body, "ISO-8859-1"));
			params.put("_type", type == null ? "" : type);
		}
		return params;
	}

	private static void decode(String query, Map<String, String> params) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
