package com.cysavio.anhuitelecomservice.account;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.AppTest;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.util.ShareUserName;

import standin.Users;

/**
 * 登录、个人资料与用户列表测试的公共部分；替身中用户的资料在测试后复原
 */
public abstract class AccountBase extends AppTest {
	private final Map<String, Map<String, String>> saved = new HashMap<String, Map<String, String>>();

	@Before
	public void saveUsers() {
		for (String id : new String[] { "1", "2" }) {
			saved.put(id, new HashMap<String, String>(Users.byId(id)));
		}
	}

	@After
	public void restoreUsers() {
		for (String id : saved.keySet()) {
			Users.byId(id).putAll(saved.get(id));
		}
	}

	static ShareUserName user() {
		return new ShareUserName(RuntimeEnvironment.getApplication());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 等待一条新的提示，返回其文字 */
	static String toastAfter(Runnable action) throws Exception {
		final int count = ShadowToast.shownToastCount();
		action.run();
		await(() -> ShadowToast.shownToastCount() > count);
		return ShadowToast.getTextOfLatestToast();
	}

	/** 点击日期文本框，在选择对话框中选定日期，按“设置” */
	static void pickDate(View dateView, int year, int month, int day) {
		dateView.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.dp_date_time_pick)).updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
