/*
 * 替身（stand-in）：应用服务器的用户数据，两个预置用户，保存在内存中。
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Users {
	public static final List<Map<String, String>> USERS = new ArrayList<Map<String, String>>();

	static {
		add("1", "13305510001", "123456", "小明", "13305510001");
		add("2", "13305510002", "654321", "", "13305510002");
		// 个人资料、宽带与固话账号（固话属于本地网latnId）、三条签名
		with("1", "sex", "1", "userFrom", "合肥", "phonetype", "华为 Mate 7", "tel", "65100001", "latnId", "0551",
				"netNo", "ah0551000001", "brief", "爱玩手机", "birthYear", "1990", "birthMonth", "5", "birthDay", "7",
				"userSign0", "天天向上", "userSign1", "", "userSign2", "");
		with("2", "sex", "2", "userFrom", "芜湖", "phonetype", "", "tel", "58200002", "latnId", "0553",
				"netNo", "ah0553000002", "brief", "", "birthYear", "1988", "birthMonth", "11", "birthDay", "23",
				"userSign0", "", "userSign1", "", "userSign2", "");
	}

	private static void with(String userId, String... keyValues) {
		for (int i = 0; i < keyValues.length; i += 2) {
			byId(userId).put(keyValues[i], keyValues[i + 1]);
		}
	}

	private static void add(String userId, String userName, String passWord, String nickName, String phone) {
		Map<String, String> user = new HashMap<String, String>();
		user.put("userId", userId);
		user.put("userName", userName);
		user.put("passWord", passWord);
		user.put("nickName", nickName);
		user.put("phone", phone);
		USERS.add(user);
	}

	/** 按ID找用户，没有时为null */
	public static Map<String, String> byId(String userId) {
		return find("userId", userId);
	}

	/** 按用户名找用户，没有时为null */
	public static Map<String, String> byName(String userName) {
		return find("userName", userName);
	}

	public static Map<String, String> find(String key, String value) {
		for (Map<String, String> user : USERS) {
			if (user.get(key).equals(value)) {
				return user;
			}
		}
		return null;
	}
}
