/*
 * Screen that shows the current user and nickname and lets the user submit a new nickname.
 * onCreate inflates the layout, binds the views, sets the title and wires the back and submit
 * buttons. It then asks UserCenterChangeGetNickNameHttp to fill the current-user and
 * current-nickname labels. Submitting first runs checkAccount. Only non-blank input goes on to
 * UserCenterChangeNickNameHttp, which receives the input field and the current-nickname label. The
 * resume and pause callbacks forward to Baidu StatService for page statistics.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.UserCenterChangeGetNickNameHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterChangeNickNameHttp;

public class UserCenterChangeNickNameActivity extends Activity{

	/** 用户中心修改昵称       */
	private ImageButton imbtnBack;
	private TextView tvCurrentUser;
	private TextView tvCurrentNickname;
	private EditText edtChangeNickName;
	private TextView tvTitle;
	private Button btnChangeNickname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_change_nick_name_layout);
		findViews();
		init();
		click();
		// getNickName runs after findViews, so the labels it hands to the request are already
		// bound; run earlier, it would pass null views.
		getNickName();
	}
	
	private void findViews(){
		
		imbtnBack =  (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);
		tvCurrentUser = (TextView) findViewById(R.id.tv_user_center_change_user_nickname_current_user);
		tvCurrentNickname = (TextView) findViewById(R.id.tv_user_center_change_user_nickname_current_nickname);
		edtChangeNickName = (EditText) findViewById(R.id.edt_user_center_change_user_nickname_change_nickname);
		btnChangeNickname = (Button) findViewById(R.id.btn_user_center_change_nickname);
	}
	
	private void getNickName(){
		
		UserCenterChangeGetNickNameHttp userCenterChangeGetNickNameHttp = new UserCenterChangeGetNickNameHttp(this, tvCurrentUser, tvCurrentNickname);
		userCenterChangeGetNickNameHttp.getUserCneterChangeNickName();
	}
	
	private void changeNickName(){
		
		// A fresh request object is built on each tap, and it receives the EditText itself rather
		// than the typed string.
		UserCenterChangeNickNameHttp userCenterChangeNickNameHttp = new UserCenterChangeNickNameHttp(this, edtChangeNickName, tvCurrentNickname);
		userCenterChangeNickNameHttp.changeNickName();
	}
	
	private void init(){
		
		tvTitle.setText("修改昵称");
	}
	
	private void click(){
		
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// RESULT_CANCELED tells the launching screen that this one was left through the
				// back button.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		btnChangeNickname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				
				// The request is sent only when validation passes; otherwise checkAccount has
				// already shown an error on the field.
				if(checkAccount())
				{
					changeNickName();
				}

			}
		});
	}
	
	@SuppressLint("NewApi")
	public boolean checkAccount(){
		boolean flag = true;

		// trim makes whitespace-only input count as empty: "   " trims to "" and is rejected with
		// an inline error and focus on the field.
		if(edtChangeNickName.getText().toString().trim().isEmpty()){
			edtChangeNickName.setError("请输入修改昵称");
			edtChangeNickName.requestFocus();
			flag = false;
		}
		return flag;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // StatService.onResume here and StatService.onPause below are called in matching pairs so
        // the statistics service can track time spent on this page.
        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
