/*
 * A personal-details screen. After the views are found and the listeners wired, it builds
 * UserCenterUserInfoHttp with the gender radio buttons, text fields and birthday view so the
 * stored profile can be loaded into them. Save hands the same widgets to a new
 * UserCenterUserInfoSaveHttp on each tap. Tapping the birthday opens a date-time picker aimed at
 * that view, and back leaves with RESULT_CANCELED.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.UserCenterUserInfoHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterUserInfoSaveHttp;
import com.cysavio.anhuitelecomservice.util.DateTimePickDialogUtil;

public class UserCenterInfoActivity extends Activity {

	private ImageButton imbtnBack;

	private TextView tvTitle;

	private EditText userCenterBroadband;
	private EditText edtUserCenterAddress;
	private EditText userCenterMobilePhoneNumber;
	private EditText userCenterMobilePhoneModels;
	private EditText userCenterLandlineNumber;
	private EditText userCenterPersonalElucidation;

	/**
	 * A TextView rather than an EditText; the birthday is chosen through the picker opened in
	 * click, not typed in.
	 */
	private TextView edtBirthday;

	private RadioButton rbtnUserCenterGenderMan;
	private RadioButton rbtnUserCenterGenderWoman;

	private Button btnSave;

	/**
	 * Passed to DateTimePickDialogUtil as the starting value each time the birthday is tapped.
	 */
	private String initStartDateTime = "2000年1月1日 00:00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard hidden when the screen opens, even though the layout starts with
		// editable fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.user_center_info_layout);
		// The views must be found before click, init and getUserInfo, since each of them uses
		// these fields.
		findViews();
		click();
		init();
		getUserInfo();
	}

	private void findViews() {
		imbtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);
		edtBirthday = (TextView) findViewById(R.id.edt_user_center_birthday);
		rbtnUserCenterGenderMan = (RadioButton) findViewById(R.id.rbtn_user_center_gender_man);
		rbtnUserCenterGenderWoman = (RadioButton) findViewById(R.id.rbtn_user_center_gender_woman);
		edtUserCenterAddress = (EditText) findViewById(R.id.edt_user_center_address);
		userCenterMobilePhoneModels = (EditText) findViewById(R.id.edt_user_center_mobile_phone_models);
		userCenterMobilePhoneNumber = (EditText) findViewById(R.id.edt_user_center_mobile_phone_number);
		userCenterLandlineNumber = (EditText) findViewById(R.id.edt_user_center_landline_number);
		userCenterBroadband = (EditText) findViewById(R.id.edt_user_center_broadband);
		userCenterPersonalElucidation = (EditText) findViewById(R.id.edt_user_center_personal_elucidation);
		btnSave = (Button) findViewById(R.id.btn_user_center_save);
	}

	private void init() {
		tvTitle.setText("个人资料");
	}

	private void getUserInfo() {
		// The widgets are handed over directly, so the helper has what it needs to fill in the
		// loaded profile.
		UserCenterUserInfoHttp userCenterUserInfoHttp = new UserCenterUserInfoHttp(
				rbtnUserCenterGenderMan, rbtnUserCenterGenderWoman, edtUserCenterAddress,
				userCenterMobilePhoneModels, userCenterMobilePhoneNumber, userCenterLandlineNumber,
				userCenterBroadband, userCenterPersonalElucidation, edtBirthday,
				UserCenterInfoActivity.this);
		userCenterUserInfoHttp.getUserInfo();
	}

	private void click() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves without calling the save helper and reports RESULT_CANCELED to the
				// caller.
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new helper is built on every tap and gets the same widgets as the load in
				// getUserInfo.
				UserCenterUserInfoSaveHttp userCenterUserInfoSaveHttp = new UserCenterUserInfoSaveHttp(
						rbtnUserCenterGenderMan, rbtnUserCenterGenderWoman, edtUserCenterAddress,
						userCenterMobilePhoneModels, userCenterMobilePhoneNumber,
						userCenterLandlineNumber, userCenterBroadband,
						userCenterPersonalElucidation, edtBirthday, UserCenterInfoActivity.this);
				userCenterUserInfoSaveHttp.saveUserInfo();
			}
		});

		edtBirthday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						UserCenterInfoActivity.this, initStartDateTime);
				// The picker gets edtBirthday as its target view.
				dateTimePicKDialog.dateTimePicKDialog(edtBirthday);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause below for usage statistics.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
