package com.cysavio.anhuitelecomservice.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.AppTest;
import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.LoginActivity;
import com.cysavio.anhuitelecomservice.activity.MainActivity;
import com.cysavio.anhuitelecomservice.activity.SelectPhotoActivity;
import com.cysavio.anhuitelecomservice.activity.UesrCenterMyDiscussionActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterChangeNickNameActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterChangeSignatureActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterCollectionManagementActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterEditFriendsActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterEditHeadPhotoActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterIndividualParametersActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterInfoActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterPlayPhoneHistoryActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterPointDetailActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterWhisperActivity;
import com.cysavio.anhuitelecomservice.util.ShareUserName;

import standin.AppServer;
import standin.UserCenter;

/**
 * 个人中心与头像，从首页的“个人中心”进入
 */
public class UserCenterTest extends AppTest {

	private MainActivity main;

	/** 写入登录状态（登录本身由LoginTest测试） */
	private static void logIn(String userId, String userName, String nickName) {
		ShareUserName user = new ShareUserName(RuntimeEnvironment.getApplication());
		user.setShareUserId(userId);
		user.setShareUserName(userName);
		user.setShareNickName(nickName);
	}

	/** 点首页的“个人中心”，返回它要打开的界面 */
	private Intent clickUserCenterOnHome() {
		GridView grid = (GridView) main.findViewById(R.id.main_activity_gv);
		grid.performItemClick(grid.getAdapter().getView(8, null, grid), 8, 8);
		return shadowOf(main).getNextStartedActivity();
	}

	private UserCenterActivity openUserCenter() {
		main = Robolectric.setupActivity(MainActivity.class);
		return Robolectric.buildActivity(UserCenterActivity.class, clickUserCenterOnHome()).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 图片控件显示的图片宽度（替身的头像是不同大小的纯色图片；占位图是XML形状，记为0） */
	private static int shownWidth(Activity activity, int id) {
		Drawable shown = ((ImageView) activity.findViewById(id)).getDrawable();
		return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0;
	}

	/** 点一行，返回它打开的界面 */
	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** 手机相册（MediaStore）里加一张图片 */
	private static void putInAlbum(String name, int size) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToNext();
		File file = new File(cursor.getString(0));
		cursor.close();
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(UserCenter.png(size, Color.RED));
		out.close();
	}

