/*
 * 替身（stand-in）：应用服务器的常见问题与精华知识接口：question.htm（常见问题）、index.htm（精华知识），
 * 答案页 answer.htm、文章页 article.htm，以及这两个列表加载的图片。
 * 文章的浏览/分享次数取自 Core.SEE_NO / Core.SHARE_NO（由 addSee.htm / addShare.htm 计数）。
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class Content {
	/** 精华知识每页的条数（客户端不传rows） */
	static final int ARTICLE_ROWS = 5;

	/** 类别 -> 常见问题，每条为 {problem_id, title, 答案} */
	static final Map<String, List<String[]>> QUESTIONS = new LinkedHashMap<String, List<String[]>>();
	/** 栏目 -> 文章，每条为 {id, title, content, tempTime, 有图片"1"/"0", stick} */
	static final Map<String, List<String[]>> ARTICLES = new LinkedHashMap<String, List<String[]>>();

	static {
		question("移动", "如何查询话费余额？|发送短信“102”到10001，或在“网上服务平台”中查询。",
				"如何查询套餐剩余流量？|发送短信“108”到10001，即可收到本月剩余流量。",
				"手机无法上网怎么办？|请确认已打开移动数据，并把接入点设置为ctnet后重启手机。",
				"如何开通4G？|持本人身份证到营业厅更换4G卡，或在网上服务平台办理。",
				"如何办理停机保号？|拨打10000号按提示办理，每月收取少量保号费。",
				"手机丢失如何挂失？|请尽快拨打10000号办理挂失，再到营业厅补卡。");
		question("宽带", "宽带连不上网怎么办？|请先重启光猫和路由器，仍不能上网时拨打10000号报障。",
				"宽带提示错误691怎么办？|691表示账号或密码错误，或账号欠费，请核对密码并查询余额。",
				"宽带提示错误678怎么办？|678表示远程计算机无响应，请检查网线和光猫的指示灯。",
				"宽带网速慢怎么办？|请用网速测试检查速率，关闭占用带宽的下载，并把电脑直连光猫再测。",
				"如何修改宽带密码？|发送短信“MMCZ#宽带账号#新密码”到10001。",
				"宽带账号忘记了怎么查？|宽带账号印在装机单上，也可凭身份证到营业厅查询。",
				"光猫LOS灯闪红灯是什么意思？|表示光信号中断，请检查光纤是否弯折，或拨打10000号报障。",
				"如何办理宽带提速？|在网上服务平台选择“宽带提速”，按提示选择速率即可。",
				"宽带到期如何续费？|可在营业厅、网上服务平台或翼支付中续费。",
				"无线路由器如何设置？|使用本应用的“路由器配置”，可一键完成上网与无线设置。",
				"宽带移机怎么办理？|持身份证到营业厅申请，工作人员会预约上门移机。",
				"宽带如何报障？|拨打10000号或在网上服务平台提交故障单。");
		question("iTV", "iTV开机提示错误码1302怎么办？|请检查机顶盒网线是否插好，并重启机顶盒。",
				"iTV画面卡顿怎么办？|请不要与电脑同时大量下载，并检查机顶盒网线。",
				"如何点播回看节目？|在节目单中选择已播出的节目，按“确定”即可回看。",
				"iTV遥控器失灵怎么办？|请更换电池，并对准机顶盒重新配对。");
		article("宽带精华知识", "【置顶】宽带使用须知|宽带安装、使用与报障的常见事项。|2015-03-01|0|1",
				"家里无线信号差怎么办|路由器尽量放在房子中间，远离微波炉和承重墙，必要时增加一台无线中继。|2015-03-12|1|0",
				"光猫指示灯怎么看|PON灯常亮表示注册成功，LOS灯闪红灯表示光信号中断，网口灯闪烁表示有数据。|2015-03-10|0|0",
				"宽带测速的正确方法|测速前请关闭其他设备的下载，用网线直连路由器，多测几次取平均值。|2015-03-08|1|0",
				"如何防止宽带被蹭网|无线加密请选择WPA2，密码设为字母与数字组合，并定期更换。|2015-03-05|0|0",
				"路由器多久重启一次好|路由器长时间运行会发热变慢，建议每周重启一次。|2015-03-03|0|0",
				"网线接口的小知识|超五类网线可支持百兆宽带，千兆宽带请使用六类网线。|2015-02-27|1|0");
		article("移动精华知识", "手机流量省着用|关闭应用的后台刷新，在Wi-Fi下更新应用，可以省下不少流量。|2015-03-11|1|0",
				"4G手机设置小技巧|在设置中打开“4G优先”，网络会自动选择最快的制式。|2015-03-06|0|0");
		article("宽带电视精华知识", "iTV回看怎么用|进入节目单，选择已播出的节目即可回看72小时内的节目。|2015-03-09|1|0",
				"机顶盒放置注意事项|机顶盒请放在通风处，不要与其他电器叠放。|2015-03-02|0|0");
		article("校园宽带精华知识", "校园宽带开户指南|新生可凭学生证到校内营业厅办理，开户后当天即可上网。|2015-03-07|0|0",
				"宿舍多人共用宽带|可以使用无线路由器共享上网，请为每个人设置好无线密码。|2015-03-04|1|0");
	}

	private static void question(String typeName, String... rows) {
		List<String[]> list = new ArrayList<String[]>();
		for (String row : rows) {
			String[] parts = row.split("\\|");
			list.add(new String[] { String.valueOf(count(QUESTIONS) + list.size() + 1), parts[0], parts[1] });
		}
		QUESTIONS.put(typeName, list);
	}

	private static void article(String typeName, String... rows) {
		List<String[]> list = new ArrayList<String[]>();
		for (String row : rows) {
			String[] parts = row.split("\\|");
			String id = String.valueOf(count(ARTICLES) + list.size() + 1);
			list.add(new String[] { id, parts[0], parts[1], parts[2], parts[3], parts[4] });
		}
		ARTICLES.put(typeName, list);
	}

	private static int count(Map<String, List<String[]>> map) {
		int n = 0;
		for (List<String[]> list : map.values()) {
			n += list.size();
		}
		return n;
	}

	/** 按ID在各类别中找一条，没有时为null */
	private static String[] find(Map<String, List<String[]>> map, String id) {
		for (List<String[]> list : map.values()) {
			for (String[] row : list) {
				if (row[0].equals(id)) {
					return row;
				}
			}
		}
		return null;
	}

	static void register() throws IOException {
		// 常见问题，按page/rows分页；icon为完整的图片地址
		AppServer.json("question.htm", p -> {
			List<String[]> list = QUESTIONS.get(p.get("type_name"));
			int rows = Integer.parseInt(p.get("rows"));
			int from = (Integer.parseInt(p.get("page")) - 1) * rows;
			JSONArray array = new JSONArray();
			for (int i = from; list != null && i < list.size() && i < from + rows; i++) {
				array.put(new JSONObject().put("problem_id", list.get(i)[0]).put("title", list.get(i)[1])
						.put("icon", AppServer.url() + "home/android/images/question" + list.get(i)[0] + ".png"));
			}
			return new JSONObject().put("rows", array);
		});
		// 精华知识，按page分页；图片路径相对于服务器地址，没有内容图片时picPath为""
		AppServer.json("index.htm", p -> {
			List<String[]> list = ARTICLES.get(p.get("type_name"));
			int from = (Integer.parseInt(p.get("page")) - 1) * ARTICLE_ROWS;
			JSONArray array = new JSONArray();
			for (int i = from; list != null && i < list.size() && i < from + ARTICLE_ROWS; i++) {
				String[] a = list.get(i);
				array.put(new JSONObject().put("id", a[0]).put("title", a[1]).put("content", a[2])
						.put("tempTime", a[3]).put("covle", "home/android/images/cover" + a[0] + ".png")
						.put("picPath", "1".equals(a[4]) ? "home/android/images/pic" + a[0] + ".png" : "")
						.put("stick", Integer.parseInt(a[5])).put("click", Core.get(Core.SEE_NO, a[0]))
						.put("reply", Core.get(Core.SHARE_NO, a[0])));
			}
			return new JSONObject().put("rows", array);
		});
		AppServer.page("/home/android/answer.htm", p -> {
			String[] q = find(QUESTIONS, p.get("problemId"));
			return q == null ? html("常见问题", "没有找到这个问题。") : html(q[1], q[2]);
		});
		AppServer.page("/home/android/article.htm", p -> {
			String[] a = find(ARTICLES, p.get("articleId"));
			return a == null ? html("精华知识", "没有找到这篇文章。")
					: html(a[1], a[2] + ("1".equals(a[4]) ? "<br><img src=\"images/pic" + a[0] + ".png\">" : ""));
		});
		// 列表加载的图片：每个问题的图标，每篇文章的图标与内容图片
		for (List<String[]> list : QUESTIONS.values()) {
			for (String[] q : list) {
				image("question" + q[0], 48, 48, Color.getHSBColor(Integer.parseInt(q[0]) / 12f, 0.6f, 0.8f));
			}
		}
		for (List<String[]> list : ARTICLES.values()) {
			for (String[] a : list) {
				image("cover" + a[0], 48, 48, Color.getHSBColor(Integer.parseInt(a[0]) / 20f, 0.5f, 0.9f));
				if ("1".equals(a[4])) {
					image("pic" + a[0], 320, 160, Color.getHSBColor(Integer.parseInt(a[0]) / 20f, 0.3f, 0.8f));
				}
			}
		}
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + body + "</p></body></html>";
	}

	/** 一张单色PNG图片，地址为 home/android/images/name.png */
	private static void image(String name, int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		final byte[] png = out.toByteArray();
		AppServer.on("/home/android/images/" + name + ".png", "image/png", p -> png);
	}
}
