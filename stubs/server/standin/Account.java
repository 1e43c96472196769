/*
 * 替身（stand-in）：应用服务器的账号与个人中心接口：登录（login）、按网络识别的自动登录（ydt）、
 * 个人资料（userInfo、saveUser）、昵称（updateName、updateNickName）、签名（updateSignature、modifySignature）、
 * 收藏（bookMarkManage）、积分明细（pointDetail）、我的帖子（myPost）、玩机历史（playphone、phonetype、addphone）。
 * 用户见 Users；其余数据按用户ID保存在内存中。
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Account {
	/**
	 * 电信网络识别出的本机线路：网络类型（"wifi"、"3G/4G"）-> 该线路的宽带账号或手机号。
	 * 默认为空：本机不在电信网络中，自动登录识别不到用户
	 */
	public static final Map<String, String> LINES = new HashMap<String, String>();

	/** 登录方式 -> 账号字段：1 手机、2 宽带、3 固话 */
	private static final Map<String, String> LOGIN_KEYS = Map.of("1", "phone", "2", "netNo", "3", "tel");

	/** 按用户ID：收藏、积分明细、发表的帖子、回复的帖子、玩机历史 */
	static final Map<String, List<JSONObject>> BOOKMARKS = new HashMap<String, List<JSONObject>>();
	static final Map<String, List<JSONObject>> POINTS = new HashMap<String, List<JSONObject>>();
	static final Map<String, List<JSONObject>> POSTS = new HashMap<String, List<JSONObject>>();
	static final Map<String, List<JSONObject>> REPLIES = new HashMap<String, List<JSONObject>>();
	static final Map<String, List<JSONObject>> PLAY_PHONES = new HashMap<String, List<JSONObject>>();
	/** 机型列表 */
	static final List<JSONObject> PHONE_TYPES = new ArrayList<JSONObject>();

	static void register() {
		seed();
		AppServer.json("login.htm", p -> {
			String key = LOGIN_KEYS.get(p.get("loginType"));
			Map<String, String> user = key == null ? null : Users.find(key, p.get("loginName"));
			if (user != null && "3".equals(p.get("loginType")) && !user.get("latnId").equals(p.get("thislatnId"))) {
				user = null;
			}
			if (user == null) {
				return new JSONObject().put("flag", "false").put("info", "账号不存在");
			}
			if (!user.get("passWord").equals(p.get("passWord"))) {
				return new JSONObject().put("flag", "false").put("info", "密码错误");
			}
			return new JSONObject().put("flag", "true").put("info", new JSONObject().put("userId", user.get("userId"))
					.put("userName", user.get("userName")).put("nickName", user.get("nickName"))
					.put("phone", user.get("phone")));
		});
		AppServer.json("ydt.htm", p -> {
			String account = LINES.get(p.get("type"));
			Map<String, String> user = account == null ? null
					: Users.find("wifi".equals(p.get("type")) ? "netNo" : "phone", account);
			if (user == null) {
				return new JSONObject().put("flag", "false").put("info", "未识别到用户");
			}
			return new JSONObject().put("userId", user.get("userId")).put("userName", user.get("userName"))
					.put("phoneNumber", user.get("phone")).put("nickName", user.get("nickName"));
		});
		AppServer.json("userInfo.htm", p -> {
			Map<String, String> user = Users.byId(p.get("userId"));
			if (user == null) {
				return new JSONObject().put("flag", "false");
			}
			JSONObject info = new JSONObject().put("flag", "success");
			for (String key : new String[] { "userFrom", "phonetype", "phone", "tel", "netNo", "brief", "birthYear" }) {
				info.put(key, user.get(key));
			}
			return info.put("sex", Integer.parseInt(user.get("sex")))
					.put("birthMonth", Integer.parseInt(user.get("birthMonth")))
					.put("birthDay", Integer.parseInt(user.get("birthDay")));
		});
		AppServer.json("saveUser.htm", p -> {
			Map<String, String> user = Users.byId(p.get("userId"));
			if (user == null) {
				return new JSONObject().put("flag", "false").put("info", "用户不存在");
			}
			for (String key : new String[] { "sex", "userFrom", "phonetype", "phone", "tel", "netNo", "brief",
					"birthYear" }) {
				user.put(key, p.get(key));
			}
			user.put("birthMonth", String.valueOf(Integer.parseInt(p.get("birthMonth"))));
			user.put("birthDay", String.valueOf(Integer.parseInt(p.get("birthDay"))));
			return new JSONObject().put("flag", "success").put("info", "保存成功");
		});
		AppServer.text("updateName.htm", p -> {
			Map<String, String> user = Users.byId(p.get("userId"));
			return user == null ? "" : user.get("nickName");
		});
		AppServer.json("updateNickName.htm", p -> {
			Map<String, String> user = Users.byId(p.get("userId"));
			Map<String, String> other = Users.find("nickName", p.get("nickName"));
			if (user == null) {
				return new JSONObject().put("flag", "false").put("result", "用户不存在");
			}
			if (other != null && other != user) {
				return new JSONObject().put("flag", "false").put("result", "该昵称已被使用");
			}
			user.put("nickName", p.get("nickName"));
			return new JSONObject().put("flag", "success").put("result", p.get("nickName"));
		});
		AppServer.json("updateSignature.htm", p -> {
			Map<String, String> user = Users.byId(p.get("userId"));
			if (user == null) {
				return new JSONObject().put("flag", "false");
			}
			return new JSONObject().put("flag", "success").put("userSign0", user.get("userSign0"))
					.put("userSign1", user.get("userSign1")).put("userSign2", user.get("userSign2"));
		});
		AppServer.text("modifySignature.htm", p -> {
			Map<String, String> user = Users.byId(p.get("userId"));
			if (user == null || !user.containsKey("userSign" + p.get("signID"))) {
				return "修改失败";
			}
			user.put("userSign" + p.get("signID"), p.get("signDetail"));
			return "修改成功";
		});
		AppServer.json("bookMarkManage.htm",
				p -> new JSONObject().put("bookMark", list(BOOKMARKS, p.get("userId"), p.get("page"), 10)));
		AppServer.json("pointDetail.htm",
				p -> new JSONObject().put("pointDetail", list(POINTS, p.get("userId"), p.get("page"), 10)));
		AppServer.json("myPost.htm", p -> new JSONObject()
				.put("ownMainList", list(POSTS, p.get("userId"), "1", 100))
				.put("ownReList", list(REPLIES, p.get("userId"), "1", 100)));
		AppServer.json("playphone.htm", p -> {
			List<JSONObject> rows = get(PLAY_PHONES, p.get("userId"));
			int size = Integer.parseInt(p.get("rows"));
			return new JSONObject().put("rows", page(rows, Integer.parseInt(p.get("page")), size))
					.put("total", Math.max(1, (rows.size() + size - 1) / size));
		});
		AppServer.json("phonetype.htm", p -> new JSONObject()
				.put("rows", page(PHONE_TYPES, Integer.parseInt(p.get("page")), 10))
				.put("total", (PHONE_TYPES.size() + 9) / 10));
		AppServer.text("addphone.htm", p -> {
			JSONObject type = null;
			for (JSONObject t : PHONE_TYPES) {
				if (t.getString("info_id").equals(p.get("infoId"))) {
					type = t;
				}
			}
			if (Users.byId(p.get("userId")) == null || type == null) {
				return "fail";
			}
			SimpleDateFormat in = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date start = in.parse(p.get("startTime"));
			Date end = in.parse(p.get("endTime"));
			if (end.before(start)) {
				return "结束时间不能早于开始时间";
			}
			get(PLAY_PHONES, p.get("userId")).add(new JSONObject().put("phone_type", type.getString("info_brand"))
					.put("start_time", out.format(start)).put("end_time", out.format(end)));
			return "success";
		});
	}

	private static void seed() {
		String[] brands = { "华为 Mate 7", "中兴 Grand S II", "酷派 大神F2", "三星 Galaxy S5", "苹果 iPhone 5s", "小米 4",
				"联想 K900", "HTC One M8", "魅族 MX4", "索尼 Z2", "天翼 E6", "海信 X8T" };
		for (int i = 0; i < brands.length; i++) {
			PHONE_TYPES.add(json("info_id", "" + (i + 1), "info_brand", brands[i]));
		}
		String[] topics = { "宽带", "无线路由器", "手机上网", "iTV", "话费", "流量" };
		String[] pointTypes = { "每日登录", "发帖", "回帖", "分享" };
		int[] pointNumbers = { 2, 5, 3, 1 };
		int total = 0;
		for (int i = 0; i < 12; i++) {
			get(BOOKMARKS, "1").add(json("bookMarkName", topics[i % 6] + "使用技巧" + (i + 1), "isShare",
					i % 3 == 0 ? "是" : "否"));
			total += pointNumbers[i % 4];
			get(POINTS, "1").add(json("userName", "小明", "pointType", pointTypes[i % 4], "pointNumber",
					"" + pointNumbers[i % 4], "userTotal", "" + total, "gotPointTime",
					String.format("2014-05-%02d 09:00", i + 1)));
		}
		get(POSTS, "1").add(post("家里宽带晚上很慢", -1, 0, "宽带"));
		get(POSTS, "1").add(post("手机收不到短信", 0, 1, "手机"));
		get(POSTS, "1").add(post("iTV 回看卡顿", 1, 0, "iTV"));
		get(POSTS, "1").add(post("路由器怎么设置密码", 3, 0, "宽带"));
		get(REPLIES, "1").add(json("title", "流量套餐怎么选", "boardName", "手机"));
		get(PLAY_PHONES, "1").add(json("phone_type", "天翼 E6", "start_time", "2012-03-01 00:00:00", "end_time",
				"2013-12-31 00:00:00"));
		get(PLAY_PHONES, "1").add(json("phone_type", "华为 Mate 7", "start_time", "2014-01-01 00:00:00", "end_time",
				"2014-06-01 00:00:00"));
	}

	private static JSONObject post(String title, int fstate, int auditing, String boardName) {
		return json("title", title, "fstate", fstate, "auditing", auditing, "boardName", boardName);
	}

	/** 由键、值依次排列的参数构造JSON对象 */
	private static JSONObject json(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return new JSONObject(map);
	}

	static synchronized List<JSONObject> get(Map<String, List<JSONObject>> data, String userId) {
		List<JSONObject> list = data.get(userId);
		if (list == null) {
			list = new ArrayList<JSONObject>();
			data.put(userId, list);
		}
		return list;
	}

	/** {"objectList": 第page页} */
	private static JSONObject list(Map<String, List<JSONObject>> data, String userId, String page, int size)
			throws JSONException {
		return new JSONObject().put("objectList", page(get(data, userId), Integer.parseInt(page), size));
	}

	/** 第page页（从1开始），超出时为空 */
	private static JSONArray page(List<JSONObject> rows, int page, int size) {
		JSONArray array = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			array.put(rows.get(i));
		}
		return array;
	}
}
