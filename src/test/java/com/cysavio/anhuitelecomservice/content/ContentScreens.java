package com.cysavio.anhuitelecomservice.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.AppTest;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.MainActivity;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;

/**
 * 常见问题与精华知识测试的公共步骤：从首页进入，读列表的行，点“加载更多”
 */
abstract class ContentScreens extends AppTest {

	/** 在首页点第row格，打开它启动的界面 */
	static <T extends Activity> T open(int row, Class<T> screen) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.main_activity_gv);
		grid.performItemClick(null, row, row);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 列表的行数（不算“加载更多”） */
	static int count(NoHeaderListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - 1;
	}

	/** 第position行中某个TextView显示的文字 */
	static String text(NoHeaderListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** 点列表底部的“加载更多” */
	static void loadMore(NoHeaderListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}
}
