package com.cysavio.anhuitelecomservice.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.AppTest;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.MainActivity;
import com.cysavio.anhuitelecomservice.activity.SpeedTestActivity;
import com.cysavio.anhuitelecomservice.activity.SpeedTestHistoryActivity;
import com.cysavio.anhuitelecomservice.dao.SpeedTestDao;
import com.cysavio.anhuitelecomservice.util.ShareUserName;

import standin.AppServer;
import standin.Speed;

/**
 * 网速测试：测速、历史记录、分享结果
 */
@Config(shadows = Phone.ShadowPlaceGeocoder.class)
public class SpeedTestActivityTest extends AppTest {
	private Context context = Phone.context();
	private ActivityController<SpeedTestActivity> controller;

	@Before
	public void phone() {
		Phone.network(ConnectivityManager.TYPE_WIFI, 0);
		Phone.at(31.82, 117.23, "安徽省合肥市蜀山区长江西路");
	}

	/** 从首页的“网速测试”进入 */
	SpeedTestActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.main_activity_gv);
		grid.performItemClick(null, 2, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		controller = Robolectric.buildActivity(SpeedTestActivity.class, intent).setup();
		return controller.get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 等到显示出不为0的速度 */
	static void awaitSpeed(SpeedTestActivity activity) throws Exception {
		await(() -> text(activity, R.id.now_speed).matches("[1-9][0-9]*KB/s"));
	}

	/** 等到测速结果对话框 */
	static Dialog awaitResult() throws Exception {
		await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_speed_dialog_test_title_info) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** 测一次速，显示出速度后停止，返回结果对话框 */
	Dialog speedTest(SpeedTestActivity activity) throws Exception {
		activity.findViewById(R.id.start_button).performClick();
		awaitSpeed(activity);
		activity.findViewById(R.id.stop_button).performClick();
		return awaitResult();
	}

	/** 指针转动的终点角度 */
	static double angle(Animation animation) {
		animation.initialize(100, 100, 100, 100);
		animation.setStartTime(0);
		Transformation transformation = new Transformation();
		animation.getTransformation(animation.computeDurationHint(), transformation);
		float[] values = new float[9];
		transformation.getMatrix().getValues(values);
		return Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void speedTestRunsStopsAndIsSaved() throws Exception {
		new ShareUserName(context).setShareUserId("1");
		SpeedTestActivity activity = open();
		assertEquals("Wi-Fi", text(activity, R.id.connection_type));
		activity.findViewById(R.id.start_button).performClick();
		awaitSpeed(activity);
		assertTrue(text(activity, R.id.average_speed).matches("[1-9][0-9]*KB/s"));
		List<Animation> needle = shadowOf((android.view.View) activity.findViewById(R.id.iv_needle)).getAnimations();
		assertTrue(angle(needle.get(needle.size() - 1)) > 0);
		assertFalse(activity.findViewById(R.id.start_button).isEnabled());
		assertEquals(1, Speed.running(AppServer.url() + "speed1000.dat"));

		activity.findViewById(R.id.stop_button).performClick();
		Dialog result = awaitResult();
		assertTrue(Speed.sent < Speed.SIZE);
		assertTrue(activity.findViewById(R.id.start_button).isEnabled());
		assertEquals("安徽省合肥市蜀山区长江西路", text(result, R.id.tv_speed_dialog_test_point));
		String info = text(result, R.id.tv_speed_dialog_test_title_info);
		assertTrue(info, info.matches("本次测速结果：平均下载速度[1-9][0-9]*KB/s,相当于[0-9.]+M宽带.*"));
		String average = info.replaceAll("^本次测速结果：平均下载速度|,相当于.*$", "");

		await(() -> Speed.running(AppServer.url() + "speed1000.dat") == 0 && Speed.SPEEDS.containsKey("1"));
		List<JSONObject> saved = Speed.SPEEDS.get("1");
		JSONObject speed = saved.get(saved.size() - 1);
		assertEquals(average, speed.getString("testSpeed"));
		assertEquals("Wi-Fi", speed.getString("testType"));
		assertEquals(text(result, R.id.tv_speed_dialog_test_time), speed.getString("testTime"));
		assertEquals(average, new SpeedTestDao(context).listSpeedTestMaps(null).get(0).get("speed"));
	}

	@Test
	public void historyListsMyTestsOrAsksToLogIn() throws Exception {
		SpeedTestActivity activity = open();
		activity.findViewById(R.id.tv_three_rtght_click).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SpeedTestHistoryActivity.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(SpeedTestHistoryActivity.class, intent).setup();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());

		new ShareUserName(context).setShareUserId("2");
		String info = text(speedTest(activity), R.id.tv_speed_dialog_test_title_info);
		String average = info.replaceAll("^本次测速结果：平均下载速度|,相当于.*$", "");
		await(() -> Speed.SPEEDS.containsKey("2"));
		activity.findViewById(R.id.tv_three_rtght_click).performClick();
		SpeedTestHistoryActivity history = Robolectric.buildActivity(SpeedTestHistoryActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView list = (ListView) history.findViewById(R.id.speed_test_historical_record_listview);
		await(() -> list.getAdapter() != null);
		assertEquals(Speed.SPEEDS.get("2").size(), list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("速度：" + average, ((TextView) row.findViewById(R.id.speed_test_adapter_test_speed)).getText());
		assertEquals("网络类型：Wi-Fi", ((TextView) row.findViewById(R.id.speed_test_adapter_test_type)).getText());
		assertEquals("测试地点：安徽省合肥市蜀山区长江西路",
				((TextView) row.findViewById(R.id.speed_test_adapter_test_location)).getText());
	}

	@Test
	public void resultIsSharedToWeChat() throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(context.getPackageManager()).installPackage(weChat);
		SpeedTestActivity activity = open();
		Dialog result = speedTest(activity);
		String info = text(result, R.id.tv_speed_dialog_test_title_info);
		String average = info.replaceAll("^本次测速结果：平均下载速度|,相当于.*$", "").replace("KB/s", "");
		result.findViewById(R.id.btn_share_dialog_speed_test).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx_share_friend).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm", send.getPackage());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("我用安徽电信服务测了网速，快来试试！\n我刚使用安徽电信网上服务平台APP的测速结果是：\n平均下载速度"
				+ average + "KB/秒"));
		// 再分享一次，仍然只有这一次的结果
		result.findViewById(R.id.btn_share_dialog_speed_test).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx_share_friend).performClick();
		assertEquals(text, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void testEndsByItselfAtTheEndOfTheFile() throws Exception {
		SpeedTestActivity activity = open();
		activity.findViewById(R.id.start_button).performClick();
		Dialog result = awaitResult();
		assertEquals(Speed.SIZE, Speed.sent);
		assertTrue(text(result, R.id.tv_speed_dialog_test_title_info).matches(".*平均下载速度[1-9][0-9]*KB/s.*"));
		assertEquals("0KB/s", text(activity, R.id.now_speed));

		// 测速中返回：界面关闭，测试结束，不再弹出结果对话框
		activity.findViewById(R.id.start_button).performClick();
		awaitSpeed(activity);
		activity.findViewById(R.id.btn_back_three_activity).performClick();
		controller.pause().stop().destroy();
		await(() -> "0KB/s".equals(text(activity, R.id.now_speed)));
		assertSame(result, ShadowDialog.getLatestDialog());
	}

	@Test
	public void mobileDataAsksFirstAndNoNetworkOffersSettings() throws Exception {
		// 在Wi-Fi下打开后换成4G，同样先问
		SpeedTestActivity wifi = open();
		Phone.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("4G", text(wifi, R.id.connection_type));
		wifi.findViewById(R.id.start_button).performClick();
		assertEquals("测试可能会浪费流量是否继续？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		SpeedTestActivity activity = open();
		assertEquals("4G", text(activity, R.id.connection_type));
		activity.findViewById(R.id.start_button).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("测试可能会浪费流量是否继续？", shadowOf(ask).getTitle());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitSpeed(activity);
		activity.findViewById(R.id.stop_button).performClick();
		awaitResult();

		Phone.network(-1, 0);
		activity.findViewById(R.id.start_button).performClick();
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有可用的网络", shadowOf(settings).getTitle());
		settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
