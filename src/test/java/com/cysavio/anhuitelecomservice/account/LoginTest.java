package com.cysavio.anhuitelecomservice.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Spinner;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.LoginActivity;
import com.cysavio.anhuitelecomservice.activity.MainActivity;

import standin.Account;

/**
 * 登录（手机、宽带、固话），启动时自动登录
 */
public class LoginTest extends AccountBase {

	private LoginActivity login(int mode, int area, String account, String password, String expectedToast)
			throws Exception {
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(mode).performClick();
		((Spinner) activity.findViewById(R.id.sp_login_latn)).setSelection(area);
		type(activity, R.id.edt_login_account, account);
		type(activity, R.id.edt_login_password, password);
		assertEquals(expectedToast, toastAfter(() -> activity.findViewById(R.id.btn_login).performClick()));
		return activity;
	}

	private void assertLoggedIn(LoginActivity activity, String userId, String userName, String nickName) {
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(userId, user().getShareUserId());
		assertEquals(userName, user().getShareUserName());
		assertEquals(nickName, user().getShareNickName());
		assertEquals(userName, user().getSharephoneNumber());
		user().setShareUserId("");
	}

	@Test
	public void loginByMobileBroadbandAndFixedLine() throws Exception {
		assertLoggedIn(login(R.id.rbtn_login_mobile, 0, "13305510001", "123456", "登录成功"), "1", "13305510001", "小明");
		assertLoggedIn(login(R.id.rbtn_login_broadband, 0, "ah0553000002", "654321", "登录成功"), "2", "13305510002", "");
		// 固话：芜湖（第3项，本地网0553）
		assertLoggedIn(login(R.id.rbtn_login_phone, 2, "58200002", "654321", "登录成功"), "2", "13305510002", "");
	}

	@Test
	public void loginRefusedWithServerMessage() throws Exception {
		LoginActivity activity = login(R.id.rbtn_login_mobile, 0, "13305510001", "000000", "密码错误");
		assertFalse(activity.isFinishing());
		// 固话号码属于芜湖，选合肥时找不到
		login(R.id.rbtn_login_phone, 0, "58200002", "654321", "账号不存在");
		assertEquals("", user().getShareUserId());
	}

	@Test
	public void autoLoginAtStart() throws Exception {
		Account.LINES.put("3G/4G", "13305510001");
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			await(() -> "1".equals(user().getShareUserId()));
			assertEquals("小明", user().getShareNickName());
			assertEquals("13305510001", user().getSharephoneNumber());
		} finally {
			Account.LINES.clear();
		}
	}

	@Test
	public void autoLoginOnWifiRecognizesTheBroadbandLine() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Account.LINES.put("wifi", "ah0553000002");
		Account.LINES.put("3G/4G", "13305510001");
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			await(() -> "2".equals(user().getShareUserId()));
			assertEquals("13305510002", user().getShareUserName());
		} finally {
			Account.LINES.clear();
		}
	}
}
