/*
 * 替身（stand-in）：家用Wi-Fi路由器的管理页面（pkg/http/router/* 与 RouterInfosUtil 访问的地址）。
 * 本机回环地址上的一个小型 Java HTTP 服务器，可以扮成六个品牌中任一型号（TP-LINK、迅捷FAST、水星MERCURY、
 * 磊科NetCore、腾达Tenda、D-Link）或不支持的型号，回答各路由器类发送的请求：管理员密码错误时回复401
 * （TP-LINK的首页回复带错误码的登录页），记下被设置的宽带账号与密码、无线名称与密码、管理员密码和重启次数。
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HomeRouter {
	/** 路由器现在的设置，测试可以读出 */
	public static volatile String model, adminPassword, account, accountPassword, ssid, key;
	/** 重启次数 */
	public static volatile int reboots;
	/** 出厂状态：用品牌的默认管理员密码（TP-LINK没有密码，首次登录时设置） */
	private static boolean factory;
	/** TP-LINK连续输错管理员密码的次数，10次后锁定 */
	private static int wrongTries;
	/** D-Link已登录的会话Cookie */
	private static final Set<String> SESSIONS = new HashSet<String>();
	private static HttpServer server;
	private static String url;

	/** 启动（每个进程一次），并把应用的路由器地址设置指向它 */
	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", HomeRouter::handle);
			server.start();
			url = "http://127.0.0.1:" + server.getAddress().getPort();
			pose("TL-WR842N", null);
		}
		System.setProperty(NetworkUrl.ROUTER_URL, url);
	}

	/** 扮成某个型号；管理员密码为null时是刚恢复出厂设置的路由器 */
	public static synchronized void pose(String routerModel, String password) {
		model = routerModel;
		factory = password == null;
		char brand = brand();
		adminPassword = !factory ? password : brand == 'F' || brand == 'M' ? "admin" : brand == 'N' ? "guest"
				: brand == 'T' ? null : "";
		account = accountPassword = ssid = key = null;
		reboots = 0;
		wrongTries = 0;
		SESSIONS.clear();
	}

	/** 品牌：T TP-LINK，F 迅捷，M 水星，N 磊科，D 腾达，L D-Link，? 不支持 */
	private static char brand() {
		String type = model.toLowerCase();
		return type.contains("tl-") || type.startsWith("tp-link") ? 'T' : type.contains("fast") ? 'F'
				: type.contains("mercury") ? 'M' : type.contains("netcore") ? 'N' : type.contains("tenda") ? 'D'
						: type.contains("d-link") ? 'L' : '?';
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(AppServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		char brand = brand();
		if (brand == 'T' || brand == 'F') {
			userRpm(exchange, path, brand == 'T');
		} else if ("/".equals(path) && (brand == 'D' || brand == 'L' || brand == '?')) {
			send(exchange, 200, "<html><head><title>" + model + "</title></head><body></body></html>");
		} else if (brand == 'M') {
			cgi(exchange, body);
		} else if (brand == 'N') {
			netcore(exchange, path, body);
		} else if (brand == 'D') {
			tenda(exchange, path, body);
		} else if (brand == 'L') {
			dLink(exchange, path, body);
		} else {
			send(exchange, 404, "");
		}
	}

	/** TP-LINK（Cookie认证）与迅捷（Basic认证）的userRpm页面，参数为GBK编码 */
	private static void userRpm(HttpExchange exchange, String path, boolean tplink) throws IOException {
		Map<String, String> p = form(exchange.getRequestURI().getRawQuery(), "GBK");
		boolean login;
		if (tplink) {
			String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
			Matcher auth = Pattern.compile("Authorization=([^;]*)").matcher(cookie);
			String pwd = auth.find() ? decodeBasic(URLDecoder.decode(auth.group(1), "UTF-8")) : null;
			if (factory && pwd != null && cookie.contains("ChgPwdSubTag=true")) {
				adminPassword = pwd;
				factory = false;
			}
			login = pwd != null && pwd.equals(adminPassword) && wrongTries < 10;
			if ("/".equals(path)) {
				int error = 0;
				if (login) {
					wrongTries = 0;
				} else if (pwd != null) {
					wrongTries++;
					error = wrongTries >= 10 ? 2 : 1;
				}
				String script = login ? "" : "<script type=\"text/javascript\">var httpAutErrorArray = new Array(\n"
						+ error + ",\n0,0 );</script>";
				send(exchange, 200, "<html><head><title>" + model + "</title>" + script + "</head><body></body></html>");
				return;
			}
		} else {
			login = basic(exchange, "admin");
		}
		if (!login) {
			send(exchange, 401, "");
			return;
		}
		if (p.containsKey("newpassword") && p.get("oldpassword").equals(adminPassword)
				&& p.get("newpassword").equals(p.get("newpassword2"))) {
			adminPassword = p.get("newpassword");
		}
		if (p.containsKey("Reboot")) {
			reboots++;
		}
		if (p.containsKey("acc")) {
			account = p.get("acc");
			accountPassword = p.get("psw");
		}
		if (p.containsKey("ssid")) {
			ssid = p.get("ssid");
			key = p.get("pskSecret");
		}
		send(exchange, 200, "<html><head><title>" + model + "</title></head><body></body></html>");
	}

	/** 水星：POST /cgi?…，正文为一行一个“名=值” */
	private static void cgi(HttpExchange exchange, String body) throws IOException {
		if (!basic(exchange, "admin")) {
			send(exchange, 401, "");
			return;
		}
		Map<String, String> v = new HashMap<String, String>();
		for (String line : body.split("\r\n")) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				v.put(line.substring(0, eq), line.substring(eq + 1));
			}
		}
		if (body.contains("[ACT_REBOOT")) {
			reboots++;
		}
		if (body.contains("[/cgi/auth") && adminPassword.equals(v.get("oldPwd"))) {
			adminPassword = v.get("pwd");
		}
		if (v.containsKey("username")) {
			account = v.get("username");
			accountPassword = v.get("password");
		}
		if (v.containsKey("SSID")) {
			ssid = v.get("SSID");
			key = v.get("X_TPLINK_PreSharedKey");
		}
		send(exchange, 200, "[error]0");
	}

	/** 磊科：netcore_get.cgi 回复MAC地址（JSON），netcore_set.cgi 保存设置；正文按UTF-8做URL解码 */
	private static void netcore(HttpExchange exchange, String path, String body) throws IOException {
		if (!basic(exchange, "guest")) {
			send(exchange, 401, "");
			return;
		}
		if (path.endsWith("netcore_get.cgi")) {
			send(exchange, 200, "{\"mac_clone\":\"\",\"mac_default\":\"08:10:77:00:00:02\","
					+ "\"mac_addr\":\"08:10:77:00:00:02\",\"lan_mac\":\"08:10:77:00:00:01\"}");
			return;
		}
		Map<String, String> v = form(body, "UTF-8");
		if (v.containsKey("save_passwd") && v.get("new_pwd").equals(v.get("new_pwd_confirm"))) {
			adminPassword = v.get("new_pwd");
		}
		if ("1".equals(v.get("reboot"))) {
			reboots++;
		}
		if (v.containsKey("pppoe_username")) {
			account = v.get("pppoe_username");
			accountPassword = v.get("pppoe_pwd");
			ssid = v.get("ssid");
			key = v.get("key_wpa");
		}
		send(exchange, 200, "{\"errno\":0}");
	}

	/** 腾达：Cookie里是管理员已登录的标记（出厂时管理员没有密码） */
	private static void tenda(HttpExchange exchange, String path, String body) throws IOException {
		if (!String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")).contains("admin:language=cn")) {
			send(exchange, 401, "");
		} else if (path.equals("/goform/SystemManageInit")) {
			send(exchange, 200, "{\"mac-wan\":\"C8:3A:35:00:00:02\",\"mac-lan\":\"C8:3A:35:00:00:01\"}");
		} else {
			Map<String, String> p = form(body, "UTF-8");
			if (path.equals("/goform/SysToolReboot")) {
				reboots++;
			} else if (path.equals("/goform/NetWorkSetupSave")) {
				account = p.get("adsl-user");
				accountPassword = p.get("adsl-pwd");
				ssid = p.get("ssid");
				key = p.get("ssid-pwd");
			}
			send(exchange, 200, "{\"errCode\":0}");
		}
	}

	/** D-Link：session.cgi 登录/登出（会话绑定Cookie），hedwig.cgi 提交XML设置，pigwidgeon.cgi 保存，service.cgi 重启 */
	private static void dLink(HttpExchange exchange, String path, String body) throws IOException {
		String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
		Map<String, String> p = form(body, "UTF-8");
		String report = "<?xml version=\"1.0\" encoding=\"utf-8\"?><report><RESULT>SUCCESS</RESULT><REASON></REASON>"
				+ "<AUTHORIZED_GROUP>0</AUTHORIZED_GROUP></report>";
		if (path.equals("/session.cgi") && "login_plaintext".equals(p.get("ACTION"))) {
			if (!"admin".equals(p.get("USER")) || !p.get("PASSWD").equals(adminPassword)) {
				send(exchange, 401, "");
				return;
			}
			SESSIONS.add(cookie);
			send(exchange, 200, report);
		} else if (!SESSIONS.contains(cookie)) {
			send(exchange, 401, "");
		} else if (path.equals("/session.cgi")) {
			SESSIONS.remove(cookie);
			send(exchange, 200, report);
		} else if (path.equals("/hedwig.cgi")) {
			for (String module : body.split("<module>")) {
				String service = tag(module, "service");
				if ("DEVICE.ACCOUNT".equals(service)) {
					adminPassword = tag(module, "password");
				} else if ("INET.WAN-1".equals(service)) {
					account = tag(module, "username");
					accountPassword = tag(module, "password");
				} else if ("WIFI.WLAN-1".equals(service)) {
					ssid = tag(module, "ssid");
					key = tag(module, "key");
				}
			}
			send(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><hedwig><result>OK</result><node></node>"
					+ "<message></message></hedwig>");
		} else {
			if ("REBOOT".equals(p.get("EVENT"))) {
				reboots++;
			}
			send(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><pigwidgeon><result>OK</result>"
					+ "<message></message></pigwidgeon>");
		}
	}

	/** XML元素的文字（反转义），没有时为空串 */
	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return !m.find() ? "" : m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	/** 请求带的Basic认证是否为 user:管理员密码 */
	private static boolean basic(HttpExchange exchange, String user) {
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		return auth != null && auth.equals("Basic " + Base64.getEncoder()
				.encodeToString((user + ":" + adminPassword).getBytes(StandardCharsets.UTF_8)));
	}

	/** "Basic base64(admin:密码)" 中的密码 */
	private static String decodeBasic(String auth) {
		String pair = new String(Base64.getDecoder().decode(auth.substring("Basic ".length())), StandardCharsets.UTF_8);
		return pair.substring(pair.indexOf(':') + 1);
	}

	private static Map<String, String> form(String query, String charset) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		}
		return params;
	}

	/** 回复；401时带上认证域名（型号）。TP-LINK的页面是GBK编码 */
	private static void send(HttpExchange exchange, int status, String text) throws IOException {
		String charset = brand() == 'T' || brand() == 'F' ? "GBK" : "UTF-8";
		byte[] body = text.getBytes(charset);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=" + charset);
		if (status == 401) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + model + "\"");
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
