/*
 * Shows a two-page screen of hot posts and recommended items, each page a load-more list, switched
 * by tapping the tab labels or by swiping. onCreate sets up the views, listeners and pager, then
 * creates one request helper per list. Hot posts are fetched at once, and recommendations only
 * when their page is first selected. tab tracks the selected page so that onLoadMore asks the
 * matching helper for more rows.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.CommunicationGetHotSpotAppHttp;
import com.cysavio.anhuitelecomservice.http.CommunicationGetRecommendAppHttp;
import com.cysavio.anhuitelecomservice.util.MyPagerAdapter;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class UserCommunicationActivity extends FragmentActivity implements
		View.OnClickListener, NoHeaderListView.INListViewListener {

	private View imgBtnBack; // 返回按钮

	private TextView tvTitle;

	private View vHotPost; // tab（热帖）
	private View vRecommend; // tab（推荐）

	private TextView tvHotPost;
	private TextView tvRecommend;

	private NoHeaderListView nhlvHotPost; // （热帖 ListView）
	private NoHeaderListView nhlvRecommend; // （推荐ListView）

	public ViewPager mViewPager;

	private List<View> viewList;// tab项数据
	private PagerAdapter pagerAdapter;

	/**
	 * Mirrors the selected pager position; onLoadMore and onLoad read it to choose the helper and
	 * list.
	 */
	private int tab = 0; // 0：热帖，1：推荐
	/**
	 * True until the page's first fetch; onPageSelected clears it and fetches, and later visits
	 * reuse what is already loaded.
	 */
	private boolean flagHotPost = true;
	private boolean flagRecommend = true;

	private CommunicationGetHotSpotAppHttp hotSpotAppHttp;
	private CommunicationGetRecommendAppHttp recommendAppHttp;

	private Handler mListHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.app_communication_layout);
		findViews();
		init();
		click();
		initViewPager();
		initHttp();
	}

	private void initHttp() {
		hotSpotAppHttp = new CommunicationGetHotSpotAppHttp(this, nhlvHotPost);
		hotSpotAppHttp.getHotSpotApps();
		// Cleared right after the initial fetch, so returning to page 0 does not fetch the hot
		// posts a second time.
		flagHotPost = false;

		recommendAppHttp = new CommunicationGetRecommendAppHttp(this,
				nhlvRecommend);
	}

	@SuppressLint("InflateParams")
	private void findViews() {
		imgBtnBack = (ImageButton) findViewById(R.id.btn_back_activity);

		tvTitle = (TextView) findViewById(R.id.activity_title_tv);

		tvHotPost = (TextView) findViewById(R.id.tv_hot_post);
		tvRecommend = (TextView) findViewById(R.id.tv_recommend);

		mViewPager = (ViewPager) findViewById(R.id.pager);

		LayoutInflater lf = LayoutInflater.from(this);

		// （热帖 ListView）
		vHotPost = lf.inflate(R.layout.public_nohead_listview_tab_layout, null);
		// Both pages inflate the same layout and share the id nhlv_public, so each list is found
		// within its own page root.
		nhlvHotPost = (NoHeaderListView) vHotPost.findViewById(R.id.nhlv_public);

		// （推荐 ListView）
		vRecommend = lf.inflate(R.layout.public_nohead_listview_tab_layout,
				null);
		nhlvRecommend = (NoHeaderListView) vRecommend
				.findViewById(R.id.nhlv_public);

	}

	// 初始化控件信息
	private void init() {

		tvTitle.setText("应用交流");

		// 初始化Handler
		mListHandler = new Handler();

		nhlvHotPost.setPullLoadEnable(true);
		// 设置mListViewListener
		nhlvHotPost.setNListViewListener(this);

		nhlvRecommend.setPullLoadEnable(true);
		// 设置mListViewListener
		nhlvRecommend.setNListViewListener(this);

	}

	// 添加点击事件
	private void click() {
		imgBtnBack.setOnClickListener(this);
		tvHotPost.setOnClickListener(this);
		tvRecommend.setOnClickListener(this);
	}

	// 初始化viewPager
	private void initViewPager() {
		viewList = new ArrayList<View>();
		// Insertion order fixes the positions, 0 hot posts and 1 recommended, matching tab and the
		// onClick cases.
		viewList.add(vHotPost);
		viewList.add(vRecommend);
		pagerAdapter = new MyPagerAdapter(viewList);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(new MyPageListener());
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Exactly one flag is passed true; that label gets the pressed background and the opaque
	 * accent colour, and the other gets the plain look.
	 */
	private void setStyleTab(boolean selectTab1, boolean selectTab2) {

		if (selectTab1) {
			tvHotPost
					.setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
			tvHotPost.setTextColor(0xFF53BDBD);
		} else {
			tvHotPost
					.setBackgroundResource(R.drawable.essence_knowledge_title_background);
			tvHotPost.setTextColor(0xFF767676);
		}

		if (selectTab2) {
			tvRecommend.setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
			tvRecommend.setTextColor(0xFF53BDBD);
		} else {
			tvRecommend.setBackgroundResource(R.drawable.essence_knowledge_title_background);
			tvRecommend.setTextColor(0xFF767676);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back_activity: // 返回

			// The caller sees a cancelled result before the screen closes.
			setResult(RESULT_CANCELED);
			finish();

			break;
		case R.id.tv_hot_post: // 热帖
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tv_recommend:
			mViewPager.setCurrentItem(1);
			break;

		}

	}

	// 停止更新
	private void onLoad() {
		if (tab == 0) {
			nhlvHotPost.stopLoadMore();
		} else if (tab == 1) {
			nhlvRecommend.stopLoadMore();
		}

	}

	@Override
	public void onLoadMore() {
		// Zero delay still defers the work to a later pass of the UI thread's message loop, since
		// the Handler was made on that thread in init.
		mListHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (tab == 0) {
					// setMore(true) before each request marks it as a further page for the helper.
					hotSpotAppHttp.setMore(true);
					hotSpotAppHttp.getHotSpotApps();
				} else if (tab == 1) {
					recommendAppHttp.setMore(true);
					recommendAppHttp.getRecommendApps();

				}

				// Stops the load-more footer of the current list straight after the request
				// starts, not on its reply.
				onLoad();
			}
		}, 0);

	}

	@Override
	protected void onResume() {

		super.onResume();

		// StatService page tracking is paired: onResume here and onPause below.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();

		StatService.onPause(this);

	}

	// 监听页面的改变
	class MyPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Selecting a page records it in tab, highlights its label and fetches only on the
			// first visit, guarded by that page's flag.
			if (position == 0) {
				tab = 0;
				setStyleTab(true, false);

				if (flagHotPost) {
					flagHotPost = false;
					hotSpotAppHttp.getHotSpotApps();
				}

			} else if (position == 1) {
				tab = 1;
				setStyleTab(false, true);

				if (flagRecommend) {
					flagRecommend = false;
					recommendAppHttp.getRecommendApps();
				}

			}
		}
	}

}
