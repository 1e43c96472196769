package com.cysavio.anhuitelecomservice.whisper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.AppTest;
import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.UserCenterCheckWhisperActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterWhisperActivity;
import com.cysavio.anhuitelecomservice.modle.WhisperBox;
import com.cysavio.anhuitelecomservice.util.ShareUserName;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;
import standin.Whisper;

public class WhisperTest extends AppTest {

	static void login(String userId) {
		new ShareUserName(RuntimeEnvironment.getApplication()).setShareUserId(userId);
		new ShareUserName(RuntimeEnvironment.getApplication()).setShareUserName("1330551000" + userId);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static UserCenterWhisperActivity open(String userId) throws Exception {
		login(userId);
		UserCenterWhisperActivity a = Robolectric.buildActivity(UserCenterWhisperActivity.class).setup().get();
		TextView all = a.findViewById(R.id.tv_whisper_inbox_all_whisper);
		await(() -> all.getText().length() > 0);
		return a;
	}

	/** 填写并提交发悄悄话的表单 */
	static void submit(UserCenterWhisperActivity a, String toUserName, String title, String content) {
		((EditText) a.findViewById(R.id.et_whisper_accept_user_name)).setText(toUserName);
		((EditText) a.findViewById(R.id.et_whisper_title)).setText(title);
		((EditText) a.findViewById(R.id.et_whisper_content)).setText(content);
		a.findViewById(R.id.btn_whisper_submit).performClick();
	}

	/** 以用户2的身份给用户1发一条悄悄话，返回标题 */
	static String send2to1(String what) throws Exception {
		String title = what + System.nanoTime();
		submit(open("2"), "13305510001", title, what + "的内容");
		await(() -> "发送成功".equals(toast()));
		return title;
	}

	/** 打开收件箱（tab 1）或发件箱（tab 2），一直加载到“已经到底了” */
	static ListView box(UserCenterWhisperActivity a, int tab) throws Exception {
		a.findViewById(tab == 1 ? R.id.tv_user_center_whisper_inbox : R.id.tv_user_center_whisper_outbox).performClick();
		ListView lv = field(a, tab == 1 ? "nhlvInbox" : "nhlvOutbox");
		await(() -> lv.getAdapter() instanceof HeaderViewListAdapter);
		while (!"已经到底了".equals(toast())) {
			int before = rows(lv);
			loadMore(lv);
			await(() -> rows(lv) > before || "已经到底了".equals(toast()));
		}
		return lv;
	}

	/** 列表中显示出来的一行 */
	static View row(ListView lv, int position) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 8000);
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	static int find(ListView lv, String title) {
		for (int i = 0; i < rows(lv); i++) {
			if (((WhisperBox) lv.getAdapter().getItem(i)).getNoteTitle().equals(title)) {
				return i;
			}
		}
		return -1;
	}

	static Whisper.Note note(java.util.List<Whisper.Note> box, String title) {
		for (Whisper.Note note : box) {
			if (note.title.equals(title)) {
				return note;
			}
		}
		return null;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void countsShowTheServersNumbers() throws Exception {
		UserCenterWhisperActivity a = open("1");
		int unread = 0;
		for (Whisper.Note note : Whisper.inbox("1")) {
			unread += note.isNew ? 1 : 0;
		}
		assertEquals("" + Whisper.inbox("1").size(), text(a.getWindow().getDecorView(), R.id.tv_whisper_inbox_all_whisper));
		assertEquals("" + unread, text(a.getWindow().getDecorView(), R.id.tv_whisper_inbox_unread_whisper));
		assertEquals("" + Whisper.outbox("1").size(), text(a.getWindow().getDecorView(), R.id.tv_whisper_outbox_all_whisper));
	}

	@Test
	public void sentWhisperIsInTheOthersInbox() throws Exception {
		String title = send2to1("发送");
		Whisper.Note note = note(Whisper.inbox("1"), title);
		assertEquals("2", note.fromId);
		assertEquals("发送的内容", note.content);
		assertNotNull(note(Whisper.outbox("2"), title));
	}

	@Test // 发送的检查：空字段、1500字节、服务器拒绝
	public void sendRefusesEmptyFieldsAndLongContent() throws Exception {
		UserCenterWhisperActivity a = open("2");
		submit(a, "", "标题", "内容");
		assertEquals("请填写用户名", toast());
		submit(a, "13305510001", "", "内容");
		assertEquals("请填写标题", toast());
		submit(a, "13305510001", "标题", "");
		assertEquals("请填写内容", toast());
		String max = new String(new char[500]).replace('\0', '话'); // 1500字节
		submit(a, "13305510001", "标题", max + "a");
		assertEquals("内容不能超过1500字", toast());
		submit(a, "13300000000", "标题", max);
		await(() -> "发送失败:用户不存在".equals(toast()));
	}

	@Test
	public void inboxPagesToTheEnd() throws Exception {
		UserCenterWhisperActivity a = open("1");
		a.findViewById(R.id.tv_user_center_whisper_inbox).performClick();
		ListView first = field(a, "nhlvInbox");
		await(() -> first.getAdapter() instanceof HeaderViewListAdapter);
		assertEquals(5, rows(first));
		ListView lv = box(a, 1);
		assertEquals(Whisper.inbox("1").size(), rows(lv));
		assertEquals(Whisper.inbox("1").get(0).title, ((WhisperBox) lv.getAdapter().getItem(0)).getNoteTitle());
	}

	@Test
	public void openedInboxWhisperIsMarkedRead() throws Exception {
		String title = send2to1("已读");
		ListView lv = box(open("1"), 1);
		View row = row(lv, find(lv, title));
		ImageView icon = row.findViewById(R.id.iv_is_read_whisper_inbox);
		assertEquals(R.drawable.unread, shadowOf(icon.getDrawable()).getCreatedFromResId());
		row.performClick();
		assertEquals("已读的内容", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_inbox_content_whisper));
		assertEquals(R.drawable.readed, shadowOf(icon.getDrawable()).getCreatedFromResId());
		await(() -> !note(Whisper.inbox("1"), title).isNew);
		View again = lv.getAdapter().getView(find(lv, title), null, lv);
		ImageView redrawn = again.findViewById(R.id.iv_is_read_whisper_inbox);
		assertEquals(R.drawable.readed, shadowOf(redrawn.getDrawable()).getCreatedFromResId());
	}

