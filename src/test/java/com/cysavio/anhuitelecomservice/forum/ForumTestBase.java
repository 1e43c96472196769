package com.cysavio.anhuitelecomservice.forum;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;

import com.cysavio.anhuitelecomservice.AppTest;

/**
 * 应用交流与论坛测试的共用步骤：打开一个Intent所指的界面
 */
abstract class ForumTestBase extends AppTest {

	static Activity open(Intent intent) {
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
