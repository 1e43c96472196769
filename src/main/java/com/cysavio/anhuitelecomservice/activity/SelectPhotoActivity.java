package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.adapter.SelectPhotoAdapter;
import com.cysavio.anhuitelecomservice.selectphoto.CheckImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 相册选择图片：列出手机里的图片，选中一张后返回其路径（"files"）
 */
public class SelectPhotoActivity extends Activity {
	private ImageButton imbtnBack;
	private TextView tvTitle;
	private GridView gvPhoto;

	private ArrayList<String> photoList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_photo_layout);
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
		findViews();
		init();
		click();
	}

	private void findViews() {
		imbtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);
		gvPhoto = (GridView) findViewById(R.id.gv_select_photo);
	}

	private void init() {
		tvTitle.setText("相册");
		// 手机里的图片，新的在前
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				photoList.add(cursor.getString(0));
			}
			cursor.close();
		}
		gvPhoto.setAdapter(new SelectPhotoAdapter(photoList, this));
	}

	private void click() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<String> files = new ArrayList<String>();
				files.add(photoList.get(position));
				Intent intent = new Intent();
				intent.putStringArrayListExtra("files", files);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
