/*
 * Shows article lists in four swipeable tabs, each page an inflated copy of the same list layout
 * with its own load-more list. Swiping or tapping a header selects a page; onPageSelected marks
 * that page in tab, highlights its header and, on the page's first visit only, creates its
 * EssenceKnowledgeHttp loader and requests data. Load-more events from all four lists reach
 * onLoadMore, which uses tab to pick the loader to call and the list to stop. Item taps take the
 * article id at the tapped position from that page's loader, open PublicWebActivity on a URL built
 * from it and report a view.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.EssenceKnowledgeAddSeeNoHttp;
import com.cysavio.anhuitelecomservice.http.EssenceKnowledgeHttp;
import com.cysavio.anhuitelecomservice.modle.EssenceKnowledge;
import com.cysavio.anhuitelecomservice.util.MyPagerAdapter;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class EssenceKnowledgeActivity extends Activity implements View.OnClickListener, NoHeaderListView.INListViewListener{

	private TextView tvTitle;
	private ImageButton imgBtnBack;
	private TextView tvEssenceKnowledgeMobile;
	private TextView tvBroadbandTv;
	private TextView tvCampusBroadband;
	private TextView tvBroadband;
	private ViewPager viewpager;
	/**
	 * Page order here fixes the page index used everywhere else: 0 mobile, 1 broadband TV, 2
	 * campus broadband, 3 broadband.
	 */
	private List<View> viewList = new ArrayList<View>();
	private NoHeaderListView lvEssenceKnowledgeMobile;
	private NoHeaderListView lvBroadbandTv;
	private NoHeaderListView lvCampusBroadband;
	private NoHeaderListView lvBroadband;
	private View vEssenceKnowledgeMobile;
	private View vBroadbandTv;
	private View vCampusBroadband;
	private View vBroadband;
	List<EssenceKnowledge> essenceKnowledge = new ArrayList<EssenceKnowledge>();
	private Handler mListHandler;
	/**
	 * Each of these four flags starts true and is cleared on the first selection of its page, so
	 * each loader is created and first asked for data only once.
	 */
	private boolean flagBroadbandTv = true;
	private boolean flagCampusBroadband = true;
	private boolean flagBroadband = true;
	private boolean flagMoblie = true;
	/**
	 * Each of these four loaders stays null until its page is first selected; the item click and
	 * load-more handlers read them.
	 */
	private EssenceKnowledgeHttp essenceKnowledgeHttpMoblie;
	private EssenceKnowledgeHttp essenceKnowledgeHttpTV;
	private EssenceKnowledgeHttp essenceKnowledgeHttpCampusBroadband;
	private EssenceKnowledgeHttp essenceKnowledgeHttpBroadband;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	/**
	 * Relative article path; the click handlers prefix ahtsApplication.getUrl() and append the id,
	 * so id "57" gives getUrl() + "home/android/article.htm?articleId=57".
	 */
	private String url = "home/android/article.htm?articleId=";
	/**
	 * Index of the last selected page. It starts at 0 and is changed only in onPageSelected.
	 */
	private int tab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: views must exist before the adapter is set, and the page
		// listener from viewpagerAdapter must be registered before init changes the page, or the
		// first page would never load.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.essence_knowledge_activity_layout);
		findViews();
		viewpagerAdapter();
		init();
		click();
	}
	
	/**
	 * All four pages inflate the same layout, so the list id repeats. Each list is therefore
	 * looked up inside its own inflated view, not through the activity.
	 */
	private void findViews(){
		imgBtnBack = (ImageButton)findViewById(R.id.btn_back_activity);
		tvTitle = (TextView)findViewById(R.id.activity_title_tv);
		tvEssenceKnowledgeMobile = (TextView)findViewById(R.id.essence_knowledge_layout_essence_knowledge_mobile);
		tvBroadbandTv = (TextView)findViewById(R.id.essence_knowledge_essence_knowledge_broadband_tv);
		tvCampusBroadband = (TextView)findViewById(R.id.essence_knowledge_layout_essence_knowledge_campus_broadband);
		tvBroadband = (TextView)findViewById(R.id.essence_knowledge_layout_essence_knowledge_broadband);
		viewpager = (ViewPager)findViewById(R.id.essence_knowledge_layout_viewpager);
		
		LayoutInflater inflater=LayoutInflater.from(this); 
		vEssenceKnowledgeMobile = inflater.inflate(R.layout.essence_knowledge_layout, null);
		lvEssenceKnowledgeMobile = (NoHeaderListView)vEssenceKnowledgeMobile.findViewById(R.id.essence_knowledge_layout_listview);
		vBroadbandTv = inflater.inflate(R.layout.essence_knowledge_layout, null);
		lvBroadbandTv = (NoHeaderListView)vBroadbandTv.findViewById(R.id.essence_knowledge_layout_listview);
		vCampusBroadband = inflater.inflate(R.layout.essence_knowledge_layout, null);
		lvCampusBroadband = (NoHeaderListView)vCampusBroadband.findViewById(R.id.essence_knowledge_layout_listview);
		vBroadband = inflater.inflate(R.layout.essence_knowledge_layout, null);
		lvBroadband = (NoHeaderListView)vBroadband.findViewById(R.id.essence_knowledge_layout_listview);

	}
	
	private void init(){
		tvTitle.setText("精华知识");
		// Created here on the main thread, so the Runnable posted in onLoadMore runs on the UI
		// thread.
		mListHandler = new Handler();
		
		lvEssenceKnowledgeMobile.setPullLoadEnable(true);
		// The activity is the one listener for all four lists, so onLoadMore cannot tell which
		// list fired and relies on tab instead.
		lvEssenceKnowledgeMobile.setNListViewListener(this);
		lvBroadbandTv.setPullLoadEnable(true);
		lvBroadbandTv.setNListViewListener(this);
		lvCampusBroadband.setPullLoadEnable(true);
		lvCampusBroadband.setNListViewListener(this);
		lvBroadband.setPullLoadEnable(true);
		lvBroadband.setNListViewListener(this);		
		
		//默认选中宽带栏目
		viewpager.setCurrentItem(3);
	}
	
	private void viewpagerAdapter(){
		viewList.add(vEssenceKnowledgeMobile);
		viewList.add(vBroadbandTv);
		viewList.add(vCampusBroadband);
		viewList.add(vBroadband);
		
		viewpager.setAdapter(new MyPagerAdapter(viewList));
		
		viewpager.setOnPageChangeListener(new MyPageListener());
	}
	
	private void click(){
		imgBtnBack.setOnClickListener(this);
		tvEssenceKnowledgeMobile.setOnClickListener(this);
		tvBroadbandTv.setOnClickListener(this);
		tvCampusBroadband.setOnClickListener(this);
		tvBroadband.setOnClickListener(this);

		lvEssenceKnowledgeMobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The same id at the tapped position serves as the URL suffix, as the id extra and
				// as the id whose view count is added.
				toPublicActivity(ahtsApplication.getUrl() + url+essenceKnowledgeHttpMoblie.getId().get(position), "移动精华知识", essenceKnowledgeHttpMoblie.getId().get(position));
				addLookNo(essenceKnowledgeHttpMoblie.getId().get(position));
			}
		});
		lvBroadbandTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toPublicActivity(ahtsApplication.getUrl() + url + essenceKnowledgeHttpTV.getId().get(position), "宽带电视精华知识", essenceKnowledgeHttpTV.getId().get(position));
				addLookNo(essenceKnowledgeHttpTV.getId().get(position));
			}
		});
		lvCampusBroadband.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toPublicActivity(ahtsApplication.getUrl() + url+essenceKnowledgeHttpCampusBroadband.getId().get(position), "校园宽带精华知识", essenceKnowledgeHttpCampusBroadband.getId().get(position));
				addLookNo(essenceKnowledgeHttpCampusBroadband.getId().get(position));
			}
		});
		lvBroadband.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toPublicActivity(ahtsApplication.getUrl() + url + essenceKnowledgeHttpBroadband.getId().get(position), "宽带精华知识", essenceKnowledgeHttpBroadband.getId().get(position));
				addLookNo(essenceKnowledgeHttpBroadband.getId().get(position));
			}
		});
	}
	
	/**
	 * Passes the page URL, header title and article id to PublicWebActivity as the extras
	 * "webUrl", "title" and "id".
	 */
	private void toPublicActivity(String url, String title, String id){
		Intent intent = new Intent(EssenceKnowledgeActivity.this, PublicWebActivity.class);
		intent.putExtra("webUrl", url);
		intent.putExtra("title", title);
		intent.putExtra("id", id);
		startActivity(intent);
	}
	
	//添加浏览次数
	private void addLookNo(String id){
		// A new request object is built for each tap, one per article id.
		EssenceKnowledgeAddSeeNoHttp essenceKnowledgeAddSeeNoHttp = new EssenceKnowledgeAddSeeNoHttp(id);
		essenceKnowledgeAddSeeNoHttp.addSeeNo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_activity:
			// The back button returns RESULT_CANCELED to any caller waiting for a result before
			// closing.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.essence_knowledge_layout_essence_knowledge_mobile:
			// Header taps only move the pager; loading and highlighting happen in onPageSelected
			// once the page changes.
			viewpager.setCurrentItem(0);
			break;
		case R.id.essence_knowledge_essence_knowledge_broadband_tv:
			viewpager.setCurrentItem(1);
			break;
		case R.id.essence_knowledge_layout_essence_knowledge_campus_broadband:
			viewpager.setCurrentItem(2);
			break;
		case R.id.essence_knowledge_layout_essence_knowledge_broadband:
			viewpager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}
	
	class MyPageListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Every branch does the same things for its own page: record the index in tab, load on
			// first visit, then give the selected header the pressed background and #53bdbd text
			// and the other three the plain background and #767676 text.
			if (position == 0) {
				tab = 0;
				if (flagMoblie) {
					flagMoblie = false;
					// The loader gets the list and this activity; later load-more calls reuse this
					// same object.
					essenceKnowledgeHttpMoblie = new EssenceKnowledgeHttp("移动精华知识", lvEssenceKnowledgeMobile, EssenceKnowledgeActivity.this);
					essenceKnowledgeHttpMoblie.getEssenceKnowledge();
				}
				tvEssenceKnowledgeMobile.setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
				tvBroadbandTv.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvCampusBroadband.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvBroadband.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvEssenceKnowledgeMobile.setTextColor(Color.parseColor("#53bdbd"));
				tvBroadbandTv.setTextColor(Color.parseColor("#767676"));
				tvCampusBroadband.setTextColor(Color.parseColor("#767676"));
				tvBroadband.setTextColor(Color.parseColor("#767676"));
			}else if (position == 1) {
				tab = 1;
				if (flagBroadbandTv) {
					flagBroadbandTv = false;
					essenceKnowledgeHttpTV = new EssenceKnowledgeHttp("宽带电视精华知识", lvBroadbandTv, EssenceKnowledgeActivity.this);
					essenceKnowledgeHttpTV.getEssenceKnowledge();
				}
				tvEssenceKnowledgeMobile.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvBroadbandTv.setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
				tvCampusBroadband.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvBroadband.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvEssenceKnowledgeMobile.setTextColor(Color.parseColor("#767676"));
				tvBroadbandTv.setTextColor(Color.parseColor("#53bdbd"));
				tvCampusBroadband.setTextColor(Color.parseColor("#767676"));
				tvBroadband.setTextColor(Color.parseColor("#767676"));
			}else if (position == 2) {
				tab = 2;
				if (flagCampusBroadband) {
					flagCampusBroadband = false;
					essenceKnowledgeHttpCampusBroadband = new EssenceKnowledgeHttp("校园宽带精华知识", lvCampusBroadband, EssenceKnowledgeActivity.this);
					essenceKnowledgeHttpCampusBroadband.getEssenceKnowledge();
				}
				tvEssenceKnowledgeMobile.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvBroadbandTv.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvCampusBroadband.setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
				tvBroadband.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvEssenceKnowledgeMobile.setTextColor(Color.parseColor("#767676"));
				tvBroadbandTv.setTextColor(Color.parseColor("#767676"));
				tvCampusBroadband.setTextColor(Color.parseColor("#53bdbd"));
				tvBroadband.setTextColor(Color.parseColor("#767676"));
			}else if (position == 3) {
				tab = 3;
				if (flagBroadband) {
					flagBroadband = false;
					essenceKnowledgeHttpBroadband = new EssenceKnowledgeHttp("宽带精华知识", lvBroadband, EssenceKnowledgeActivity.this);
					essenceKnowledgeHttpBroadband.getEssenceKnowledge();
				}
				tvEssenceKnowledgeMobile.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvBroadbandTv.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvCampusBroadband.setBackgroundResource(R.drawable.essence_knowledge_title_background);
				tvBroadband.setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
				tvEssenceKnowledgeMobile.setTextColor(Color.parseColor("#767676"));
				tvBroadbandTv.setTextColor(Color.parseColor("#767676"));
				tvCampusBroadband.setTextColor(Color.parseColor("#767676"));
				tvBroadband.setTextColor(Color.parseColor("#53bdbd"));
			}
		}
	}

	/**
	 * Stops the load-more state on the list of the current tab. The else branch covers tab 3 and
	 * any other value.
	 */
	private void onLoad() {
		if (tab == 0) {
			lvEssenceKnowledgeMobile.stopLoadMore();
		}else if (tab == 1) {
			lvBroadbandTv.stopLoadMore();
		}else if (tab == 2) {
			lvCampusBroadband.stopLoadMore();
		}else {
			lvBroadband.stopLoadMore();
		}
	}
	
	@Override
	public void onLoadMore() {
		// A delay of 0 still posts the work to the message queue, so it runs after the current
		// callback returns, not inside it.
		mListHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (tab == 0) {
					// Each branch calls setMore(true) on the current tab's loader before asking it
					// for data again.
					essenceKnowledgeHttpMoblie.setMore(true);
					essenceKnowledgeHttpMoblie.getEssenceKnowledge();
				}else if (tab == 1) {
					essenceKnowledgeHttpTV.setMore(true);
					essenceKnowledgeHttpTV.getEssenceKnowledge();
				}else if (tab == 2) {
					essenceKnowledgeHttpCampusBroadband.setMore(true);
					essenceKnowledgeHttpCampusBroadband.getEssenceKnowledge();
				}else {
					essenceKnowledgeHttpBroadband.setMore(true);
					essenceKnowledgeHttpBroadband.getEssenceKnowledge();
				}
				// Runs right after the request call returns, whether or not the loader has
				// finished its work.
				onLoad();
			}
		}, 0);//后面的参数是延时的设置的为0，如果设大于0就有延时加载效果
	}
	
	/**
     * 百度统计SDK 
     */
    @Override
    protected void onResume() {
        // StatService.onResume and onPause are each called after super, so every resume report is
        // followed by a matching pause report.
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
