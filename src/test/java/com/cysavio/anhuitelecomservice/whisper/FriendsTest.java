package com.cysavio.anhuitelecomservice.whisper;

import static com.cysavio.anhuitelecomservice.whisper.WhisperTest.field;
import static com.cysavio.anhuitelecomservice.whisper.WhisperTest.login;
import static com.cysavio.anhuitelecomservice.whisper.WhisperTest.row;
import static com.cysavio.anhuitelecomservice.whisper.WhisperTest.text;
import static com.cysavio.anhuitelecomservice.whisper.WhisperTest.toast;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cysavio.anhuitelecomservice.AppTest;
import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.UserCenterEditFriendsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.AppServer;
import standin.Whisper;

public class FriendsTest extends AppTest {

	static UserCenterEditFriendsActivity open(String userId) throws Exception {
		login(userId);
		UserCenterEditFriendsActivity a = Robolectric.buildActivity(UserCenterEditFriendsActivity.class).setup().get();
		ListView lv = field(a, "lvAddFriends");
		await(() -> lv.getAdapter() != null);
		return a;
	}

	/** 列表中显示的好友名 */
	static String names(ListView lv) {
		String names = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			names += text(row(lv, i), R.id.friend_adapter_user_name) + "/"
					+ text(row(lv, i), R.id.friend_adapter_instructions) + ";";
		}
		return names;
	}

	static String serverNames(String userId, String isBlack) {
		String names = "";
		for (Whisper.Friend friend : Whisper.friends(userId)) {
			names += friend.isBlack.equals(isBlack) ? friend.name + "/" + friend.comment + ";" : "";
		}
		return names;
	}

	/** 点“+”，在对话框中填写并添加 */
	static Dialog add(UserCenterEditFriendsActivity a, String name, String comment) {
		a.findViewById(R.id.imgbtn_three_click).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.user_center_add_friend_dialog_user_name)).setText(name);
		((EditText) dialog.findViewById(R.id.user_center_add_friend_dialog_instructions)).setText(comment);
		dialog.findViewById(R.id.user_center_add_friend_add).performClick();
		return dialog;
	}

	@Test
	public void friendsAndBlacklistTabs() throws Exception {
		UserCenterEditFriendsActivity a = open("1");
		ListView friends = field(a, "lvAddFriends");
		assertEquals(serverNames("1", "0"), names(friends));
		a.findViewById(R.id.tv_user_center_edit_friends_blacklist).performClick();
		ListView black = field(a, "lvAddBlackList");
		await(() -> black.getAdapter() != null);
		assertEquals(serverNames("1", "1"), names(black));
	}

	@Test
	public void addFriend() throws Exception {
		UserCenterEditFriendsActivity a = open("2");
		Dialog dialog = add(a, " ", "");
		EditText name = dialog.findViewById(R.id.user_center_add_friend_dialog_user_name);
		assertEquals("用户名不能为空", name.getError().toString());
		String friend = "老同学" + System.nanoTime();
		add(a, friend, "高中");
		await(() -> "添加成功".equals(toast()));
		ListView lv = field(a, "lvAddFriends");
		assertEquals(serverNames("2", "0"), names(lv));
		add(a, friend, "高中");
		await(() -> "已经是好友".equals(toast()));
		assertEquals(serverNames("2", "0"), names(lv));
		// 打开时好友列表没有取到，之后仍能添加
		System.setProperty(NetworkUrl.SERVER_URL, "http://127.0.0.1:1/");
		UserCenterEditFriendsActivity offline;
		try {
			offline = Robolectric.buildActivity(UserCenterEditFriendsActivity.class).setup().get();
			await(() -> "获取失败".equals(toast()));
		} finally {
			System.setProperty(NetworkUrl.SERVER_URL, AppServer.url());
		}
		add(offline, "老乡" + friend, "");
		await(() -> "添加成功".equals(toast()));
	}

	@Test
	public void slideDeletesFriend() throws Exception {
		UserCenterEditFriendsActivity a = open("1");
		String friend = "邻居" + System.nanoTime();
		add(a, friend, "");
		await(() -> "添加成功".equals(toast()));
		ListView lv = field(a, "lvAddFriends");
		int position = lv.getAdapter().getCount() - 1;
		View row = row(lv, position);
		int y = (row.getTop() + row.getBottom()) / 2;
		long t = SystemClock.uptimeMillis();
		int[][] moves = { { MotionEvent.ACTION_DOWN, 20 }, { MotionEvent.ACTION_MOVE, 60 },
				{ MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 400 } };
		for (int[] move : moves) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], move[1], y, 0));
		}
		await(() -> "删除成功".equals(toast()));
		assertEquals(serverNames("1", "0"), names(lv));
		assertEquals(-1, names(lv).indexOf(friend));
	}
}
