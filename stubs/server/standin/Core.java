/*
 * 替身（stand-in）：应用服务器的公共接口：分享内容、精华知识的查看/分享计数、网上服务平台页面。
 */
package standin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Core {
	/** 精华知识文章的查看次数与分享次数，键为文章ID */
	public static final Map<String, Integer> SEE_NO = new HashMap<String, Integer>();
	public static final Map<String, Integer> SHARE_NO = new HashMap<String, Integer>();

	static void register() {
		AppServer.json("shareContent.htm", p -> {
			String[] contents = { "", "我用安徽电信服务测了网速，快来试试！", "星河网上服务平台APP，安徽电信的贴心助手。",
					"一键配置路由器，就用安徽电信服务！" };
			int type = Integer.parseInt(p.get("type"));
			return new JSONObject().put("content", contents[type]);
		});
		AppServer.text("addSee.htm", p -> count(SEE_NO, p.get("articleId")));
		AppServer.text("addShare.htm", p -> count(SHARE_NO, p.get("articleId")));
		AppServer.page("/home/android/payment.htm", p -> "<html><head><title>网上服务平台</title></head>"
				+ "<body><h1>网上服务平台</h1><p>话费查询、充值缴费、业务办理。</p></body></html>");
	}

	/** 计数加一，返回新的次数 */
	static synchronized int count(Map<String, Integer> counter, String id) {
		Integer n = counter.get(id);
		counter.put(id, n == null ? 1 : n + 1);
		return counter.get(id);
	}

	public static synchronized int get(Map<String, Integer> counter, String id) {
		Integer n = counter.get(id);
		return n == null ? 0 : n;
	}
}