	/** 手指按住一行，到长按的时间后松开 */
	static void longPress(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void deleteRow(ListView lv, int position) throws Exception {
		longPress(row(lv, position));
		View delete = ShadowDialog.getLatestDialog().findViewById(R.id.btn_user_center_whisper_delete);
		assertNotNull("长按松开后又当作点击，打开了内容", delete);
		delete.performClick();
		await(() -> "删除成功".equals(toast()));
	}

	@Test
	public void deletedInboxWhisperIsGone() throws Exception {
		String title = send2to1("收件删除");
		ListView lv = box(open("1"), 1);
		deleteRow(lv, find(lv, title));
		assertEquals(-1, find(lv, title));
		assertEquals(null, note(Whisper.inbox("1"), title));
		assertNotNull(note(Whisper.outbox("2"), title));
	}

	@Test
	public void outboxListsSentWhisperWithRecipient() throws Exception {
		String title = send2to1("发件");
		ListView lv = box(open("2"), 2);
		assertEquals(Whisper.outbox("2").size(), rows(lv));
		View row = row(lv, find(lv, title));
		assertEquals("小明", text(row, R.id.tv_whisper_outbox_from));
		row.performClick();
		assertEquals("发件的内容", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_inbox_content_whisper));
	}

	@Test
	public void deletedOutboxWhisperIsGone() throws Exception {
		String title = send2to1("发件删除");
		ListView lv = box(open("2"), 2);
		deleteRow(lv, find(lv, title));
		assertEquals(-1, find(lv, title));
		assertEquals(null, note(Whisper.outbox("2"), title));
		assertNotNull(note(Whisper.inbox("1"), title));
	}

	@Test
	public void moderatorPassesPostsFromTheNotice() throws Exception {
		UserCenterWhisperActivity a = open("1");
		ListView lv = box(a, 1);
		int notice = find(lv, "有新帖待审核");
		row(lv, notice).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals("/forumManage.bbs?bid=3", intent.getStringExtra("noteContent"));
		UserCenterCheckWhisperActivity check = Robolectric.buildActivity(UserCenterCheckWhisperActivity.class, intent)
				.setup().get();
		ListView posts = check.findViewById(R.id.sclv_user_center_whisper_check);
		await(() -> posts.getAdapter() != null);
		int pending = Whisper.pending("3").size();
		assertTrue(pending > 1);
		assertEquals(pending, posts.getAdapter().getCount());
		String first = Whisper.pending("3").get(0).title;
		assertEquals(first, text(row(posts, 0), R.id.tv_title_whisper_check));
		check.findViewById(R.id.btn_check_ok_user_center_whisper).performClick();
		assertEquals("请选择一条数据", toast());
		row(posts, 0).findViewById(R.id.cb_whisper_check).performClick(); // 勾选一条
		check.findViewById(R.id.btn_check_ok_user_center_whisper).performClick();
		await(() -> "审核成功".equals(toast()));
		assertEquals(pending - 1, Whisper.pending("3").size());
		assertFalse(first.equals(Whisper.pending("3").get(0).title));
		ShadowToast.reset();
		check.findViewById(R.id.cb_three_click).performClick(); // 全选
		check.findViewById(R.id.btn_check_ok_user_center_whisper).performClick();
		await(() -> "审核成功".equals(toast()));
		assertEquals(0, posts.getAdapter().getCount());
		assertEquals(0, Whisper.pending("3").size());
		System.setProperty(NetworkUrl.SERVER_URL, "http://127.0.0.1:1/"); // 服务器连不上
		try {
			UserCenterCheckWhisperActivity offline = Robolectric.buildActivity(UserCenterCheckWhisperActivity.class,
					intent).setup().get();
			await(() -> "获取失败".equals(toast()));
			offline.findViewById(R.id.cb_three_click).performClick(); // 全选
			offline.findViewById(R.id.btn_check_ok_user_center_whisper).performClick();
			assertEquals("请选择一条数据", toast());
		} finally {
			System.setProperty(NetworkUrl.SERVER_URL, AppServer.url());
		}
	}
}
