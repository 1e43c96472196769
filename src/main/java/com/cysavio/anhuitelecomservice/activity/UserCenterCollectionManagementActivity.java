/*
 * Collection management screen that shows a NoHeaderListView filled by
 * UserCenterGetCollectionManagementHttp and supports pull-up loading of more entries. onCreate
 * binds views, enables load-more and registers this activity as the list listener. It then starts
 * the first fetch and wires the back button. When the list asks for more, onLoadMore posts a task
 * on the Handler. That task sets the request's more flag, calls getCollectionManagement again and
 * ends the list's loading state.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.UserCenterGetCollectionManagementHttp;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;

/**
 * 收藏管理
 * 
 */
public class UserCenterCollectionManagementActivity extends Activity implements
		NoHeaderListView.INListViewListener {

	/** 用户中心收藏管理 */
	private NoHeaderListView listview;
	/**
	 * Created in init during onCreate, so it is tied to the main thread's looper and posted tasks
	 * run there.
	 */
	private Handler mListHandler;
	private ImageButton imgBtnBack; // 返回按钮

	private TextView tvTitle;
	private UserCenterGetCollectionManagementHttp userCenterGetCollectionManagementHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_collection_management_layout);
		findViews();
		init();
		getCollectionManagement();
		click();

	}

	private void findViews() {

		imgBtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);

		listview = (NoHeaderListView) findViewById(R.id.user_center_collection_management_listview);
	}

	private void init() {

		tvTitle.setText("收藏管理");

		mListHandler = new Handler();

		// Load-more is enabled and this activity is registered as the listener, so the list calls
		// onLoadMore when the user pulls up.
		listview.setPullLoadEnable(true);
		listview.setNListViewListener(this);

	}

	private void getCollectionManagement() {

		// The request object is kept in a field because onLoadMore reuses it instead of building a
		// new one.
		userCenterGetCollectionManagementHttp = new UserCenterGetCollectionManagementHttp(
				this, listview);
		userCenterGetCollectionManagementHttp.getCollectionManagement();
	}

	private void click() {

		imgBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void onLoad() {

		// stopLoadMore ends the list's loading state once a load-more round has been issued.
		listview.stopLoadMore();
	}

	@Override
	public void onLoadMore() {

		// A zero delay still defers the work to a later pass of the main message queue instead of
		// running it inside the listener callback.
		mListHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// setMore(true) is set on the shared request before each repeat call to
				// getCollectionManagement.
				userCenterGetCollectionManagementHttp.setMore(true);
				userCenterGetCollectionManagementHttp
						.getCollectionManagement();
				// onLoad runs as soon as getCollectionManagement returns, without any callback
				// from the request.
				onLoad();
			}
		}, 0);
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
