/*
 * Screen for picking one of three signature slots and saving new text into it. onCreate keeps the
 * soft keyboard hidden and binds the views. init gives the edit box and save button an idle look,
 * and then UserCenterGetSignatureHttp fills the three slot labels. Tapping a slot records its
 * index in signId ("0", "1" or "2") and enables editing. Save validates the text, restores the
 * idle look and passes the text, signId and the three labels to UserCenterChangeSignatureHttp.
 * signId is the only state shared between the slot listeners and the save path.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.UserCenterChangeSignatureHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterGetSignatureHttp;

/**
 * 修改签名
 * @filePath com.cysavio.anhuitelecomservice.activity.UserCenterChangeSignatureActivity.java
 */
public class UserCenterChangeSignatureActivity extends Activity{
	
	
	
	/** 修改签名标题       */
	private ImageButton imbtnBack;
	
	/**
	 * The three labels both show the stored signatures and act as slot selectors; each label's
	 * click listener sets signId.
	 */
	private TextView tvChangeSignatureA;
	private TextView tvChangeSignatureB;
	private TextView tvChangeSignatureC;
	private EditText edtChangeSignature;
	private TextView tvTitle;
	private Button btnSave;
	
	/** 签名ID       */
	private String signId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The keyboard starts hidden because the edit box is disabled until a slot is chosen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.user_center_change_signature_layout);
		findViews();
		init();
		// The signature fetch runs after findViews and init, so the three labels it fills are
		// bound and the idle look is already applied.
		getUserSignature();
		click();
	}
	
	/**
	 * 查找视图
	 */
	private void findViews(){
		
		imbtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);
		tvChangeSignatureA = (TextView) findViewById(R.id.tv_user_center_change_signature_a);
		tvChangeSignatureB = (TextView) findViewById(R.id.tv_user_center_change_signature_b);
		tvChangeSignatureC = (TextView) findViewById(R.id.tv_user_center_change_signature_c);
		edtChangeSignature = (EditText) findViewById(R.id.edt_user_center_change_signature);
		
		btnSave = (Button) findViewById(R.id.btn_user_center_change_signature);
	}
	
	/**
	 * 布局初始化
	 */
	private void init(){
		
		tvTitle.setText("修改签名");
		// A transparent background and the disabled state mark the field as not editable until a
		// slot label is tapped.
		edtChangeSignature.setBackgroundColor(Color.TRANSPARENT);
		edtChangeSignature.setEnabled(false);
		// The save button also starts transparent; a slot tap later gives it an opaque background
		// to signal that saving is possible.
		btnSave.setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * 获取个人签名
	 */
	private void getUserSignature(){
		
		UserCenterGetSignatureHttp userCenterGetSignatureHttp = new UserCenterGetSignatureHttp(this, tvChangeSignatureA ,tvChangeSignatureB ,tvChangeSignatureC);
		userCenterGetSignatureHttp.getSignature();
		
	}
	
	/**
	 * 修改个人签名
	 */
	private void changeUserSignature(){
		
		// signId is passed as it stands at tap time; it stays null until one of the three labels
		// has been tapped.
		UserCenterChangeSignatureHttp userCenterChangeSignatureHttp = new UserCenterChangeSignatureHttp(this, edtChangeSignature, signId, tvChangeSignatureA ,tvChangeSignatureB ,tvChangeSignatureC);
		userCenterChangeSignatureHttp.changeSignature();
	}
	
	/**
	 * 点击事件
	 */
	private void click(){
		
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
			    finish();
				
			}
		});
		
		tvChangeSignatureA.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

				// The three slot listeners differ only in the signId they set, so any change to
				// the editing look must be repeated in all three.
				signId = "0";
				edtChangeSignature.setBackgroundResource(R.drawable.login_linearlayout_background);
				edtChangeSignature.setEnabled(true);
				// The 0xff alpha byte makes this color opaque, switching the button away from its
				// transparent idle look.
				btnSave.setBackgroundColor(0xff80dadb);
			}
		});
		tvChangeSignatureB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				signId = "1";
				edtChangeSignature.setBackgroundResource(R.drawable.login_linearlayout_background);
				edtChangeSignature.setEnabled(true);
				btnSave.setBackgroundColor(0xff80dadb);
			}
		});
		tvChangeSignatureC.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				signId = "2";
				edtChangeSignature.setBackgroundResource(R.drawable.login_linearlayout_background);
				edtChangeSignature.setEnabled(true);
				btnSave.setBackgroundColor(0xff80dadb);
				
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
	        // On blank input nothing is reset, so the field stays enabled and shows the error.
	        if(checkAccount())
	        {
		        // The controls return to the idle look before the request is sent, so a further
		        // save requires choosing a slot again.
		        edtChangeSignature.setBackgroundColor(Color.TRANSPARENT);
			    edtChangeSignature.setEnabled(false);
			    btnSave.setBackgroundColor(Color.TRANSPARENT);
				changeUserSignature();
	        }
			}
		});
	}
	@SuppressLint("NewApi")
	public boolean checkAccount() {
		boolean flag = true;

		// Whitespace-only text trims to "" and is rejected with "内容不能为空" and focus on the field.
		if (edtChangeSignature.getText().toString().trim().isEmpty()) {
			edtChangeSignature.setError("内容不能为空");
			edtChangeSignature.requestFocus();
			flag = false;
		}
		return flag;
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
