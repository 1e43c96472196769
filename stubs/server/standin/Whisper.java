/*
 * 替身（stand-in）：应用服务器的悄悄话（私信）、好友/黑名单与帖子审核接口：
 * whisper.htm、sendwhisper.htm、inbox.htm、outbox.htm、updateIsNew.htm、deleteinbox.htm、deleteoutbox.htm、
 * forumManage.htm、auditing.htm、editFriend.htm、addFriend.htm、delFriend.htm。
 * 私信、好友与待审核帖子共用一个内存中的存储；用户来自 Users。
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Whisper {
	/** 收件箱、发件箱每页条数 */
	static final int PAGE_SIZE = 5;

	/** 一条私信 */
	public static class Note {
		public String id, fromId, toId, title, content, needRe, createTime;
		public boolean isNew = true, inDeleted, outDeleted;
	}

	/** 一个好友（或黑名单）记录 */
	public static class Friend {
		public String name, comment, isBlack;
	}

	/** 一个待审核的帖子 */
	public static class Post {
		public String id, boardID, userName, title, detail;
		public long postTime;
	}

	public static final List<Note> NOTES = new ArrayList<Note>();
	/** 用户ID -> 好友与黑名单 */
	public static final Map<String, List<Friend>> FRIENDS = new HashMap<String, List<Friend>>();
	public static final List<Post> PENDING = new ArrayList<Post>();
	/** 版块ID -> 版主的用户ID */
	public static final Map<String, String> MODERATORS = new HashMap<String, String>();
	private static int nextId = 1;

	static {
		for (int i = 1; i <= 5; i++) {
			send("2", "1", "周末一起测网速" + i, "第" + i + "条：新装的光纤快多了，你那边怎么样？", "0");
		}
		MODERATORS.put("3", "1");
		addPending("3", "13305510002", "宽带晚上掉线", "每天晚上九点以后就断线，重启猫也没用。");
		addPending("3", "13305510002", "iTV画面卡顿", "看直播时经常卡住，要等好几秒。");
		addFriend("1", "13305510002", "同事", "0");
		addFriend("1", "13900000000", "推销电话", "1");
	}

	static void register() {
		AppServer.json("whisper.htm", p -> {
			String userId = p.get("userId");
			if (Users.byId(userId) == null) {
				return new JSONObject().put("flag", "false");
			}
			return new JSONObject().put("flag", "true").put("inBoxNum", "" + inbox(userId).size())
					.put("noreadinBoxNum", "" + unread(userId)).put("outBoxNum", "" + outbox(userId).size());
		});
		AppServer.text("sendwhisper.htm", p -> {
			Map<String, String> to = Users.byName(p.get("toUserName"));
			if (p.containsKey("appName")) {
				// 应用推荐表单也发到这个接口
				return Forum.recommend(p);
			} else if (Users.byId(p.get("userId")) == null) {
				return "请先登录";
			} else if (to == null) {
				return "用户不存在";
			}
			send(p.get("userId"), to.get("userId"), p.get("noteTitle"), p.get("noteContent"), p.get("needRe"));
			return "success";
		});
		AppServer.json("inbox.htm", p -> new JSONObject().put("inlist",
				page(inbox(p.get("userId")), p.get("page"), true)));
		AppServer.json("outbox.htm", p -> new JSONObject().put("outlist",
				page(outbox(p.get("userId")), p.get("page"), false)));
		AppServer.text("updateIsNew.htm", p -> {
			Note note = note(p.get("noteId"));
			if (note == null || !note.toId.equals(p.get("toId"))) {
				return "私信不存在";
			}
			note.isNew = false;
			return "success";
		});
		AppServer.text("deleteinbox.htm", p -> delete(inbox(p.get("userId")), p.get("noteIds"), true));
		AppServer.text("deleteoutbox.htm", p -> delete(outbox(p.get("userId")), p.get("noteIds"), false));
		AppServer.json("forumManage.htm", p -> {
			JSONArray list = new JSONArray();
			String boardID = boardOf(p.get("url"));
			if (p.get("userId").equals(MODERATORS.get(boardID))) {
				for (Post post : pending(boardID)) {
					list.put(new JSONObject().put("userName", post.userName).put("postTime", post.postTime)
							.put("title", post.title).put("detail", post.detail).put("boardID", post.boardID)
							.put("id", post.id));
				}
			}
			return new JSONObject().put("forum", new JSONObject().put("objectList", list));
		});
		AppServer.text("auditing.htm", p -> audit(p.get("userId"), p.get("forumIds"), p.get("bid")));
		AppServer.json("editFriend.htm", p -> {
			JSONArray list = new JSONArray();
			for (Friend friend : friends(p.get("userId"))) {
				if (friend.isBlack.equals(p.get("isBlack"))) {
					list.put(new JSONObject().put("friendName", friend.name).put("friendComment", friend.comment));
				}
			}
			return new JSONObject().put("friend", list);
		});
		AppServer.text("addFriend.htm", p -> addFriend(p.get("userId"), p.get("friendName"), p.get("friendComment"),
				p.get("isBlack")));
		AppServer.text("delFriend.htm", p -> {
			Friend friend = friend(p.get("userId"), p.get("friendName"));
			if (friend == null) {
				return "好友不存在";
			}
			friends(p.get("userId")).remove(friend);
			return "删除成功";
		});
	}

	/** 发一条私信，返回它 */
	public static synchronized Note send(String fromId, String toId, String title, String content, String needRe) {
		Note note = new Note();
		note.id = "" + nextId++;
		note.fromId = fromId;
		note.toId = toId;
		note.title = title;
		note.content = content;
		note.needRe = needRe;
		note.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		NOTES.add(note);
		return note;
	}

	/** 收件箱，新的在前 */
	public static synchronized List<Note> inbox(String userId) {
		List<Note> list = new ArrayList<Note>();
		for (Note note : NOTES) {
			if (note.toId.equals(userId) && !note.inDeleted) {
				list.add(0, note);
			}
		}
		return list;
	}

	/** 发件箱，新的在前 */
	public static synchronized List<Note> outbox(String userId) {
		List<Note> list = new ArrayList<Note>();
		for (Note note : NOTES) {
			if (note.fromId.equals(userId) && !note.outDeleted) {
				list.add(0, note);
			}
		}
		return list;
	}

	static int unread(String userId) {
		int n = 0;
		for (Note note : inbox(userId)) {
			n += note.isNew ? 1 : 0;
		}
		return n;
	}

	static synchronized Note note(String id) {
		for (Note note : NOTES) {
			if (note.id.equals(id)) {
				return note;
			}
		}
		return null;
	}

	/** 第page页（从1起）与总页数；收件箱显示发信人昵称，发件箱显示收信人昵称 */
	static JSONObject page(List<Note> notes, String page, boolean in) throws Exception {
		int from = (Integer.parseInt(page) - 1) * PAGE_SIZE;
		JSONArray list = new JSONArray();
		for (int i = from; i >= 0 && i < notes.size() && i < from + PAGE_SIZE; i++) {
			Note note = notes.get(i);
			list.put(new JSONObject().put("isNew", note.isNew ? 1 : 0).put("id", note.id).put("toID", note.toId)
					.put("fromNickName", nickName(in ? note.fromId : note.toId)).put("noteTitle", note.title)
					.put("createTime", note.createTime).put("noteContext", note.content));
		}
		int allPage = Math.max(1, (notes.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		return new JSONObject().put("objectList", list).put("pages", new JSONObject().put("allPage", allPage));
	}

	/** 昵称，没有昵称时为用户名；"0"是系统 */
	static String nickName(String userId) {
		Map<String, String> user = Users.byId(userId);
		if (user == null) {
			return "系统消息";
		}
		String nickName = user.get("nickName");
		return nickName == null || nickName.isEmpty() ? user.get("userName") : nickName;
	}

	/** 从自己的信箱中删除逗号分隔的私信 */
	static synchronized String delete(List<Note> box, String noteIds, boolean in) {
		List<Note> found = new ArrayList<Note>();
		for (String id : noteIds.split(",")) {
			Note note = note(id);
			if (note == null || !box.contains(note)) {
				return "私信不存在";
			}
			found.add(note);
		}
		for (Note note : found) {
			if (in) {
				note.inDeleted = true;
			} else {
				note.outDeleted = true;
			}
		}
		return "success";
	}

	/** 新帖进入待审核；版主的收件箱里没有这个版块的审核通知时发一条 */
	public static synchronized Post addPending(String boardID, String userName, String title, String detail) {
		Post post = new Post();
		post.id = "" + nextId++;
		post.boardID = boardID;
		post.userName = userName;
		post.title = title;
		post.detail = detail;
		post.postTime = System.currentTimeMillis();
		PENDING.add(post);
		String moderator = MODERATORS.get(boardID);
		String link = "/forumManage.bbs?bid=" + boardID;
		for (Note note : inbox(moderator)) {
			if (note.content.equals(link)) {
				return post;
			}
		}
		send("0", moderator, "有新帖待审核", link, "0");
		return post;
	}

	/** 版块中待审核的帖子 */
	public static synchronized List<Post> pending(String boardID) {
		List<Post> list = new ArrayList<Post>();
		for (Post post : PENDING) {
			if (post.boardID.equals(boardID)) {
				list.add(post);
			}
		}
		return list;
	}

	static String boardOf(String url) {
		int i = url == null ? -1 : url.indexOf("bid=");
		return i < 0 ? "" : url.substring(i + 4).split("&")[0];
	}

	/** 版主审核通过：帖子离开待审核列表 */
	static synchronized String audit(String userId, String forumIds, String bid) {
		if (!userId.equals(MODERATORS.get(bid))) {
			return "您不是该版块的版主";
		}
		List<Post> posts = new ArrayList<Post>();
		for (String id : forumIds.split(",")) {
			Post found = null;
			for (Post post : pending(bid)) {
				found = post.id.equals(id) ? post : found;
			}
			if (found == null) {
				return "帖子不存在或已审核";
			}
			posts.add(found);
		}
		PENDING.removeAll(posts);
		return "success";
	}

	public static synchronized List<Friend> friends(String userId) {
		if (!FRIENDS.containsKey(userId)) {
			FRIENDS.put(userId, new ArrayList<Friend>());
		}
		return FRIENDS.get(userId);
	}

	static synchronized Friend friend(String userId, String name) {
		for (Friend friend : friends(userId)) {
			if (friend.name.equals(name)) {
				return friend;
			}
		}
		return null;
	}

	/** 加好友或加入黑名单；已在另一个名单中时移过来 */
	static synchronized String addFriend(String userId, String name, String comment, String isBlack) {
		Map<String, String> user = Users.byId(userId);
		if (user == null) {
			return "请先登录";
		} else if (name == null || name.isEmpty()) {
			return "用户名不能为空";
		} else if (name.equals(user.get("userName"))) {
			return "不能添加自己";
		}
		Friend friend = friend(userId, name);
		if (friend != null && friend.isBlack.equals(isBlack)) {
			return "1".equals(isBlack) ? "已在黑名单中" : "已经是好友";
		} else if (friend == null) {
			friend = new Friend();
			friend.name = name;
			friends(userId).add(friend);
		}
		friend.comment = comment == null ? "" : comment;
		friend.isBlack = isBlack;
		return "添加成功";
	}
}
