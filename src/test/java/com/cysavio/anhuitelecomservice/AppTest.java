package com.cysavio.anhuitelecomservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.activity.MainActivity;

import standin.AppServer;

/**
 * 测试基类：启动替身服务器，等待后台线程的结果回到主线程，以及各界面共用的步骤
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startStandIns() throws Exception {
		AppServer.start();
	}

	/** 反复执行主线程消息，直到条件成立（最多10秒） */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("等待超时");
			}
			Thread.sleep(20);
		}
	}

	/** 在首页点第row格，打开它启动的界面 */
	public static <T extends Activity> T fromLauncher(int row, Class<T> screen) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.main_activity_gv);
		grid.performItemClick(null, row, row);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 列表显示的数据行数（不含“加载更多”）；适配器的数据变了而没有通知列表时，列表仍显示原来的行数 */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
	}

	/** 第position行中某个TextView显示的文字 */
	public static String cell(AdapterView<?> view, int position, int id) {
		return ((TextView) view.getAdapter().getView(position, null, view).findViewById(id)).getText().toString();
	}

	/** 点列表底部的“加载更多” */
	public static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}
}