	/** 在编辑头像界面点相册，在相册里选第一张图片，把结果交回编辑头像界面 */
	private static void pickFromAlbum(UserCenterEditHeadPhotoActivity edit) {
		edit.findViewById(R.id.btn_user_center_edit_photo_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_user_center_head_photo_tack).performClick();
		Intent toAlbum = shadowOf(edit).getNextStartedActivity();
		SelectPhotoActivity album = Robolectric.buildActivity(SelectPhotoActivity.class, toAlbum).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.gv_select_photo);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		shadowOf(edit).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
	}

	@Test
	public void logInAndSeeNameNicknamePhotoAndNewVersion() throws Exception {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		main = home.get();
		Intent toLogin = clickUserCenterOnHome();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		login.findViewById(R.id.rbtn_login_mobile).performClick();
		((EditText) login.findViewById(R.id.edt_login_account)).setText("13305510001");
		((EditText) login.findViewById(R.id.edt_login_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		await(() -> login.isFinishing());
		main = home.recreate().get(); // 登录期间首页被重建（如旋转屏幕）
		shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Intent toCenter = shadowOf(main).getNextStartedActivity();
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, toCenter).setup().get();
		assertEquals("个人中心", text(center, R.id.activity_title_tv));
		assertEquals("13305510001", text(center, R.id.user_center_user_name));
		assertEquals("小明", text(center, R.id.user_center_nick_name));
		assertEquals("1.0", text(center, R.id.tv_user_center_update));
		await(() -> shownWidth(center, R.id.user_center_user_head_image) == 64
				&& "有新版本！".equals(text(center, R.id.tv_user_center_is_new_version)));
	}

	@Test
	public void noNicknameAsksToSetOneInGray() {
		logIn("2", "13305510002", "");
		UserCenterActivity center = openUserCenter();
		TextView nickName = (TextView) center.findViewById(R.id.user_center_nick_name);
		assertEquals("请设置昵称", nickName.getText().toString());
		assertEquals(center.getResources().getColor(R.color.gray), nickName.getCurrentTextColor());
	}

	@Test
	public void changeHeadPhotoFromAlbumAndSeeIt() throws Exception {
		logIn("2", "13305510002", "");
		UserCenterActivity center = openUserCenter();
		Intent toEdit = click(center, R.id.ll_user_center_editor_head);
		UserCenterEditHeadPhotoActivity edit = Robolectric.buildActivity(UserCenterEditHeadPhotoActivity.class, toEdit)
				.setup().get();
		assertEquals("编辑头像", text(edit, R.id.activity_title_three_tv));
		putInAlbum("album.png", 100);
		pickFromAlbum(edit);
		assertEquals(100, shownWidth(edit, R.id.iv_user_center_edit_old_photo));
		String old = UserCenter.PHOTO.get("2");
		System.setProperty(NetworkUrl.SERVER_URL, "http://127.0.0.1:1/"); // 服务器连不上
		try {
			edit.findViewById(R.id.tv_three_rtght_click).performClick();
			await(() -> "上传头像失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty(NetworkUrl.SERVER_URL, AppServer.url());
		}
		assertEquals(old, UserCenter.PHOTO.get("2"));
		edit.findViewById(R.id.tv_three_rtght_click).performClick();
		await(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotEquals(old, UserCenter.PHOTO.get("2"));
		edit.onBackPressed();
		shadowOf(center).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		await(() -> shownWidth(center, R.id.user_center_user_head_image) == 100);
	}

	@Test
	public void headPhotoRefusesNoPictureAndWrongType() throws Exception {
		logIn("1", "13305510001", "小明");
		UserCenterEditHeadPhotoActivity edit = Robolectric.buildActivity(UserCenterEditHeadPhotoActivity.class,
				click(openUserCenter(), R.id.user_center_user_head_image)).setup().get();
		edit.findViewById(R.id.tv_three_rtght_click).performClick();
		assertEquals("请选择图片！", ShadowToast.getTextOfLatestToast());
		putInAlbum("album.gif", 10);
		pickFromAlbum(edit);
		assertEquals(edit.getString(R.string.user_center_edit_head_photo_invalid),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void checkForUpdateDownloadsOrSaysLatest() throws Exception {
		logIn("1", "13305510001", "小明");
		UserCenterActivity center = openUserCenter();
		center.findViewById(R.id.ll_user_center_update).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(notice).getMessage().toString().startsWith("1.1版本更新内容"));
		int downloads = UserCenter.apkDownloads;
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(center).peekNextStartedActivity() != null);
		Intent install = shadowOf(center).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(downloads + 1, UserCenter.apkDownloads);
		assertTrue(new File(install.getData().getPath()).length() > 0);

		UserCenter.latestVersion = "1.0";
		try {
			center.findViewById(R.id.ll_user_center_update).performClick();
			await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			UserCenter.latestVersion = "1.1";
		}
		System.setProperty(NetworkUrl.SERVER_URL, AppServer.url() + "gone/"); // 服务器回复404
		try {
			center.findViewById(R.id.ll_user_center_update).performClick();
			await(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty(NetworkUrl.SERVER_URL, AppServer.url());
		}
	}

	@Test
	public void shareTheApp() throws Exception {
		logIn("1", "13305510001", "小明");
		UserCenterActivity center = openUserCenter();
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(center.getPackageManager()).installPackage(weChat);
		// 分享内容在打开时取得
		await(() -> {
			center.findViewById(R.id.ll_user_center_share).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx_share_friend).performClick();
			return shadowOf(center).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
					.startsWith("星河网上服务平台APP，安徽电信的贴心助手。 http");
		});
	}

	@Test
	public void logOutThenHomeAsksForLoginAgain() throws Exception {
		logIn("1", "13305510001", "小明");
		UserCenterActivity center = openUserCenter();
		center.findViewById(R.id.ll_user_center_quit).performClick();
		assertTrue(center.isFinishing());
		ShareUserName user = new ShareUserName(center);
		assertEquals("", user.getShareUserId() + user.getShareUserName() + user.getShareNickName()
				+ user.getSharephoneNumber());
		assertEquals(LoginActivity.class.getName(), clickUserCenterOnHome().getComponent().getClassName());
	}

	@Test
	public void everyRowOpensItsScreen() {
		logIn("1", "13305510001", "小明");
		UserCenterActivity center = openUserCenter();
		int[] rows = { R.id.ll_user_center_user_info, R.id.ll_user_center_exchang_nickname,
				R.id.user_center_nick_name, R.id.ll_user_center_exchang_signature, R.id.ll_user_center_editor_head,
				R.id.user_center_user_head_image, R.id.ll_user_center_storage_management,
				R.id.ll_user_center_pillow_talk, R.id.ll_user_center_integral_subsidiary,
				R.id.ll_user_center_my_discussion, R.id.ll_user_center_machine_history,
				R.id.ll_user_center_editor_friend, R.id.ll_user_center_individual_parameters };
		Class<?>[] screens = { UserCenterInfoActivity.class, UserCenterChangeNickNameActivity.class,
				UserCenterChangeNickNameActivity.class, UserCenterChangeSignatureActivity.class,
				UserCenterEditHeadPhotoActivity.class, UserCenterEditHeadPhotoActivity.class,
				UserCenterCollectionManagementActivity.class, UserCenterWhisperActivity.class,
				UserCenterPointDetailActivity.class, UesrCenterMyDiscussionActivity.class,
				UserCenterPlayPhoneHistoryActivity.class, UserCenterEditFriendsActivity.class,
				UserCenterIndividualParametersActivity.class };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(screens[i].getName(), click(center, rows[i]).getComponent().getClassName());
		}
		// 玩机历史、编辑好友、用户选项三行：界面打开
		String[] titles = { "玩机历史", "编辑好友", "用户选项" };
		int[] titleIds = { R.id.activity_title_three_tv, R.id.activity_title_three_tv, R.id.activity_title_tv };
		for (int i = 0; i < 3; i++) {
			Intent intent = click(center, rows[10 + i]);
			Activity screen = Robolectric.buildActivity(screens[10 + i].asSubclass(Activity.class), intent)
					.setup().get();
			assertEquals(titles[i], text(screen, titleIds[i]));
		}
	}
}
