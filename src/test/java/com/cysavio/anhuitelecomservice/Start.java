package com.cysavio.anhuitelecomservice;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.GridView;

import com.cysavio.anhuitelecomservice.activity.MainActivity;

/**
 * 程序的启动：启动替身服务器，打开启动界面，打印界面上显示的内容
 * mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends AppTest {
	@Test
	public void start() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.main_activity_gv);
		System.out.println("安徽电信服务 首页（服务器 " + NetworkUrl.getServerUrl() + "）：");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			System.out.println((i + 1) + ". " + cell(grid, i, R.id.home_page_common_problem_name));
		}
	}
}
