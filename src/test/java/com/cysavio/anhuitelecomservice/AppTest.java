package com.cysavio.anhuitelecomservice;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import standin.AppServer;

/**
 * 测试基类：启动替身服务器，等待后台线程的结果回到主线程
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
}
