package com.cysavio.anhuitelecomservice.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cysavio.anhuitelecomservice.AppTest;
import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.MainActivity;
import com.cysavio.anhuitelecomservice.activity.PublicWebActivity;
import com.cysavio.anhuitelecomservice.activity.ToolActivity;

import standin.Core;

/**
 * 启动、工具、网页、分享、推送
 */
public class HomeTest extends AppTest {

	private static Intent clickCell(Activity activity, int gridId, int position) {
		GridView grid = (GridView) activity.findViewById(gridId);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static WebView webView(PublicWebActivity activity) {
		return (WebView) activity.findViewById(R.id.public_web_fragment_webview);
	}

	private static ActivityController<PublicWebActivity> webController(String url, String title, String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicWebActivity.class);
		intent.putExtra("webUrl", url);
		intent.putExtra("title", title);
		intent.putExtra("id", id);
		return Robolectric.buildActivity(PublicWebActivity.class, intent).setup();
	}

	private static PublicWebActivity openWeb(String url, String title, String id) {
		return webController(url, title, id).get();
	}

	@Test
	public void launcherShowsHomeGrid() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.main_activity_gv);
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("常见问题", cell(grid, 0, R.id.home_page_common_problem_name));
		assertEquals("个人中心", cell(grid, 8, R.id.home_page_common_problem_name));
		assertEquals("工具", cell(grid, 9, R.id.home_page_common_problem_name));
	}

	@Test
	public void toolsOpenOnlineServicePlatform() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Intent toTools = clickCell(main, R.id.main_activity_gv, 9);
		assertEquals(ToolActivity.class.getName(), toTools.getComponent().getClassName());

		ToolActivity tools = Robolectric.buildActivity(ToolActivity.class, toTools).setup().get();
		GridView grid = (GridView) tools.findViewById(R.id.tool_activity_gv);
		assertEquals("网上服务平台", cell(grid, 0, R.id.home_page_common_problem_name));
		Intent toWeb = clickCell(tools, R.id.tool_activity_gv, 0);

		PublicWebActivity web = Robolectric.buildActivity(PublicWebActivity.class, toWeb).setup().get();
		assertEquals("网上服务平台", ((TextView) web.findViewById(R.id.public_web_activity_title)).getText());
		assertEquals(NetworkUrl.getServerUrl() + "home/android/payment.htm",
				shadowOf(webView(web)).getLastLoadedUrl());
	}

	@Test
	public void webPageShowsTitleAndBackReturns() {
		ActivityController<PublicWebActivity> controller = webController(NetworkUrl.paymentUrl, "网上服务平台", null);
		PublicWebActivity web = controller.get();
		assertEquals(NetworkUrl.paymentUrl, shadowOf(webView(web)).getLastLoadedUrl());
		// 离开再回来（如交给微信分享后），网页随界面暂停，也随界面恢复
		controller.pause();
		assertTrue(shadowOf(webView(web)).wasOnPauseCalled());
		controller.resume();
		assertTrue(shadowOf(webView(web)).wasOnResumeCalled());
		web.findViewById(R.id.btn_back_public_web_activity).performClick();
		assertTrue(web.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
	}

	@Test
	public void shareHandsTextToWeChatOrSaysItIsMissing() throws Exception {
		PublicWebActivity web = openWeb(NetworkUrl.paymentUrl, "网上服务平台", null);
		web.findViewById(R.id.btn_public_web_activity_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_wx_share_friend).performClick();
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(web).getNextStartedActivity());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(web.getPackageManager()).installPackage(weChat);
		dialog.findViewById(R.id.btn_wx_share_friend).performClick();
		Intent share = shadowOf(web).getNextStartedActivity();
		assertEquals("com.tencent.mm", share.getPackage());
		assertEquals("网上服务平台 " + NetworkUrl.paymentUrl, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sharingAnEssenceArticleIsCounted() throws Exception {
		PublicWebActivity web = openWeb(NetworkUrl.getServerUrl() + "home/android/article.htm?articleId=7",
				"移动精华知识", "7");
		web.findViewById(R.id.btn_public_web_activity_share).performClick();
		await(() -> Core.get(Core.SHARE_NO, "7") == 1);
	}

	/** 极光推送发出“通知已打开”的广播，返回应用因此打开的界面 */
	private static Intent opened(Intent push) {
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void openedPushShowsItsTextOrItsLink() {
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		push.addCategory(RuntimeEnvironment.getApplication().getPackageName());
		push.putExtra(JPushInterface.EXTRA_ALERT, "宽带提速，免费体验一个月");
		push.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "安徽电信");
		Intent started = opened(push);
		PublicWebActivity text = Robolectric.buildActivity(PublicWebActivity.class, started).setup().get();
		assertEquals("安徽电信", ((TextView) text.findViewById(R.id.public_web_activity_title)).getText());
		assertEquals("宽带提速，免费体验一个月",
				((TextView) text.findViewById(R.id.tv_jpush_content)).getText().toString());
		// 没有链接的推送只分享文字
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(text.getPackageManager()).installPackage(weChat);
		text.findViewById(R.id.btn_public_web_activity_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx_share_friend).performClick();
		assertEquals("安徽电信", shadowOf(text).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		push.putExtra(JPushInterface.EXTRA_ALERT, "话费充值优惠~" + NetworkUrl.paymentUrl);
		started = opened(push);
		PublicWebActivity link = Robolectric.buildActivity(PublicWebActivity.class, started).setup().get();
		assertEquals(NetworkUrl.paymentUrl, shadowOf(webView(link)).getLastLoadedUrl());
	}
}
