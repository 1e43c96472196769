package com.cysavio.anhuitelecomservice.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.cysavio.anhuitelecomservice.AppTest;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.CommonProblemsActivity;
import com.cysavio.anhuitelecomservice.activity.PublicWebActivity;
import com.cysavio.anhuitelecomservice.fragment.PublicWebFragment;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;

import standin.AppServer;

public class CommonProblemsTest extends AppTest {
	private static final int NAME = R.id.common_problems_adapter_name;

	/** 移动/宽带/iTV 三个页卡列出问题，加载更多接着下一页 */
	@Test
	public void tabsListQuestionsAndLoadMore() throws Exception {
		CommonProblemsActivity activity = fromLauncher(0, CommonProblemsActivity.class);
		assertEquals("常见问题", ((TextView) activity.findViewById(R.id.activity_title_tv)).getText().toString());
		NoHeaderListView broadband = ReflectionHelpers.getField(activity, "lvBroadbandProblems");
		await(() -> rows(broadband) == 10);
		assertEquals("宽带连不上网怎么办？", cell(broadband, 0, NAME));
		ImageView icon = (ImageView) broadband.getAdapter().getView(0, null, broadband).findViewById(R.id.common_problems_adapter_img);
		await(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 48);
		loadMore(broadband);
		await(() -> rows(broadband) == 12);
		assertEquals("宽带如何报障？", cell(broadband, 11, NAME));

		activity.findViewById(R.id.tv_common_problems_layout_move).performClick();
		NoHeaderListView move = ReflectionHelpers.getField(activity, "lvMoveProblems");
		await(() -> rows(move) == 6);
		assertEquals("如何查询话费余额？", cell(move, 0, NAME));
		activity.findViewById(R.id.tv_common_problems_layout_itv).performClick();
		NoHeaderListView itv = ReflectionHelpers.getField(activity, "lviTVProblems");
		await(() -> rows(itv) == 4);
		assertEquals("iTV画面卡顿怎么办？", cell(itv, 1, NAME));
	}

	/** 点一个问题，打开它的答案页 */
	@Test
	public void questionOpensItsAnswer() throws Exception {
		CommonProblemsActivity activity = fromLauncher(0, CommonProblemsActivity.class);
		NoHeaderListView broadband = ReflectionHelpers.getField(activity, "lvBroadbandProblems");
		await(() -> rows(broadband) == 10);
		broadband.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PublicWebActivity.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra("webUrl");
		assertTrue(url, url.startsWith(AppServer.url() + "home/android/answer.htm?problemId="));

		PublicWebActivity page = Robolectric.buildActivity(PublicWebActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("宽带常见问题", ((TextView) page.findViewById(R.id.public_web_activity_title)).getText().toString());
		PublicWebFragment fragment = ReflectionHelpers.getField(page, "publicWebFragment");
		assertEquals(url, shadowOf(fragment.getWebview()).getLastLoadedUrl());
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), "UTF-8");
			assertTrue(html, html.contains("宽带提示错误691怎么办？") && html.contains("账号或密码错误"));
		}
	}

	/** 服务器连不上时提示“获取失败”，页卡的列表为空 */
	@Test
	public void unreachableServerSaysFetchFailed() throws Exception {
		CommonProblemsActivity activity = fromLauncher(0, CommonProblemsActivity.class);
		NoHeaderListView broadband = ReflectionHelpers.getField(activity, "lvBroadbandProblems");
		await(() -> rows(broadband) == 10);
		ShadowToast.reset();
		System.setProperty(NetworkUrl.SERVER_URL, "http://127.0.0.1:1/");
		try {
			activity.findViewById(R.id.tv_common_problems_layout_move).performClick();
			await(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(0, rows((NoHeaderListView) ReflectionHelpers.getField(activity, "lvMoveProblems")));
		} finally {
			System.setProperty(NetworkUrl.SERVER_URL, AppServer.url());
		}
	}
}
