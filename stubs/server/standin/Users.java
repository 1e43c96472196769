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
