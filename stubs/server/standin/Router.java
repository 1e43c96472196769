/*
 * 替身（stand-in）：应用服务器的路由器型号提交接口（home/android/saveRouter.htm）。
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Router {
	/** 用户提交的不支持的路由器：userId、routerBrand、routerType */
	public static final List<Map<String, String>> SUBMITTED = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());

	static void register() {
		AppServer.text("saveRouter.htm", p -> {
			Map<String, String> router = new HashMap<String, String>();
			router.put("userId", p.get("userId"));
			router.put("routerBrand", p.get("routerBrand"));
			router.put("routerType", p.get("routerType"));
			SUBMITTED.add(router);
			return "success";
		});
	}
}
