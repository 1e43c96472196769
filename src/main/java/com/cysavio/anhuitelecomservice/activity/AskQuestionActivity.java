package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.AskQuestionPostBBSHttp;

/**
 * 我要提问：标题、内容、短信通知与邮件通知，发到所在版块
 */
public class AskQuestionActivity extends Activity implements View.OnClickListener {

	private ImageButton imgBtnBack; // 返回按钮

	private TextView tvTitle;

	private EditText edtTitle; // 标题
	private EditText edtContent; // 内容
	private CheckBox cbMsgInform; // 短信通知
	private CheckBox cbEmailInform; // 邮件通知
	private Button btnSubmit; // 提交

	private String boardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.ask_question_layout);
		findViews();
		init();
		click();
	}

	private void findViews() {
		imgBtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);
		edtTitle = (EditText) findViewById(R.id.edt_ask_question_title);
		edtContent = (EditText) findViewById(R.id.edt_ask_question_content);
		cbMsgInform = (CheckBox) findViewById(R.id.cb_ask_question_msg_inform);
		cbEmailInform = (CheckBox) findViewById(R.id.cb_ask_question_email_inform);
		btnSubmit = (Button) findViewById(R.id.btn_ask_question_submit);
	}

	// 初始化控件信息
	private void init() {
		boardId = getIntent().getStringExtra("boardId");
		tvTitle.setText("我要提问（" + getIntent().getStringExtra("boardName") + "）");
	}

	// 添加点击事件
	private void click() {
		imgBtnBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_activity: // 返回
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_ask_question_submit: // 提交，通知方式：1要，0不要
			new AskQuestionPostBBSHttp(edtTitle, edtContent, boardId,
					cbMsgInform.isChecked() ? "1" : "0",
					cbEmailInform.isChecked() ? "1" : "0", this).postBBS();
			break;
		}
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
