package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;

/**
 * 什么是信号盲区、信号强度的说明
 */
public class AboutSignalStrengthActivity extends Activity {
	private ImageButton imgBtnBack;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_signal_strength_layout);
		imgBtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);
		tvTitle.setText("信号强度说明");
		imgBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutSignalStrengthActivity.this.finish();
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
