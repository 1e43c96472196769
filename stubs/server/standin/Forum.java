/*
 * 替身（stand-in）：应用服务器的应用交流（application.htm、sendwhisper.htm 的推荐应用表单）、
 * 首页轮播（bullet.htm 与广告详情页）、论坛（bbs.htm、forumList.htm、report.htm、searchContent.htm）接口，
 * 以及这些接口给出的小图片。数据保存在内存中。
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class Forum {
	/** 热门应用 */
	public static final List<Map<String, String>> HOT_APPS = new ArrayList<Map<String, String>>();
	/** 用户推荐的应用（sendwhisper.htm 的推荐表单） */
	public static final List<Map<String, String>> RECOMMENDED = new ArrayList<Map<String, String>>();
	/** 版块：id、name、url、group（1：热点版块，2：移动版块） */
	public static final List<Map<String, String>> BOARDS = new ArrayList<Map<String, String>>();
	/** 帖子，新帖在前 */
	public static final List<Map<String, String>> POSTS = new ArrayList<Map<String, String>>();
	/** 收到的搜索内容 */
	public static final List<String> SEARCHES = new ArrayList<String>();
	/** 轮播广告：id、configId、covle、title、note（空时用默认详情页） */
	static final List<Map<String, String>> BULLETS = new ArrayList<Map<String, String>>();

	static {
		String[][] apps = { { "天翼阅读", "海量图书随身读", "5.2M" }, { "翼支付", "话费充值、生活缴费", "12.8M" },
				{ "天翼云盘", "照片通讯录自动备份", "9.6M" }, { "爱音乐", "正版音乐免费听", "15.1M" },
				{ "天翼视讯", "电视直播与点播", "20.3M" }, { "号码百事通", "查号订餐订票", "7.4M" },
				{ "天翼导航", "语音导航实时路况", "30.0M" }, { "易信", "免费短信与语音", "18.5M" } };
		for (int i = 0; i < apps.length; i++) {
			HOT_APPS.add(app(String.valueOf(i + 1), apps[i][0], apps[i][1], apps[i][2]));
		}
		RECOMMENDED.add(app("101", "安徽天气", "安徽各地天气预报", "2.1M"));
		board("11", "宽带报障", "1");
		board("12", "手机上网", "1");
		board("13", "iTV", "1");
		board("21", "移动业务", "2");
		board("22", "VIP专区", "2");
		// 宽带报障版块12帖，用来翻页
		for (int i = 1; i <= 12; i++) {
			post("11", "宽带第" + i + "次掉线", "晚上八点以后经常掉线，第" + i + "次了", "13305510002", "", i % 4, i);
		}
		post("12", "4G信号弱", "家里4G只有一格信号", "13305510001", "小明", 1, 3);
		post("21", "套餐变更", "怎样把套餐改成129元的", "admin", "admin", 2, 1);
		post("21", "流量查询", "本月流量怎么查", "13305510001", "小明", 0, 0);
		// 网页上注册的论坛用户，用户名不到7位，没有昵称
		post("13", "iTV回看卡顿", "晚上看回看经常卡住", "wang12", "", 0, 1);
		bullet("1", "7", "宽带提速 免费体验", "");
		bullet("2", "7", "天翼4G 新品上市", "bulletPage.htm?id=2");
	}

	private static Map<String, String> app(String id, String title, String description, String fileSize) {
		Map<String, String> app = new HashMap<String, String>();
		app.put("id", id);
		app.put("title", title);
		app.put("description", description);
		app.put("fileSize", fileSize);
		app.put("coverUrl", "forumimg/app" + id + ".png");
		app.put("apkUrl", "forumimg/app" + id + ".apk");
		return app;
	}

	private static void board(String id, String name, String group) {
		Map<String, String> board = new HashMap<String, String>();
		board.put("id", id);
		board.put("name", name);
		board.put("group", group);
		board.put("url", "forumimg/board" + id + ".png");
		BOARDS.add(board);
	}

	private static synchronized Map<String, String> post(String boardId, String title, String detail,
			String userName, String nickName, int fstate, int reNum) {
		Map<String, String> post = new HashMap<String, String>();
		post.put("mainID", String.valueOf(1000 + POSTS.size()));
		post.put("boardID", boardId);
		post.put("title", title);
		post.put("detail", detail);
		post.put("userName", userName);
		post.put("nickName", "".equals(nickName) ? userName : nickName);
		post.put("fstate", String.valueOf(fstate));
		post.put("auditing", "0");
		post.put("agree", "0");
		post.put("reNum", String.valueOf(reNum));
		post.put("tempTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		POSTS.add(0, post);
		return post;
	}

	private static void bullet(String id, String configId, String title, String note) {
		Map<String, String> bullet = new HashMap<String, String>();
		bullet.put("id", id);
		bullet.put("configId", configId);
		bullet.put("title", title);
		bullet.put("note", note);
		bullet.put("covle", "forumimg/bullet" + id + ".png");
		BULLETS.add(bullet);
	}

	static void register() throws IOException {
		AppServer.json("application.htm", p -> {
			int page = Integer.parseInt(p.get("page"));
			int rows = Integer.parseInt(p.get("rows"));
			return new JSONObject().put("total", pages(HOT_APPS.size(), rows))
					.put("rows", slice(HOT_APPS, page, rows))
					.put("allPage", pages(RECOMMENDED.size(), rows))
					.put("objectList", slice(RECOMMENDED, page, rows));
		});
		AppServer.json("bullet.htm", p -> {
			JSONArray bullets = new JSONArray();
			for (Map<String, String> bullet : BULLETS) {
				JSONObject b = new JSONObject(bullet);
				if (!"".equals(bullet.get("note"))) {
					b.put("note", AppServer.url() + "home/android/" + bullet.get("note"));
				}
				bullets.put(b);
			}
			return new JSONObject().put("bullet", bullets);
		});
		for (Map<String, String> bullet : BULLETS) {
			final String title = bullet.get("title");
			String path = "".equals(bullet.get("note"))
					? "/c-" + bullet.get("id") + "-" + bullet.get("configId") + "-bullet-app.html"
					: "/home/android/" + bullet.get("note").replaceFirst("\\?.*", "");
			AppServer.page(path, p -> "<html><head><title>" + title + "</title></head><body><h1>" + title
					+ "</h1></body></html>");
		}
		AppServer.json("bbs.htm", p -> {
			int num = Integer.parseInt(p.get("num"));
			JSONArray boards = new JSONArray();
			for (Map<String, String> board : BOARDS) {
				if (board.get("group").equals(p.get("boardId"))) {
					JSONArray titles = new JSONArray();
					for (Map<String, String> post : posts(board.get("id"))) {
						if (titles.length() < num) {
							titles.put(new JSONObject().put("title", post.get("title")));
						}
					}
					boards.put(new JSONObject().put("id", board.get("id")).put("name", board.get("name"))
							.put("url", board.get("url")).put("list", titles));
				}
			}
			return new JSONObject().put("boardList", boards);
		});
		AppServer.json("forumList.htm", p -> {
			Map<String, String> board = board(p.get("boardId"));
			List<Map<String, String>> posts = posts(board.get("id"));
			int first = Integer.parseInt(p.get("firstResult"));
			int max = Integer.parseInt(p.get("maxResults"));
			JSONArray list = new JSONArray();
			int postNum = 0;
			for (int i = 0; i < posts.size(); i++) {
				postNum += 1 + Integer.parseInt(posts.get(i).get("reNum"));
				if (i >= first && i < first + max) {
					list.put(new JSONObject(posts.get(i)));
				}
			}
			return new JSONObject().put("boardPic", board.get("url")).put("typeName", board.get("name"))
					.put("mainPostNum", posts.size()).put("postNum", postNum).put("list", list);
		});
		AppServer.text("report.htm", p -> {
			Map<String, String> user = Users.byName(p.get("userName"));
			if (user == null || board(p.get("boardId")) == null || "".equals(p.get("title").trim())
					|| "".equals(p.get("detail").trim())) {
				return "failure";
			}
			Map<String, String> post = post(p.get("boardId"), p.get("title"), p.get("detail"),
					user.get("userName"), user.get("nickName"), 0, 0);
			post.put("msgInform", p.get("msgInform"));
			post.put("emailInform", p.get("emailInform"));
			post.put("userRemoteAddr", p.get("userRemoteAddr"));
			return "success";
		});
		AppServer.json("searchContent.htm", p -> {
			String text = p.get("searchcontent");
			synchronized (SEARCHES) {
				SEARCHES.add(text);
			}
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> post : snapshot()) {
				if (post.get("title").contains(text) || post.get("detail").contains(text)) {
					found.add(post);
				}
			}
			return new JSONObject().put("list", slice(found, Integer.parseInt(p.get("pageNum")), 10));
		});
		AppServer.on("/forumimg/", "image/png", p -> png(0x53bdbd));
		// 每个应用、版块和轮播广告的图片各用一种颜色
		String[] keys = { "coverUrl", "coverUrl", "url", "covle" };
		List<List<Map<String, String>>> lists = Arrays.asList(HOT_APPS, RECOMMENDED, BOARDS, BULLETS);
		int n = 0;
		for (int k = 0; k < keys.length; k++) {
			for (Map<String, String> item : lists.get(k)) {
				final byte[] png = png(Color.HSBtoRGB(n++ / 16f, 0.6f, 0.85f));
				AppServer.on("/" + item.get(keys[k]), "image/png", p -> png);
			}
		}
	}

	/** 推荐应用表单：保存后出现在推荐列表里 */
	public static synchronized String recommend(Map<String, String> p) {
		Map<String, String> app = app(String.valueOf(101 + RECOMMENDED.size()), p.get("appName"),
				p.get("appFunctionExplain"), "");
		for (String key : new String[] { "appVersion", "appReleaseTime", "appInstallExplain", "appFileName" }) {
			app.put(key, p.get(key));
		}
		RECOMMENDED.add(app);
		return "success";
	}

	static Map<String, String> board(String id) {
		for (Map<String, String> board : BOARDS) {
			if (board.get("id").equals(id)) {
				return board;
			}
		}
		return null;
	}

	/** 某版块的帖子，新帖在前 */
	static synchronized List<Map<String, String>> posts(String boardId) {
		List<Map<String, String>> posts = new ArrayList<Map<String, String>>();
		for (Map<String, String> post : POSTS) {
			if (post.get("boardID").equals(boardId)) {
				posts.add(post);
			}
		}
		return posts;
	}

	static synchronized List<Map<String, String>> snapshot() {
		return new ArrayList<Map<String, String>>(POSTS);
	}

	static int pages(int size, int rows) {
		return (size + rows - 1) / rows;
	}

	/** 第page页（从1开始），每页rows条 */
	static synchronized JSONArray slice(List<Map<String, String>> list, int page, int rows) {
		JSONArray array = new JSONArray();
		for (int i = (page - 1) * rows; i < list.size() && i < page * rows; i++) {
			array.put(new JSONObject(list.get(i)));
		}
		return array;
	}

	/** 一张8x8的单色小图 */
	static byte[] png(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
