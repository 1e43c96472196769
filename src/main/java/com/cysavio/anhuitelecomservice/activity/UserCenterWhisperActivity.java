/*
 * Shows a three-page whisper screen: a compose page with message counts, an inbox list and an
 * outbox list. The user switches pages by tapping the three tab labels or by swiping the
 * ViewPager. onCreate finds the views, wires the listeners, builds the pager and then creates one
 * request helper per page, fetching the counts at once. MyPageListener records the selected page
 * in tab, restyles the labels and fetches a list only the first time its page is selected, guarded
 * by the flag fields. onLoadMore reads tab to ask the matching helper for more rows, and the
 * submit button validates the form before sending it through UserCenterSendWhisperHttp.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.UserCenterGetHowWhisperHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterGetInBoxWhisperHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterGetOutBoxWhisperHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterSendWhisperHttp;
import com.cysavio.anhuitelecomservice.util.MyPagerAdapter;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class UserCenterWhisperActivity extends FragmentActivity implements
		View.OnClickListener, NoHeaderListView.INListViewListener {

	private View imgBtnBack; // 返回按钮

	private TextView tvTitle;

	private View vMyWhisper; // 悄悄话tab（我的悄悄话）
	private View vInbox; // 悄悄话tab（收件箱）
	private View vOutbox; // 悄悄话tab（发件箱）

	private TextView tvMyWhisper;
	private TextView tvInbox;
	private TextView tvOutbox;

	private TextView tvInboxAllWhisper;
	private TextView tvInboxUnreadWhisper;
	private TextView tvOutboxAllWhisper;
	private EditText etWhisperAcceptUserName;
	private EditText etWhisperTitle;
	private EditText etWhisperContent;
	private CheckBox cbWhisperIsBack;
	private Button btnWhisperSubmit;

	private NoHeaderListView nhlvInbox; // （收件箱 ListView）
	private NoHeaderListView nhlvOutbox; // （发件箱ListView）

	public ViewPager mViewPager;

	private List<View> viewList;// tab项数据
	private PagerAdapter pagerAdapter;

	/**
	 * Kept equal to the selected pager position by onPageSelected; onLoadMore and onLoad read it
	 * to pick which list and helper to act on, and it starts at 0 to match the first page.
	 */
	private int tab = 0; // 0：我的悄悄话，1：收件箱，2：发件箱
	/**
	 * Each flag stays true until its page's first fetch in onPageSelected, which clears it so
	 * later visits reuse the loaded data. flagMyWhisper starts true even though initHttp already
	 * fetched the counts, so the first return to page 0 fetches them again.
	 */
	private boolean flagMyWhisper = true;
	private boolean flagInbox = true;
	private boolean flagOutbox = true;

	private UserCenterGetHowWhisperHttp getHowWhisperHttp;
	private UserCenterGetInBoxWhisperHttp inBoxWhisperhttp;
	private UserCenterGetOutBoxWhisperHttp outBoxWhisperhttp;

	/**
	 * Created in init on the thread running onCreate, so runnables posted to it in onLoadMore run
	 * on that same UI thread.
	 */
	private Handler mListHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.user_center_whisper_layout);
		// findViews must run first, since init, click, initViewPager and initHttp all use the
		// fields it fills.
		findViews();
		init();
		click();
		initViewPager();
		initHttp();
	}

	private void initHttp() {
		// This helper gets the three count views of the compose page and is asked for the counts
		// immediately; the inbox and outbox helpers below are only created here and fetch on first
		// page selection.
		getHowWhisperHttp = new UserCenterGetHowWhisperHttp(this,
				tvInboxAllWhisper, tvInboxUnreadWhisper, tvOutboxAllWhisper);
		getHowWhisperHttp.getHowWhispers();

		inBoxWhisperhttp = new UserCenterGetInBoxWhisperHttp(this, nhlvInbox);

		outBoxWhisperhttp = new UserCenterGetOutBoxWhisperHttp(this,
				nhlvOutbox);
	}

	/**
	 * Pages are inflated with a null parent because the pager adapter attaches them later; the
	 * annotation silences the lint warning about that.
	 */
	@SuppressLint("InflateParams")
	private void findViews() {

		imgBtnBack = (ImageButton) findViewById(R.id.btn_back_activity);

		tvTitle = (TextView) findViewById(R.id.activity_title_tv);

		tvMyWhisper = (TextView) findViewById(R.id.tv_user_center_whisper_my_whisper);
		tvInbox = (TextView) findViewById(R.id.tv_user_center_whisper_inbox);
		tvOutbox = (TextView) findViewById(R.id.tv_user_center_whisper_outbox);

		mViewPager = (ViewPager) findViewById(R.id.pager);

		LayoutInflater lf = LayoutInflater.from(this);

		// （我的悄悄话）
		vMyWhisper = lf.inflate(
				R.layout.user_center_whisper_tab_my_whisper_layout, null);
		// The compose-page widgets live in the inflated page, not in the activity layout, so they
		// are looked up on vMyWhisper.
		tvInboxAllWhisper = (TextView) vMyWhisper
				.findViewById(R.id.tv_whisper_inbox_all_whisper);
		tvInboxUnreadWhisper = (TextView) vMyWhisper
				.findViewById(R.id.tv_whisper_inbox_unread_whisper);
		tvOutboxAllWhisper = (TextView) vMyWhisper
				.findViewById(R.id.tv_whisper_outbox_all_whisper);
		etWhisperAcceptUserName = (EditText) vMyWhisper
				.findViewById(R.id.et_whisper_accept_user_name);
		etWhisperTitle = (EditText) vMyWhisper
				.findViewById(R.id.et_whisper_title);
		etWhisperContent = (EditText) vMyWhisper
				.findViewById(R.id.et_whisper_content);
		cbWhisperIsBack = (CheckBox) vMyWhisper
				.findViewById(R.id.cb_whisper_is_back);
		btnWhisperSubmit = (Button) vMyWhisper
				.findViewById(R.id.btn_whisper_submit);

		// （收件箱 ListView）
		vInbox = lf.inflate(R.layout.public_nohead_listview_tab_layout, null);
		// Inbox and outbox inflate the same layout, so both lists share the id nhlv_public;
		// looking each up on its own page root keeps the two apart.
		nhlvInbox = (NoHeaderListView) vInbox.findViewById(R.id.nhlv_public);

		// （发件箱 ListView）
		vOutbox = lf.inflate(R.layout.public_nohead_listview_tab_layout, null);
		nhlvOutbox = (NoHeaderListView) vOutbox.findViewById(R.id.nhlv_public);

	}

	// 初始化控件信息
	private void init() {

		tvTitle.setText("悄悄话");

		// 初始化Handler
		mListHandler = new Handler();

		// Enables the pull-up load-more footer and routes its callback to this activity's
		// onLoadMore, for both lists.
		nhlvInbox.setPullLoadEnable(true);
		// 设置mListViewListener
		nhlvInbox.setNListViewListener(this);

		nhlvOutbox.setPullLoadEnable(true);
		// 设置mListViewListener
		nhlvOutbox.setNListViewListener(this);

	}

	// 添加点击事件
	private void click() {
		imgBtnBack.setOnClickListener(this);
		tvMyWhisper.setOnClickListener(this);
		btnWhisperSubmit.setOnClickListener(this);
		tvInbox.setOnClickListener(this);
		tvOutbox.setOnClickListener(this);
	}

	// 初始化viewPager
	private void initViewPager() {
		viewList = new ArrayList<View>();
		viewList.add(vMyWhisper);
		viewList.add(vInbox);
		viewList.add(vOutbox);
		// List order sets the page positions: 0 compose, 1 inbox, 2 outbox, matching the tab
		// values and the onClick cases.
		pagerAdapter = new MyPagerAdapter(viewList);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(new MyPageListener());
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Each flag picks the pressed or plain background and an opaque ARGB text colour for one
	 * label; every caller passes exactly one true.
	 */
	private void setStyleTab(boolean selectTab1, boolean selectTab2,
			boolean selectTab3) {

		if (selectTab1) {
			tvMyWhisper
					.setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
			tvMyWhisper.setTextColor(0xFF53BDBD);
		} else {
			tvMyWhisper
					.setBackgroundResource(R.drawable.essence_knowledge_title_background);
			tvMyWhisper.setTextColor(0xFF767676);
		}

		if (selectTab2) {
			tvInbox.setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
			tvInbox.setTextColor(0xFF53BDBD);
		} else {
			tvInbox.setBackgroundResource(R.drawable.essence_knowledge_title_background);
			tvInbox.setTextColor(0xFF767676);
		}

		if (selectTab3) {
			tvOutbox.setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
			tvOutbox.setTextColor(0xFF53BDBD);
		} else {
			tvOutbox.setBackgroundResource(R.drawable.essence_knowledge_title_background);
			tvOutbox.setTextColor(0xFF767676);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back_activity: // 返回

			// Reports a cancelled result to the caller before closing.
			setResult(RESULT_CANCELED);
			finish();

			break;
		case R.id.tv_user_center_whisper_my_whisper: // 我的悄悄话
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tv_user_center_whisper_inbox:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.tv_user_center_whisper_outbox:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.btn_whisper_submit: // 提交

			String userName = etWhisperAcceptUserName.getText().toString();
			String title = etWhisperTitle.getText().toString();
			String content = etWhisperContent.getText().toString();

			boolean isBack = cbWhisperIsBack.isChecked();

			// Checks run in order, so only the first empty field among user name, title and
			// content is toasted, and nothing is sent.
			if (null == userName || "".equals(userName)
					|| userName.length() == 0) {
				Toast.makeText(UserCenterWhisperActivity.this, "请填写用户名",
						Toast.LENGTH_LONG).show();
			} else if (null == title || "".equals(title)
					|| title.length() == 0) {
				Toast.makeText(UserCenterWhisperActivity.this, "请填写标题",
						Toast.LENGTH_LONG).show();
			} else if (null == content || "".equals(content)
					|| content.length() == 0) {
				Toast.makeText(UserCenterWhisperActivity.this, "请填写内容",
						Toast.LENGTH_LONG).show();
			} else if (this.getSysCharsetStrLength(content) > 1500) {
				Toast.makeText(UserCenterWhisperActivity.this, "内容不能超过1500字",
						Toast.LENGTH_LONG).show();
			} else {
				// The checkbox becomes an int flag, 1 when checked and 0 otherwise.
				UserCenterSendWhisperHttp sendwHttp = new UserCenterSendWhisperHttp(
						this, userName, title, content, isBack ? 1 : 0);
				sendwHttp.sendWhispers();
			}

			break;
		}

	}

	// 停止更新
	private void onLoad() {
		// Tab 0 has no list, so there is nothing to stop.
		if (tab == 0) {
		} else if (tab == 1) {
			nhlvInbox.stopLoadMore();
		} else if (tab == 2) {
			nhlvOutbox.stopLoadMore();
		}

	}

	@Override
	public void onLoadMore() {
		// Posting with zero delay defers the fetch to a later pass of the UI message loop instead
		// of running it inside the list's callback.
		mListHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (tab == 0) {
				} else if (tab == 1) {
					// setMore(true) is set before the request on each load-more so the helper
					// treats it as a further page; the compose tab has no list and is ignored.
					inBoxWhisperhttp.setMore(true);
					inBoxWhisperhttp.getInboxHowWhispers();
				} else if (tab == 2) {
					outBoxWhisperhttp.setMore(true);
					outBoxWhisperhttp.getOutboxHowWhispers();

				}

				// Stops the load-more footer in the same run, straight after the request has been
				// started, not when its reply arrives.
				onLoad();
			}
		}, 0);

	}

	/**
	 * 获取字符串字节长度 UTF-8下一个中文是3个字节长度
	 */
	private int getSysCharsetStrLength(String txt) {

		int length = 0;
		try {
			// On the fallback path the plain char count is used, which counts each Chinese
			// character as 1 instead of 3.
			length = txt.getBytes("utf-8").length;
		} catch (UnsupportedEncodingException e) {

			length = txt.length();
		}
		return length;
	}

	/**
	 * These public accessors let other code read or re-arm flagMyWhisper, so the next selection of
	 * page 0 fetches the counts again.
	 */
	public boolean isFlagMyWhisper() {
		return flagMyWhisper;
	}

	public void setFlagMyWhisper(boolean flagMyWhisper) {
		this.flagMyWhisper = flagMyWhisper;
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
			// Each page follows the same pattern: record the position, highlight its label, then
			// fetch only if its flag is still set.
			if (position == 0) {
				tab = 0;
				setStyleTab(true, false, false);

				if (flagMyWhisper) {
					flagMyWhisper = false;
					getHowWhisperHttp.getHowWhispers();
				}

			} else if (position == 1) {
				tab = 1;
				setStyleTab(false, true, false);

				if (flagInbox) {
					flagInbox = false;
					inBoxWhisperhttp.getInboxHowWhispers();
				}

			} else if (position == 2) {
				tab = 2;
				setStyleTab(false, false, true);

				if (flagOutbox) {
					flagOutbox = false;
					outBoxWhisperhttp.getOutboxHowWhispers();
				}

			}
		}
	}

}
