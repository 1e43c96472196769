/*
 * A "user options" screen: it looks up the back button, the title and two checkboxes, then sets
 * the title. Only the back button gets a listener; it finishes with RESULT_CANCELED. The
 * checkboxes are looked up but never read or written in this class. Resume and pause are reported
 * to StatService for usage statistics.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;

public class UserCenterIndividualParametersActivity extends Activity{
	private ImageButton imbtnBack;
	
	private TextView tvTitle;
	
	private CheckBox chbUseWhispers;
	private CheckBox chbFriendRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_individual_parameters_layout);
		findViews();
		init();
		click();
	}

	private void findViews() {
		imbtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView)findViewById(R.id.activity_title_tv);
		
		chbUseWhispers = (CheckBox) findViewById(R.id.chb_user_center_individual_parameters_use_whispers);
		chbFriendRequest = (CheckBox) findViewById(R.id.chb_user_center_individual_parameters_friend_request);
	}

	private void init() {
		tvTitle.setText("用户选项");
	}
	
	private void click() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// RESULT_CANCELED tells the caller nothing was changed here.
				setResult(RESULT_CANCELED);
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
