package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.BBSHttp;
import com.cysavio.anhuitelecomservice.http.MoveBBSHttp;
import com.cysavio.anhuitelecomservice.http.SelectListHttp;

/**
 * 论坛首页：热点版块（单行横向滚动）、移动版块及其最新帖子标题、搜索
 */
public class BBSActivity extends Activity implements View.OnClickListener {

	private ImageButton imgBtnBack; // 返回按钮

	private TextView tvTitle;

	private EditText edtSelectInfo; // 搜索内容
	private Button btnSelect; // 搜索按钮

	private GridView gvHotBBS; // 热点版块
	private GridView gvMoveBBS; // 移动版块

	private BBSHttp bbsHttp;
	private MoveBBSHttp moveBBSHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.bbs_layout);
		findViews();
		init();
		click();
		initHttp();
	}

	private void findViews() {
		imgBtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);
		edtSelectInfo = (EditText) findViewById(R.id.edt_bbs_select_info);
		btnSelect = (Button) findViewById(R.id.btn_bbs_select);
		gvHotBBS = (GridView) findViewById(R.id.gv_hot_bbs);
		gvMoveBBS = (GridView) findViewById(R.id.gv_move_bbs);
	}

	// 初始化控件信息
	private void init() {
		tvTitle.setText("论坛");
	}

	// 添加点击事件
	private void click() {
		imgBtnBack.setOnClickListener(this);
		btnSelect.setOnClickListener(this);
		gvHotBBS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				toBBSList(bbsHttp.getBbsId().get(position), bbsHttp.getBbsName().get(position));
			}
		});
		gvMoveBBS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				toBBSList(moveBBSHttp.getBbsId().get(position), moveBBSHttp.getBbsName().get(position));
			}
		});
	}

	private void initHttp() {
		bbsHttp = new BBSHttp(gvHotBBS, this);
		bbsHttp.getBBS();
		moveBBSHttp = new MoveBBSHttp(gvMoveBBS, this);
		moveBBSHttp.getMoveBBS();
	}

	// 打开版块的帖子列表
	private void toBBSList(String boardId, String boardName) {
		Intent intent = new Intent(this, BBSListActivity.class);
		intent.putExtra("boardId", boardId);
		intent.putExtra("boardName", boardName);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_activity: // 返回
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_bbs_select: // 搜索
			new SelectListHttp(edtSelectInfo, this).getSelectList();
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
