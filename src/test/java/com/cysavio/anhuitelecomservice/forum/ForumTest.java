package com.cysavio.anhuitelecomservice.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.BBSActivity;
import com.cysavio.anhuitelecomservice.activity.BBSListActivity;
import com.cysavio.anhuitelecomservice.util.ShareUserName;

import standin.Forum;

/**
 * 论坛：版块、帖子与加载更多、提问、搜索
 */
public class ForumTest extends ForumTestBase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 论坛首页，等两排版块都显示 */
	private static BBSActivity forum() throws Exception {
		final BBSActivity forum = fromLauncher(7, BBSActivity.class);
		final GridView hot = (GridView) forum.findViewById(R.id.gv_hot_bbs);
		final GridView move = (GridView) forum.findViewById(R.id.gv_move_bbs);
		await(() -> hot.getAdapter() != null && move.getAdapter() != null);
		return forum;
	}

	/** 从论坛首页点热点版块的第pos个，打开它的帖子列表并等第一页 */
	private static BBSListActivity board(int pos) throws Exception {
		BBSActivity forum = forum();
		GridView hot = (GridView) forum.findViewById(R.id.gv_hot_bbs);
		hot.performItemClick(null, pos, pos);
		final BBSListActivity board = (BBSListActivity) open(shadowOf(forum).getNextStartedActivity());
		final ListView list = (ListView) board.findViewById(R.id.lv_bbs_list);
		await(() -> list.getAdapter() != null);
		return board;
	}

	/** 热点版块单行显示，移动版块带最新的帖子标题 */
	@Test
	public void forumBoardsShown() throws Exception {
		BBSActivity forum = forum();
		GridView hot = (GridView) forum.findViewById(R.id.gv_hot_bbs);
		GridView move = (GridView) forum.findViewById(R.id.gv_move_bbs);
		assertEquals(3, hot.getAdapter().getCount());
		assertEquals(3, hot.getNumColumns());
		assertEquals("宽带报障", cell(hot, 0, R.id.hot_bbs_adapter_name));
		assertEquals(2, move.getAdapter().getCount());
		assertEquals("移动业务", cell(move, 0, R.id.move_bbs_adapter_name));
		assertEquals("流量查询", cell(move, 0, R.id.move_bbs_adapter_one));
		assertEquals("套餐变更", cell(move, 0, R.id.move_bbs_adapter_two));
		// 复用的行画还没有帖子的VIP专区：不留上一个版块的标题
		View row = move.getAdapter().getView(1, move.getAdapter().getView(0, null, move), move);
		assertEquals("VIP专区", ((TextView) row.findViewById(R.id.move_bbs_adapter_name)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.move_bbs_adapter_one)).getText().toString());
	}

	/** 版块头部与帖子，加载更多 */
	@Test
	public void boardPostsAndLoadMore() throws Exception {
		BBSListActivity board = board(0);
		final ListView list = (ListView) board.findViewById(R.id.lv_bbs_list);
		assertEquals("宽带报障", text(board, R.id.activity_title_tv));
		assertEquals("宽带报障", text(board, R.id.tv_bbs_list_type_name));
		assertEquals("12", text(board, R.id.tv_bbs_list_type_num));
		assertEquals("90", text(board, R.id.tv_bbs_list_post_num));
		assertEquals(10, rows(list));
		assertEquals("宽带第12次掉线", cell(list, 0, R.id.hot_discussion_adapter_name));
		// 匿名（昵称即用户名）时隐藏号码中间四位；fstate 0 为待处理
		assertEquals("133****0002", cell(list, 0, R.id.hot_discussion_adapter_persion));
		assertEquals("[待处理]", cell(list, 0, R.id.hot_discussion_adapter_state));
		assertEquals("[确认解决]", cell(list, 1, R.id.hot_discussion_adapter_state));
		loadMore(list);
		await(() -> rows(list) == 12);
		assertEquals("宽带第1次掉线", cell(list, 11, R.id.hot_discussion_adapter_name));
		// 用户名不到7位时同样从第4个字起隐藏
		BBSListActivity itv = board(2);
		assertEquals("wan****", cell((ListView) itv.findViewById(R.id.lv_bbs_list), 0, R.id.hot_discussion_adapter_persion));
	}

	/** 登录用户在版块里提问，回到版块后新帖在最前 */
	@Test
	public void askAQuestion() throws Exception {
		ShareUserName user = new ShareUserName(org.robolectric.RuntimeEnvironment.getApplication());
		user.setShareUserId("1");
		user.setShareUserName("13305510001");
		final BBSListActivity board = board(1);
		board.findViewById(R.id.btn_bbs_list_ask_question).performClick();
		Intent ask = shadowOf(board).getNextStartedActivityForResult().intent;
		Activity activity = open(ask);
		assertEquals("我要提问（手机上网）", text(activity, R.id.activity_title_tv));
		((EditText) activity.findViewById(R.id.edt_ask_question_title)).setText("地铁里没有信号");
		((EditText) activity.findViewById(R.id.edt_ask_question_content)).setText("合肥地铁一号线里4G没有信号");
		((CheckBox) activity.findViewById(R.id.cb_ask_question_msg_inform)).setChecked(true);
		activity.findViewById(R.id.btn_ask_question_submit).performClick();
		await(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));

		shadowOf(board).receiveResult(ask, Activity.RESULT_CANCELED, null);
		final ListView list = (ListView) board.findViewById(R.id.lv_bbs_list);
		await(() -> rows(list) > 0 && "地铁里没有信号"
				.equals(cell(list, 0, R.id.hot_discussion_adapter_name)));
		assertEquals("小明", cell(list, 0, R.id.hot_discussion_adapter_persion));
		assertEquals("[待处理]", cell(list, 0, R.id.hot_discussion_adapter_state));
		Map<String, String> post = Forum.POSTS.get(0);
		assertEquals("1", post.get("msgInform"));
		assertEquals("0", post.get("emailInform"));
	}

	/** 未登录时提问被服务器拒绝，帖子不出现 */
	@Test
	public void askWithoutLoginFails() throws Exception {
		BBSListActivity board = board(2);
		board.findViewById(R.id.btn_bbs_list_ask_question).performClick();
		Activity activity = open(shadowOf(board).getNextStartedActivityForResult().intent);
		((EditText) activity.findViewById(R.id.edt_ask_question_title)).setText("没登录的提问");
		((EditText) activity.findViewById(R.id.edt_ask_question_content)).setText("内容");
		activity.findViewById(R.id.btn_ask_question_submit).performClick();
		await(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
		for (Map<String, String> post : Forum.POSTS) {
			assertFalse("没登录的提问".equals(post.get("title")));
		}
	}

	/** 搜索框的内容发到服务器 */
	@Test
	public void searchSendsTheQuery() throws Exception {
		BBSActivity forum = forum();
		((EditText) forum.findViewById(R.id.edt_bbs_select_info)).setText("掉线");
		forum.findViewById(R.id.btn_bbs_select).performClick();
		await(() -> {
			synchronized (Forum.SEARCHES) {
				return Forum.SEARCHES.contains("掉线");
			}
		});
	}
}
