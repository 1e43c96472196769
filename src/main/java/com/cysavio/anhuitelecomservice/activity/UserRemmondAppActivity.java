/*
 * Shows a form for recommending an app: five text fields, a button that opens the system content
 * picker for an APK, and a submit button. The picked file's display name is shown in
 * tvAppFileName. Submit reads all the field texts at that moment and hands them to
 * UserRecommendAppHttp.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.UserRecommendAppHttp;

public class UserRemmondAppActivity extends FragmentActivity implements
		View.OnClickListener {

	private View imgBtnBack; // 返回按钮

	private TextView tvTitle;

	private EditText etAppName;
	private EditText etAppVersion;
	private EditText etAppReleaseTime;
	private EditText etAppFunctionExplain;
	private EditText etAppInstallExplain;
	private TextView tvAppFileName;
	private Button btnUserRecommendApp;
	private Button btnUserRecommendAppSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.app_communication_user_recommend_layout);
		findViews();
		init();
		click();
		initHttp();
	}

	private void initHttp() {
	}

	@SuppressLint("InflateParams")
	private void findViews() {
		imgBtnBack = (ImageButton) findViewById(R.id.btn_back_activity);

		tvTitle = (TextView) findViewById(R.id.activity_title_tv);

		etAppName = (EditText) findViewById(R.id.et_user_recommend_app_name);
		etAppVersion = (EditText) findViewById(R.id.et_user_recommend_app_version);
		etAppReleaseTime = (EditText) findViewById(R.id.et_user_recommend_app_release_time);
		etAppFunctionExplain = (EditText) findViewById(R.id.et_user_recommend_app_function_explain);
		etAppInstallExplain = (EditText) findViewById(R.id.et_user_recommend_app_install_explain);
		tvAppFileName = (TextView) findViewById(R.id.tv_app_file_name);
		btnUserRecommendApp = (Button) findViewById(R.id.btn_user_recommend_app);
		btnUserRecommendAppSubmit = (Button) findViewById(R.id.btn_user_recommend_app_submit);
	}

	// 初始化控件信息
	private void init() {

		tvTitle.setText("我要推荐");

	}

	// 添加点击事件
	private void click() {
		imgBtnBack.setOnClickListener(this);
		btnUserRecommendApp.setOnClickListener(this);
		btnUserRecommendAppSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back_activity: // 返回

			setResult(RESULT_CANCELED);
			finish();

			break;
		case R.id.btn_user_recommend_app: // 选择应用文件
			// Asks any app handling ACTION_GET_CONTENT for a file of the APK MIME type; the pick
			// comes back in onActivityResult with request code 0.
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("application/vnd.android.package-archive"), 0);
			break;
		case R.id.btn_user_recommend_app_submit: // 提交推荐
			// Sends the displayed file name text, not the picked Uri, along with the five fields
			// as they are at click time.
			new UserRecommendAppHttp(this, etAppName.getText().toString(), etAppVersion.getText().toString(), etAppReleaseTime.getText().toString(), etAppFunctionExplain.getText().toString(), etAppInstallExplain.getText().toString(), tvAppFileName.getText().toString()).sendWhispers();
			break;
		}

	}

	// 选中的文件名放到tv_app_file_name
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK result carrying a Uri is taken as the pick; a cancelled picker leaves the
		// shown name as it was.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// The default name is the last path segment, so a file Uri ending in /demo.apk gives
			// demo.apk.
			String fileName = uri.getLastPathSegment();
			// 文件选择器返回的content://地址，文件名要向内容提供者查询
			if ("content".equals(uri.getScheme())) {
				// Only DISPLAY_NAME is projected, so it is column 0; a null or empty cursor keeps
				// the path-segment name.
				Cursor cursor = getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						fileName = cursor.getString(0);
					}
					// Closed inside the null check so the cursor is released whether or not it had
					// a row.
					cursor.close();
				}
			}
			tvAppFileName.setText(fileName);
		}

	}

	@Override
	protected void onResume() {

		super.onResume();

		// StatService page tracking is paired: onResume here and onPause below, so each visit to
		// this screen is counted.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();

		StatService.onPause(this);

	}

}
