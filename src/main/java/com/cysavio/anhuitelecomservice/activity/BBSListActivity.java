package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.BBSListHttp;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;

/**
 * 版块的帖子列表：版块图片、名称、主题数、帖子数，加载更多，我要提问
 */
public class BBSListActivity extends Activity implements View.OnClickListener,
		NoHeaderListView.INListViewListener {

	private ImageButton imgBtnBack; // 返回按钮

	private TextView tvTitle;

	private ImageView imgBoardImage; // 版块图片
	private TextView tvTypeName; // 版块名
	private TextView tvTypeNum; // 主题数
	private TextView tvPostNum; // 帖子数
	private Button btnAskQuestion; // 我要提问

	private NoHeaderListView lvBBSList;

	private String boardId;
	private String boardName;

	private BBSListHttp bbsListHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.bbs_list_layout);
		findViews();
		init();
		click();
		initHttp();
	}

	private void findViews() {
		imgBtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);
		imgBoardImage = (ImageView) findViewById(R.id.img_bbs_list_board);
		tvTypeName = (TextView) findViewById(R.id.tv_bbs_list_type_name);
		tvTypeNum = (TextView) findViewById(R.id.tv_bbs_list_type_num);
		tvPostNum = (TextView) findViewById(R.id.tv_bbs_list_post_num);
		btnAskQuestion = (Button) findViewById(R.id.btn_bbs_list_ask_question);
		lvBBSList = (NoHeaderListView) findViewById(R.id.lv_bbs_list);
	}

	// 初始化控件信息
	private void init() {
		boardId = getIntent().getStringExtra("boardId");
		boardName = getIntent().getStringExtra("boardName");
		tvTitle.setText(boardName);
		lvBBSList.setPullLoadEnable(true);
		lvBBSList.setNListViewListener(this);
	}

	// 添加点击事件
	private void click() {
		imgBtnBack.setOnClickListener(this);
		btnAskQuestion.setOnClickListener(this);
	}

	// 从第一条开始获取帖子
	private void initHttp() {
		bbsListHttp = new BBSListHttp(boardId, lvBBSList, "1", imgBoardImage,
				tvTypeName, tvTypeNum, tvPostNum, this);
		bbsListHttp.getBBSList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_activity: // 返回
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_bbs_list_ask_question: // 我要提问
			Intent intent = new Intent(this, AskQuestionActivity.class);
			intent.putExtra("boardId", boardId);
			intent.putExtra("boardName", boardName);
			startActivityForResult(intent, 0);
			break;
		}
	}

	// 提问回来后刷新帖子列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		initHttp();
	}

	@Override
	public void onLoadMore() {
		bbsListHttp.setMore(true);
		bbsListHttp.getBBSList();
		lvBBSList.stopLoadMore();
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
