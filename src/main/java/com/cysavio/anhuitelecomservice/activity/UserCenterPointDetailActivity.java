/*
 * Displays the user's point detail list and fetches further pages when the user pulls up at its
 * end. onCreate looks up the views and enables load-more with this activity as listener. It then
 * creates UserCenterGetPointDetailHttp around the list, requests the first page and wires the back
 * button.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.UserCenterGetPointDetailHttp;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView.INListViewListener;

/**
 * 用户积分明细界面
 * 
 */
public class UserCenterPointDetailActivity extends Activity implements INListViewListener{
	private ImageButton imBtnBack;
	private TextView tvTitle;
	private NoHeaderListView listview;
	/**
	 * Used only to post load-more work onto the main thread.
	 */
	private Handler mListHandler;
	private UserCenterGetPointDetailHttp userCenterGetPointDetailHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_point_detail_layout);
		findViews();
		init();
		// Must run before any load-more event, because onLoadMore uses the helper created here.
		getPointDetail();
		click();
	}

	private void findViews() {
		imBtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);
		listview = (NoHeaderListView) findViewById(R.id.user_center_point_detail_listview);
	}

	private void init() {
		tvTitle.setText("积分明细");
		mListHandler = new Handler();
		listview.setPullLoadEnable(true);
		listview.setNListViewListener(this);
	}
	private void getPointDetail(){
		userCenterGetPointDetailHttp = new UserCenterGetPointDetailHttp(this,listview);
		userCenterGetPointDetailHttp.getPointDetail();
	}

	private void click() {
		imBtnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button always reports RESULT_CANCELED, so callers receive no result
				// from this screen.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void onLoad() {
		listview.stopLoadMore();	
	}
	@Override
	public void onLoadMore() {
		// Zero delay defers the request to a later turn of the main thread's loop. setMore(true)
		// marks each request made from here as a load-more one.
		mListHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				userCenterGetPointDetailHttp.setMore(true);
				userCenterGetPointDetailHttp.getPointDetail();
				// The footer is stopped as soon as the request is issued, not when it completes.
				onLoad();
			}
		}, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Baidu statistics page tracking, paired with StatService.onPause below.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
