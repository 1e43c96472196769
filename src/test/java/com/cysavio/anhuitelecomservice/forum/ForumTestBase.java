package com.cysavio.anhuitelecomservice.forum;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.AppTest;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.MainActivity;

/**
 * 区域H测试的共用步骤：从首页进入、读列表行
 */
abstract class ForumTestBase extends AppTest {

	/** 打开首页，点第row个按钮，打开它启动的界面 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T fromLauncher(int row) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.main_activity_gv);
		grid.performItemClick(null, row, row);
		return (T) open(shadowOf(main).getNextStartedActivity());
	}

	static Activity open(Intent intent) {
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** 列表的数据行数（不含“加载更多”） */
	static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
	}

	/** 点“加载更多” */
	static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** 第pos行里id控件的文字 */
	static String text(ListAdapter adapter, int pos, int id, android.view.ViewGroup parent) {
		return ((TextView) adapter.getView(pos, null, parent).findViewById(id)).getText().toString();
	}
}
