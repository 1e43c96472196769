package com.cysavio.anhuitelecomservice.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.EditText;
import android.widget.RadioButton;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.UserCenterChangeNickNameActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterChangeSignatureActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterInfoActivity;

/**
 * 个人资料，修改并保存个人资料，修改昵称，修改签名
 */
public class UserDataTest extends AccountBase {

	private UserCenterInfoActivity openInfo(final String address) throws Exception {
		final UserCenterInfoActivity activity = Robolectric.buildActivity(UserCenterInfoActivity.class).setup().get();
		await(() -> address.equals(text(activity, R.id.edt_user_center_address)));
		return activity;
	}

	@Test
	public void personalDataShown() throws Exception {
		user().setShareUserId("1");
		UserCenterInfoActivity activity = openInfo("合肥");
		assertTrue(((RadioButton) activity.findViewById(R.id.rbtn_user_center_gender_man)).isChecked());
		assertEquals("1990年05月07日", text(activity, R.id.edt_user_center_birthday));
		assertEquals("华为 Mate 7", text(activity, R.id.edt_user_center_mobile_phone_models));
		assertEquals("ah0551000001", text(activity, R.id.edt_user_center_broadband));
	}

	@Test
	public void personalDataEditedAndSaved() throws Exception {
		user().setShareUserId("2");
		final UserCenterInfoActivity activity = openInfo("芜湖");
		assertTrue(((RadioButton) activity.findViewById(R.id.rbtn_user_center_gender_woman)).isChecked());
		pickDate(activity.findViewById(R.id.edt_user_center_birthday), 1995, 2, 8);
		assertEquals("1995年03月08日 00:00", text(activity, R.id.edt_user_center_birthday));
		activity.findViewById(R.id.rbtn_user_center_gender_man).performClick();
		type(activity, R.id.edt_user_center_address, "马鞍山");
		type(activity, R.id.edt_user_center_mobile_phone_models, "小米 4");
		assertEquals("保存成功", toastAfter(() -> activity.findViewById(R.id.btn_user_center_save).performClick()));

		UserCenterInfoActivity again = openInfo("马鞍山");
		assertEquals("1995年03月08日", text(again, R.id.edt_user_center_birthday));
		assertEquals("小米 4", text(again, R.id.edt_user_center_mobile_phone_models));
		assertTrue(((RadioButton) again.findViewById(R.id.rbtn_user_center_gender_man)).isChecked());
	}

	private UserCenterChangeNickNameActivity openNickName(final String nickName) throws Exception {
		final UserCenterChangeNickNameActivity activity = Robolectric
				.buildActivity(UserCenterChangeNickNameActivity.class).setup().get();
		await(() -> "13305510002"
				.equals(text(activity, R.id.tv_user_center_change_user_nickname_current_user)));
		assertEquals(nickName, text(activity, R.id.tv_user_center_change_user_nickname_current_nickname));
		return activity;
	}

	@Test
	public void changeNickName() throws Exception {
		user().setShareUserId("2");
		user().setShareUserName("13305510002");
		final UserCenterChangeNickNameActivity activity = openNickName("");
		final EditText edit = (EditText) activity
				.findViewById(R.id.edt_user_center_change_user_nickname_change_nickname);
		activity.findViewById(R.id.btn_user_center_change_nickname).performClick();
		assertEquals("请输入修改昵称", edit.getError().toString());

		edit.setText("小红");
		assertEquals("修改成功", toastAfter(() -> activity.findViewById(R.id.btn_user_center_change_nickname).performClick()));
		assertEquals("小红", text(activity, R.id.tv_user_center_change_user_nickname_current_nickname));
		assertEquals("小红", user().getShareNickName());
		openNickName("小红");

		// 别人的昵称不能用：显示服务器的说明，昵称不变
		edit.setText("小明");
		assertEquals("该昵称已被使用",
				toastAfter(() -> activity.findViewById(R.id.btn_user_center_change_nickname).performClick()));
		assertEquals("小红", user().getShareNickName());
	}

	@Test
	public void changeSignature() throws Exception {
		user().setShareUserId("1");
		final UserCenterChangeSignatureActivity activity = Robolectric
				.buildActivity(UserCenterChangeSignatureActivity.class).setup().get();
		await(() -> "天天向上".equals(text(activity, R.id.tv_user_center_change_signature_a)));
		final EditText edit = (EditText) activity.findViewById(R.id.edt_user_center_change_signature);
		assertTrue(!edit.isEnabled());
		activity.findViewById(R.id.tv_user_center_change_signature_b).performClick();
		assertTrue(edit.isEnabled());
		activity.findViewById(R.id.btn_user_center_change_signature).performClick();
		assertEquals("内容不能为空", edit.getError().toString());

		edit.setText("好好学习");
		assertEquals("修改成功", toastAfter(() -> activity.findViewById(R.id.btn_user_center_change_signature).performClick()));
		assertEquals("好好学习", text(activity, R.id.tv_user_center_change_signature_b));

		final UserCenterChangeSignatureActivity again = Robolectric
				.buildActivity(UserCenterChangeSignatureActivity.class).setup().get();
		await(() -> "好好学习".equals(text(again, R.id.tv_user_center_change_signature_b)));
	}
}
