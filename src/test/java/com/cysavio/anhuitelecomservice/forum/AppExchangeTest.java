package com.cysavio.anhuitelecomservice.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.MainActivity;
import com.cysavio.anhuitelecomservice.activity.PublicWebActivity;
import com.cysavio.anhuitelecomservice.activity.UserCommunicationActivity;
import com.cysavio.anhuitelecomservice.activity.UserRemmondAppActivity;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;

import standin.AppServer;
import standin.Forum;

/**
 * 应用交流、我要推荐、首页轮播
 */
public class AppExchangeTest extends ForumTestBase {

	private static NoHeaderListView list(Activity activity, String name) throws Exception {
		java.lang.reflect.Field field = UserCommunicationActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return (NoHeaderListView) field.get(activity);
	}

	/** 热帖一页6个，加载更多到底；推荐页读出推荐的应用 */
	@Test
	public void appExchangeTabsAndPaging() throws Exception {
		UserCommunicationActivity activity = fromLauncher(5, UserCommunicationActivity.class);
		final NoHeaderListView hot = list(activity, "nhlvHotPost");
		await(() -> rows(hot) == 6);
		assertEquals("天翼阅读", cell(hot, 0, R.id.hot_spot_app_adapter_name));
		assertEquals("5.2M", cell(hot, 0, R.id.hot_spot_app_adapter_size));
		loadMore(hot);
		await(() -> rows(hot) == 8);
		assertEquals("易信", cell(hot, 7, R.id.hot_spot_app_adapter_name));
		loadMore(hot);
		await(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(8, rows(hot));

		activity.findViewById(R.id.tv_recommend).performClick();
		final NoHeaderListView recommend = list(activity, "nhlvRecommend");
		await(() -> rows(recommend) > 0);
		assertEquals("安徽天气", cell(recommend, 0, R.id.hot_spot_app_adapter_name));
		final int first = rows(recommend);
		final int toasts = ShadowToast.shownToastCount();
		loadMore(recommend);
		await(() -> rows(recommend) > first || ShadowToast.shownToastCount() > toasts);
		assertEquals(Forum.RECOMMENDED.size(), rows(recommend));
		assertEquals(0xFF53BDBD, ((TextView) activity.findViewById(R.id.tv_recommend)).getCurrentTextColor());
	}

	/** 选择安装包，填表提交，推荐到达服务器 */
	@Test
	public void recommendAnApp() throws Exception {
		Activity activity = fromLauncher(6, UserRemmondAppActivity.class);
		((EditText) activity.findViewById(R.id.et_user_recommend_app_name)).setText("合肥公交");
		((EditText) activity.findViewById(R.id.et_user_recommend_app_version)).setText("2.0");
		((EditText) activity.findViewById(R.id.et_user_recommend_app_release_time)).setText("2014-05-01");
		((EditText) activity.findViewById(R.id.et_user_recommend_app_function_explain)).setText("实时公交到站");
		((EditText) activity.findViewById(R.id.et_user_recommend_app_install_explain)).setText("直接安装");
		activity.findViewById(R.id.btn_user_recommend_app).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///sdcard/Download/hefeibus.apk")));
		assertEquals("hefeibus.apk", ((TextView) activity.findViewById(R.id.tv_app_file_name)).getText().toString());
		// 文件选择器返回content://地址：文件名由内容提供者给出
		Robolectric.setupContentProvider(Documents.class, "com.android.providers.downloads.documents");
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent()
				.setData(Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A1000000042")));
		assertEquals("hefeibus.apk", ((TextView) activity.findViewById(R.id.tv_app_file_name)).getText().toString());

		activity.findViewById(R.id.btn_user_recommend_app_submit).performClick();
		await(() -> recommended("合肥公交") != null);
		Map<String, String> app = recommended("合肥公交");
		assertEquals("hefeibus.apk", app.get("appFileName"));
		assertEquals("2.0", app.get("appVersion"));
		assertEquals("实时公交到站", app.get("description"));
	}

	/** 手机的下载文档：按地址给出文件名 */
	public static class Documents extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.getLastPathSegment().equals("msf:1000000042")) {
				cursor.addRow(new Object[] { "hefeibus.apk" });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static synchronized Map<String, String> recommended(String name) {
		synchronized (Forum.class) {
			for (Map<String, String> app : Forum.RECOMMENDED) {
				if (name.equals(app.get("title"))) {
					return new HashMap<String, String>(app);
				}
			}
		}
		return null;
	}

	/** 首页轮播显示两页和两个圆点，点图片打开它的链接 */
	@Test
	public void carouselShowsAndOpensItsLink() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.main_activity_adv_pager);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.main_activity_adv_dots);
		await(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());

		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 200);
		Map<String, String> opened = new HashMap<String, String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(PublicWebActivity.class.getName(), intent.getComponent().getClassName());
			opened.put(intent.getStringExtra("title"), intent.getStringExtra("webUrl"));
		}
		assertEquals(AppServer.url() + "c-1-7-bullet-app.html", opened.get("宽带提速 免费体验"));
		assertEquals(AppServer.url() + "home/android/bulletPage.htm?id=2", opened.get("天翼4G 新品上市"));
		assertTrue(opened.size() == 2);
	}
}
