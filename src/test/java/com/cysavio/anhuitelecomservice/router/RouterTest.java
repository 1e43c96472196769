package com.cysavio.anhuitelecomservice.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.AppTest;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.MainActivity;
import com.cysavio.anhuitelecomservice.activity.RouterSettingActivity;
import com.cysavio.anhuitelecomservice.activity.SettingRouterActivity;
import com.cysavio.anhuitelecomservice.activity.SubmitRouterSetting;
import com.cysavio.anhuitelecomservice.util.ShareUserName;

import standin.HomeRouter;
import standin.Router;

/**
 * 路由器配置（手机连着Wi-Fi，路由器是替身）
 */
public class RouterTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void giveWifi() {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setSSID("HomeWifi");
		shadowOf(wifiManager).setConnectionInfo(wifiInfo);
		shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());
	}

	private void setNetwork(int type) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** 路由器替身扮成某型号，从首页“路由器配置”进入，等型号显示出来 */
	private static SettingRouterActivity openRouterScreen(String model, String adminPassword) throws Exception {
		HomeRouter.pose(model, adminPassword);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.main_activity_gv);
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		SettingRouterActivity router = Robolectric
				.buildActivity(SettingRouterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		await(() -> text(router, R.id.tv_router_type).length() > 0);
		return router;
	}

	private static RouterSettingActivity openSetting(SettingRouterActivity router, int row) {
		router.findViewById(row).performClick();
		Intent intent = shadowOf(router).getNextStartedActivity();
		return Robolectric.buildActivity(RouterSettingActivity.class, intent).setup().get();
	}

	private static void submit(RouterSettingActivity setting, String ssid, String key, String account,
			String password, String adminPassword) {
		((EditText) setting.findViewById(R.id.et_router_name)).setText(ssid);
		((EditText) setting.findViewById(R.id.et_router_password)).setText(key);
		((EditText) setting.findViewById(R.id.et_broadband_name)).setText(account);
		((EditText) setting.findViewById(R.id.et_broadband_password)).setText(password);
		((EditText) setting.findViewById(R.id.et_router_admin_password)).setText(adminPassword);
		setting.findViewById(R.id.btn_router_submit).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 路由器类成功后要等8-10秒 */
	private static void awaitLong(Callable<Boolean> condition) throws Exception {
		try {
			await(condition);
		} catch (AssertionError e) {
			await(condition);
		}
	}

	@Test
	public void routerScreenShowsWifiAndModelAndOffersToSubmitAnUnknownOne() throws Exception {
		SettingRouterActivity router = openRouterScreen("TL-WR842N", "admin123");
		assertEquals("路由器配置", text(router, R.id.activity_title_tv));
		assertEquals("HomeWifi", text(router, R.id.tv_ssid_router));
		assertEquals("Wi-Fi", text(router, R.id.tv_network_env_router));
		assertEquals("普联(TP-LINK)", text(router, R.id.tv_router_brand));
		assertEquals("TL-WR842N", text(router, R.id.tv_router_type));

		router = openRouterScreen("HUAWEI WS5200", null);
		assertEquals("未知", text(router, R.id.tv_router_type));
		assertEquals("未知", text(router, R.id.tv_router_brand));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(SubmitRouterSetting.class.getName(),
				shadowOf(router).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void submitAnUnknownModel() throws Exception {
		new ShareUserName(RuntimeEnvironment.getApplication()).setShareUserId("1");
		SettingRouterActivity router = openRouterScreen("HUAWEI WS5200", null);
		router.findViewById(R.id.rl_1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		SubmitRouterSetting submit = Robolectric
				.buildActivity(SubmitRouterSetting.class, shadowOf(router).getNextStartedActivity()).setup().get();
		assertEquals("提交路由器型号", text(submit, R.id.activity_title_tv));
		submit.findViewById(R.id.btn_router_submit).performClick();
		assertEquals("请输入路由器品牌", ShadowToast.getTextOfLatestToast());
		((EditText) submit.findViewById(R.id.et_router_bland)).setText("华为");
		submit.findViewById(R.id.btn_router_submit).performClick();
		assertEquals("请输入路由器型号", ShadowToast.getTextOfLatestToast());
		((EditText) submit.findViewById(R.id.et_router_type)).setText("WS5200");
		submit.findViewById(R.id.btn_router_submit).performClick();
		await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> submitted = Router.SUBMITTED.get(Router.SUBMITTED.size() - 1);
		assertEquals("1", submitted.get("userId"));
		assertEquals("华为", submitted.get("routerBrand"));
		assertEquals("WS5200", submitted.get("routerType"));
	}

	@Test
	public void oneTapConfigureEachBrand() throws Exception {
		for (String model : new String[] { "TL-WR842N", "FAST FW300R", "MERCURY MW300R", "NetCore NW705P",
				"Tenda N301", "D-Link DIR-616" }) {
			RouterSettingActivity setting = openSetting(openRouterScreen(model, null), R.id.rl_1);
			assertEquals("初始化配置", text(setting, R.id.activity_title_three_tv));
			assertEquals(model, text(setting, R.id.tv_router_type));
			assertEquals("HomeWifi", text(setting, R.id.et_router_name));
			submit(setting, "My Home 5F", "wifi#12&345", "ah0551001", "adsl6666", "admin&888");
			awaitLong(() -> setting.isFinishing());
			assertEquals(model, "路由器配置成功", ShadowToast.getTextOfLatestToast());
			assertEquals(model, "ah0551001", HomeRouter.account);
			assertEquals(model, "adsl6666", HomeRouter.accountPassword);
			assertEquals(model, "My Home 5F", HomeRouter.ssid);
			assertEquals(model, "wifi#12&345", HomeRouter.key);
			if (!model.startsWith("Tenda")) {// 腾达不用管理员密码
				assertEquals(model, "admin&888", HomeRouter.adminPassword);
			}
		}
	}

	@Test
	public void modifyConfigurationReportsAWrongAdminPassword() throws Exception {
		RouterSettingActivity setting = openSetting(openRouterScreen("TL-WR842N", "admin123"), R.id.rl_2);
		assertEquals("修改配置", text(setting, R.id.activity_title_three_tv));
		submit(setting, "办公室", "wifi12345", "ah0551002", "adsl7777", "admin321");
		await(() -> ShadowToast.showedToast("管理员密码错误，请重新输入"));
		assertNull(HomeRouter.account);
		assertFalse(setting.isFinishing());

		submit(setting, "办公室", "wifi12345", "ah0551002", "adsl7777", "admin123");
		awaitLong(() -> setting.isFinishing());
		assertEquals("ah0551002", HomeRouter.account);
		assertEquals("办公室", HomeRouter.ssid);
	}

	/** 在路由器（管理员密码admin123）界面点重启，输入管理员密码后确定 */
	private Dialog restart(String model, String adminPassword) throws Exception {
		SettingRouterActivity router = openRouterScreen(model, "admin123");
		router.findViewById(R.id.rl_3).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_admin_password)).setText(adminPassword);
		dialog.findViewById(R.id.btn_ok).performClick();
		return dialog;
	}

	@Test
	public void restartTheRouterWithTheAdminPassword() throws Exception {
		for (String model : new String[] { "MERCURY MW300R", "TP-LINK Wireless N Router WR841N" }) {
			Dialog dialog = restart(model, "admin123");
			awaitLong(() -> "重启路由器成功".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(model, 1, HomeRouter.reboots);
			assertFalse(dialog.isShowing());
			ShadowToast.reset();
		}
	}

	@Test
	public void networkTest() throws Exception {
		SettingRouterActivity router = openRouterScreen("TL-WR842N", "admin123");
		router.findViewById(R.id.rl_4).performClick();
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
		assertEquals("当前Wi-Fi网络可用",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
	}

	@Test
	public void shareRouterSetting() throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(context.getPackageManager()).installPackage(weChat);
		RouterSettingActivity setting = openSetting(openRouterScreen("TL-WR842N", "admin123"), R.id.rl_1);
		// 分享内容从服务器取到后再分享
		await(() -> {
			setting.findViewById(R.id.imgbtn_three_click).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx_share_friend).performClick();
			Intent share = shadowOf(setting).getNextStartedActivity();
			return share.getStringExtra(Intent.EXTRA_TEXT).startsWith("一键配置路由器，就用安徽电信服务！ http://");
		});
	}

	@Test
	public void configureFieldsAreChecked() throws Exception {
		RouterSettingActivity setting = openSetting(openRouterScreen("FAST FW300R", "admin123"), R.id.rl_2);
		submit(setting, "", "wifi12345", "ah0551003", "adsl8888", "admin123");
		assertEquals("请输入无线网络名称", ShadowToast.getTextOfLatestToast());
		submit(setting, "安徽电信的家用无线网络名称很长", "wifi12345", "ah0551003", "adsl8888", "admin123");
		assertEquals("无线网络名称不能超过32个字节", ShadowToast.getTextOfLatestToast());
		submit(setting, "MyHome", "wifi123", "ah0551003", "adsl8888", "admin123");
		assertEquals("无线密码应为8-63位", ShadowToast.getTextOfLatestToast());
		submit(setting, "MyHome", "wifi12345", "", "adsl8888", "admin123");
		assertEquals("请输入宽带账号", ShadowToast.getTextOfLatestToast());
		submit(setting, "MyHome", "wifi12345", "ah0551003", "", "admin123");
		assertEquals("请输入宽带密码", ShadowToast.getTextOfLatestToast());
		submit(setting, "MyHome", "wifi12345", "ah0551003", "adsl8888", "");
		assertEquals("请输入路由器管理员密码", ShadowToast.getTextOfLatestToast());
		assertNull(HomeRouter.account);
	}

	@Test
	public void wrongAdminPasswordsAreReported() throws Exception {
		// 迅捷、D-Link：路由器回复401
		for (String model : new String[] { "FAST FW300R", "D-Link DIR-616" }) {
			restart(model, "admin000");
			await(() -> ShadowToast.showedToast("管理员密码错误") && !ShadowToast.showedToast("重启路由器成功")
					&& (ShadowToast.showedToast("重启路由器失败") || ShadowToast.showedToast("获取权限失败")));
			assertEquals(0, HomeRouter.reboots);
			ShadowToast.reset();
		}
		// TP-LINK：输错10次后锁定
		RouterSettingActivity setting = openSetting(openRouterScreen("TL-WR842N", "admin123"), R.id.rl_2);
		for (int i = 1; i <= 10; i++) {
			submit(setting, "MyHome", "wifi12345", "ah0551003", "adsl8888", "admin000");
			final int toasts = 2 * i;
			await(() -> ShadowToast.shownToastCount() == toasts);
		}
		assertTrue(ShadowToast.showedToast("密码错误已达10次，请两小时后再尝试"));
		assertNull(HomeRouter.account);
	}

	@Test
	public void withoutWifiTheRouterScreenAsksToSetIt() throws Exception {
		setNetwork(-1);
		SettingRouterActivity router = Robolectric.setupActivity(SettingRouterActivity.class);
		assertEquals("网络提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		router.findViewById(R.id.rl_4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前无网络可用",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
	}
}
