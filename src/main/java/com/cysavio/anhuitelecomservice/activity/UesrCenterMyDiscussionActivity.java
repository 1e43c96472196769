/*
 * Shows the user's posts on two swipeable pages, published posts and replies, with two tab labels
 * above them. Each page is its own inflated copy of the same list layout. onCreate binds and
 * inflates the views, sets the title, wires the clicks and installs the pager adapter and
 * listener. Only then does it ask UserCenterPublishDiscussionHttp to load data into both list
 * views. Tapping a label moves the pager, and the page listener recolours the labels, so the
 * highlight follows both taps and swipes. The StatService calls in onResume and onPause report
 * page visits.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.UserCenterPublishDiscussionHttp;
import com.cysavio.anhuitelecomservice.util.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 个人中心我的帖子
 * 
 */
public class UesrCenterMyDiscussionActivity extends Activity implements
		View.OnClickListener {
	private ImageButton imgBtnBack;
	private TextView tvTitle;

	/**
	 * 已发布布局及其中的组件
	 */
	private TextView tvPublished;
	private ListView lvPublished;
	private View vPublished;

	/**
	 * 回复布局及其中的组件
	 */
	private TextView tvReply;
	private ListView lvReply;
	private View vReply;

	/**
	 * 导航栏viewpager
	 */
	private ViewPager viewpager;
	/**
	 * The order of this list sets the page indices used elsewhere: 0 is published, 1 is replies.
	 */
	private List<View> viewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_my_discussion_layout);
		findViews();
		init();
		click();
		viewpagerAdapter();
		getDisucussion();
	}

	private void findViews() {
		imgBtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);

		tvPublished = (TextView) findViewById(R.id.tv_user_center_my_discussion_published_discussion);
		tvReply = (TextView) findViewById(R.id.tv_user_center_my_discussion_reply_discussion);

		/**
		 * 导航栏viewpager
		 */
		viewpager = (ViewPager) findViewById(R.id.tv_user_center_my_discussion_viewpager);

		/**
		 * 获得layoutinflater服务
		 */
		LayoutInflater inflater = LayoutInflater.from(this);

		/**
		 * 已发布的布局
		 */
		vPublished = inflater.inflate(R.layout.user_center_my_discussion_view_layout, null);
		// Both pages inflate the same layout and share one list id. So each ListView is looked up
		// inside its own inflated root, not through the activity, which would not find views that
		// are not attached yet.
		lvPublished = (ListView) vPublished
				.findViewById(R.id.user_center_my_discussion_listView);

		/**
		 * 回复的布局
		 */
		vReply = inflater.inflate(R.layout.user_center_my_discussion_view_layout, null);
		// This second inflation gives a separate ListView instance even though the id is the same
		// as the first.
		lvReply = (ListView) vReply
				.findViewById(R.id.user_center_my_discussion_listView);
	}

	private void init() {
		tvTitle.setText("我的帖子");
	}
	
	private void getDisucussion() {
		// Both list views are handed to the request so it can fill each page separately.
		UserCenterPublishDiscussionHttp ucpdHttp = new UserCenterPublishDiscussionHttp(UesrCenterMyDiscussionActivity.this, lvPublished, lvReply);
		ucpdHttp.getDiscussion();
	}

	private void click() {
		imgBtnBack.setOnClickListener(this);

		tvPublished.setOnClickListener(this);
		tvReply.setOnClickListener(this);
	}

	/**
	 * ViewPager的设置
	 */
	private void viewpagerAdapter() {

		// 将需要的view添加到List集合中去
		viewList = new ArrayList<View>();
		viewList.add(vPublished);
		viewList.add(vReply);

		// ViewPager的适配器
		viewpager.setAdapter(new MyPagerAdapter(viewList));

		// ViewPager的监听事件
		viewpager.setOnPageChangeListener(new MyPageListener());
	}

	/**
	 * viewpager的监听事件
	 * 
	 */
	class MyPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * 选中页面后切换标题的背景和文字颜色
		 */
		@Override
		public void onPageSelected(int position) {
			// The label for the selected page gets the pressed background and the text colour
			// 0xff53bdbd. The other label gets the plain background and 0xff767676. Any other
			// position leaves both labels unchanged, and with two pages no other position occurs.
			if (position == 0) {
				tvPublished
						.setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
				tvReply.setBackgroundResource(R.drawable.essence_knowledge_title_background);

				tvPublished.setTextColor(0xff53bdbd);
				tvReply.setTextColor(0xff767676);
			} else if (position == 1) {
				tvPublished
						.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvReply.setBackgroundResource(R.drawable.essence_knowledge_title_background_press);

				tvPublished.setTextColor(0xff767676);
				tvReply.setTextColor(0xff53bdbd);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 处理单击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_activity:
			setResult(RESULT_CANCELED);
			this.finish();
			break;

		case R.id.tv_user_center_my_discussion_published_discussion:
			// setCurrentItem fires onPageSelected only when the page actually changes, which then
			// recolours the labels. Tapping the label of the page already showing changes nothing.
			viewpager.setCurrentItem(0);
			break;

		case R.id.tv_user_center_my_discussion_reply_discussion:
			viewpager.setCurrentItem(1);
			break;
		}
	}
	
	/**
	 * 百度移动统计
	 */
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
