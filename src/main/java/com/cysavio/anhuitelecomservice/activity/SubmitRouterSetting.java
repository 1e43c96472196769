/*
 * Shows a form for a router brand and model, checks that both are filled in, and passes them to
 * SendRouterTypeHttp to send. The back button closes the screen with RESULT_CANCELED. onCreate
 * binds the views, sets the title and then attaches the listeners, in that order, because the
 * listeners read the bound fields.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.SendRouterTypeHttp;
import com.cysavio.anhuitelecomservice.util.ToastUtil;

/**
 * 提交路由器型号Activity
 * 
 */
public class SubmitRouterSetting extends Activity {
	private ImageButton imbtnBack;
	private TextView tvTitle;
	private EditText etRouterType;
	private EditText etRouterBrand;
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_router_setting_submit_layout);
		findView();
		init();
		setListeners();
	}

	private void setListeners() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setResult(RESULT_CANCELED);
				SubmitRouterSetting.this.finish();
			}
		});
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String routerType = etRouterType.getText().toString();
				String routerBrand = etRouterBrand.getText().toString();
				// Brand is checked before model, so when both are empty only the brand prompt
				// shows and nothing is sent. Text is not trimmed, so a field holding only spaces
				// counts as filled.
				if ((routerBrand == null) || ("".equals(routerBrand))) {
					ToastUtil.showMessage(SubmitRouterSetting.this, "请输入路由器品牌");
				} else if ((routerType == null) || ("".equals(routerType))) {
					ToastUtil.showMessage(SubmitRouterSetting.this, "请输入路由器型号");
				} else {
					// The constructor takes the model before the brand, the reverse of the order
					// the fields are checked in.
					SendRouterTypeHttp sendRouterTypeHttp = new SendRouterTypeHttp(SubmitRouterSetting.this, routerType, routerBrand);
					sendRouterTypeHttp.sendRouterType();
				}
			}
		});
	}

	private void init() {
		tvTitle.setText("提交路由器型号");
	}

	private void findView() {
		imbtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);
		etRouterType = (EditText) findViewById(R.id.et_router_type);
		etRouterBrand = (EditText) findViewById(R.id.et_router_bland);
		btnSubmit = (Button) findViewById(R.id.btn_router_submit);
	}

}
