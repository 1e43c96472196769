package com.cysavio.anhuitelecomservice.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.cysavio.anhuitelecomservice.AppTest;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.SelectPhotoActivity;
import com.cysavio.anhuitelecomservice.activity.UserCenterEditHeadPhotoActivity;
import com.cysavio.anhuitelecomservice.util.ShareUserName;

import standin.UserCenter;

/**
 * 区域E：个人中心与头像
 */
public class UserCenterTest extends AppTest {

	@Before
	public void logIn() {
		ShareUserName user = new ShareUserName(RuntimeEnvironment.getApplication());
		user.setShareUserId("1");
		user.setShareUserName("13305510001");
		user.setShareNickName("小明");
	}

	/** 图片控件显示的图片宽度（替身的头像是不同大小的纯色图片） */
	private static int shownWidth(Activity activity, int id) {
		ImageView view = (ImageView) activity.findViewById(id);
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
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

	/** 在编辑头像界面点相册，在相册里选第一张（最新的）图片，把结果交回编辑头像界面 */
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
	public void headPhotoFromAlbumIsSaved() throws Exception {
		UserCenterEditHeadPhotoActivity edit = Robolectric.buildActivity(UserCenterEditHeadPhotoActivity.class)
				.setup().get();
		await(() -> shownWidth(edit, R.id.iv_user_center_edit_old_photo) == 64);
		putInAlbum("album.png", 100);
		pickFromAlbum(edit);
		assertEquals(100, shownWidth(edit, R.id.iv_user_center_edit_old_photo));
		String old = UserCenter.PHOTO.get("1");
		edit.findViewById(R.id.tv_three_rtght_click).performClick();
		await(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotEquals(old, UserCenter.PHOTO.get("1"));
		edit.onBackPressed();
		assertEquals(UserCenter.PHOTO.get("1"), shadowOf(edit).getResultIntent().getStringExtra("headPhotoUrl"));
	}

	@Test
	public void headPhotoRefusesNoPictureAndWrongType() throws Exception {
		UserCenterEditHeadPhotoActivity edit = Robolectric.buildActivity(UserCenterEditHeadPhotoActivity.class)
				.setup().get();
		edit.findViewById(R.id.tv_three_rtght_click).performClick();
		assertEquals("请选择图片！", ShadowToast.getTextOfLatestToast());
		putInAlbum("album.gif", 10);
		pickFromAlbum(edit);
		assertEquals(edit.getString(R.string.user_center_edit_head_photo_invalid),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
