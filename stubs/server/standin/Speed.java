/*
 * 替身（stand-in）：应用服务器的网速测试与信号找茬接口：speedIp.htm（分配测速地址）、speed1000.dat（测速下载文件）、
 * speedOver.htm（测速结束）、saveSpeed.htm 与 speedHistory.htm（按用户保存、列出测速结果）、saveBlindSpot.htm（保存盲区上报）。
 * speed1000.dat 按一条约 1.3 MB/s 的线路的速度分块发送，一次完整的测试约两三秒。
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

public class Speed {
	/** 测速文件大小、每块大小、每块之间的停顿（毫秒） */
	public static final int SIZE = 3 * 1024 * 1024;
	static final int CHUNK = 16 * 1024;
	static final int PAUSE = 12;

	/** 最近一次下载已发出的字节数 */
	public static volatile int sent;
	/** 每个测速地址上正在进行的测试数 */
	public static final Map<String, Integer> RUNNING = new HashMap<String, Integer>();
	/** 各用户保存的测速结果（Speed 的 JSON），键为用户ID */
	public static final Map<String, List<JSONObject>> SPEEDS = new HashMap<String, List<JSONObject>>();
	/** 收到的盲区上报（BlindSpot 的 JSON 加上 userId） */
	public static final List<JSONObject> BLIND_SPOTS = new ArrayList<JSONObject>();

	static void register() {
		AppServer.text("speedIp.htm", p -> {
			String url = AppServer.url() + "speed1000.dat";
			synchronized (RUNNING) {
				RUNNING.put(url, running(url) + 1);
			}
			return url;
		});
		AppServer.text("speedOver.htm", p -> {
			String url = p.get("ip");
			synchronized (RUNNING) {
				if (running(url) == 0) {
					return "fail";
				}
				RUNNING.put(url, running(url) - 1);
			}
			return "success";
		});
		AppServer.text("saveSpeed.htm", p -> {
			JSONObject speed = new JSONObject(p.get("speed"));
			synchronized (SPEEDS) {
				if (!SPEEDS.containsKey(p.get("userId"))) {
					SPEEDS.put(p.get("userId"), new ArrayList<JSONObject>());
				}
				SPEEDS.get(p.get("userId")).add(speed);
			}
			return "success";
		});
		AppServer.json("speedHistory.htm", p -> {
			JSONArray rows = new JSONArray();
			synchronized (SPEEDS) {
				List<JSONObject> speeds = SPEEDS.get(p.get("userId"));
				for (int i = speeds == null ? -1 : speeds.size() - 1; i >= 0; i--) {
					JSONObject speed = speeds.get(i);
					rows.put(new JSONObject().put("testTime", speed.optString("testTime"))
							.put("testSpeed", speed.optString("testSpeed"))
							.put("testLocation", speed.optString("testLocation"))
							.put("testType", speed.optString("testType")));
				}
			}
			return new JSONObject().put("rows", rows).put("total", rows.length());
		});
		AppServer.text("saveBlindSpot.htm", p -> {
			JSONObject blindSpot = new JSONObject(p.get("blindSpot"));
			blindSpot.put("userId", p.get("userId"));
			synchronized (BLIND_SPOTS) {
				BLIND_SPOTS.add(blindSpot);
			}
			return "success";
		});
		// AppServer 的接口一次写出整个回复，测速文件要分块发送，所以直接在它的服务器上注册
		AppServer.server.createContext("/speed1000.dat", exchange -> new Thread(() -> download(exchange)).start());
	}

	public static int running(String url) {
		Integer n = RUNNING.get(url);
		return n == null ? 0 : n;
	}

	/** 分块慢慢发送测速文件；手机停止测试、断开连接时结束 */
	static void download(HttpExchange exchange) {
		try (OutputStream out = exchange.getResponseBody()) {
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, SIZE);
			byte[] chunk = new byte[CHUNK];
			for (sent = 0; sent < SIZE;) {
				out.write(chunk);
				sent += CHUNK;
				out.flush();
				Thread.sleep(PAUSE);
			}
		} catch (IOException | InterruptedException e) {
			exchange.close();
		}
	}
}
