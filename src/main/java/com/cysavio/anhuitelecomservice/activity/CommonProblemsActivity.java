/*
 * Shows common problems in three swipeable pages (mobile, broadband, iTV), each with its own
 * NoHeaderListView filled by its own CommonProblemsHttp loader, and each loader is created only
 * the first time its page is selected. onPageSelected sets the shared tab index, starts that first
 * load and highlights the matching header. Every load-more request from any list comes to this
 * activity, which uses tab to pick the loader to fetch more and the list whose loading indicator
 * to stop. Tapping a row builds a URL from the application base URL, a fixed path and the row's
 * problem id, then opens it in PublicWebActivity.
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
import com.cysavio.anhuitelecomservice.http.CommonProblemsHttp;
import com.cysavio.anhuitelecomservice.util.MyPagerAdapter;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题类
 *
 */
public class CommonProblemsActivity extends Activity implements
        View.OnClickListener, NoHeaderListView.INListViewListener {
    // 手机头标题
    private TextView tvMoveProblems;
    // 宽带头标题
    private TextView tvBroadbandProblems;
    // iTV头标题
    private TextView tviTVProblems;
    // ViewPager控件
    private ViewPager viewpager;
    // 返回按钮
    private ImageButton imgBtnBack;
    /**
     * Header title text, set once in init.
     */
    private TextView tvTitle;
    // view集合
    private List<View> viewList = new ArrayList<View>();
    // 移动常见问题的view
    private View vMoveProblems;
    // 移动常见问题的ListView
    private NoHeaderListView lvMoveProblems;
    // 宽带常见问题的view
    private View vBroadbandProblems;
    // 宽带常见问题的listview
    private NoHeaderListView lvBroadbandProblems;
    // iTV常见问题的view
    private View viTVProblems;
    // iTV常见问题的listview
    private NoHeaderListView lviTVProblems;
    // 获取常见问题的接口
    private CommonProblemsHttp commonProblemsHttpMove;
    /**
     * The broadband and iTV loaders, like the mobile one, stay null until their page is first
     * selected and are then reused for load-more.
     */
    private CommonProblemsHttp commonProblemsHttpBroadband;
    private CommonProblemsHttp commonProblemsHttpITV;

    /**
     * Each flag is true until its page's first fetch starts. It is cleared before the fetch so
     * that selecting the page again does not replace the loader and restart from the beginning.
     */
    private boolean falgBroadbandProblems = true;
    private boolean flagiTVProblems = true;
    private boolean flagMove = true;
    /**
     * A directly constructed instance, used here only for getUrl() as the base of each answer
     * link.
     */
    private AHTSApplication ahtsApplication = new AHTSApplication();
    /**
     * Relative answer path: the base URL goes before it and the problem id after it, e.g. base +
     * "home/android/answer.htm?problemId=" + "57".
     */
    private String url = "home/android/answer.htm?problemId=";

    // 记录游标的位置
    private int tab = 0;
    /**
     * Created in init on the main thread, so runnables posted here run on the UI thread.
     */
    private Handler mListHandler;

    /**
     * @说明： 实例化一个activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init and click use the views findViews assigns, and viewpagerAdapter
        // comes last so its page selection fires after the lists have their listeners.
        setContentView(R.layout.common_problems_activity_layout);
        findViews();
        init();
        click();
        viewpagerAdapter();
    }

    /**
     * @說明 findViewById
     */
    private void findViews() {
        imgBtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
        tvTitle = (TextView) findViewById(R.id.activity_title_tv);
        tvMoveProblems = (TextView) findViewById(R.id.tv_common_problems_layout_move);
        tvBroadbandProblems = (TextView) findViewById(R.id.tv_common_problems_layout_broadband);
        tviTVProblems = (TextView) findViewById(R.id.tv_common_problems_layout_itv);
        viewpager = (ViewPager) findViewById(R.id.common_problems_layout_viewpager);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The same page layout is inflated three times. Each list is looked up inside its own
        // inflated view because all three share one id and are not yet in the activity's view
        // tree.
        vMoveProblems = inflater.inflate(R.layout.common_problems_view_layout,
                null);
        lvMoveProblems = (NoHeaderListView) vMoveProblems.findViewById(
                R.id.common_problems_view_layout_listview);
        vBroadbandProblems = inflater.inflate(
                R.layout.common_problems_view_layout, null);
        lvBroadbandProblems = (NoHeaderListView) vBroadbandProblems
                .findViewById(R.id.common_problems_view_layout_listview);
        viTVProblems = inflater.inflate(R.layout.common_problems_view_layout,
                null);
        lviTVProblems = (NoHeaderListView) viTVProblems
                .findViewById(R.id.common_problems_view_layout_listview);

    }

    /**
     * Wires the back button and the three header tabs to onClick, and gives each list a row-click
     * handler that opens the answer page.
     */
    private void click() {
        imgBtnBack.setOnClickListener(this);
        tvMoveProblems.setOnClickListener(this);
        tvBroadbandProblems.setOnClickListener(this);
        tviTVProblems.setOnClickListener(this);
        lvMoveProblems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The clicked position indexes the loader's id list directly, so rows must stay in
                // the same order as getId(). For example, the third row opens base + url +
                // getId().get(2).
                toPublicActivity(ahtsApplication.getUrl() + url
                                + commonProblemsHttpMove.getId().get(position),
                        "移动常见问题");
            }
        });
        lvBroadbandProblems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                toPublicActivity(ahtsApplication.getUrl() + url
                                + commonProblemsHttpBroadband.getId().get(position),
                        "宽带常见问题");
            }
        });
        lviTVProblems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                toPublicActivity(
                        ahtsApplication.getUrl() + url
                                + commonProblemsHttpITV.getId()
                                .get(position), "iTV常见问题");

            }
        });
    }

    /**
     * 跳转到常见问题网页界面
     */
    private void toPublicActivity(String url, String title) {
        // Opens PublicWebActivity with the full answer URL under "webUrl" and the tab's label
        // under "title".
        Intent intent = new Intent(CommonProblemsActivity.this,
                PublicWebActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * @说明： 常见问题中固定变量的初始化
     */
    private void init() {
        // 设置头标题文字的显示内容
        tvTitle.setText(R.string.common_problems_title);
        // Binds to the main looper because init runs inside onCreate.
        mListHandler = new Handler();
        // 设置listview的上拉加载可用
        lvMoveProblems.setPullLoadEnable(true);
        // All three lists share this activity as listener, so onLoadMore cannot tell which list
        // fired and relies on tab instead.
        lvMoveProblems.setNListViewListener(this);
        lvBroadbandProblems.setPullLoadEnable(true);
        lvBroadbandProblems.setNListViewListener(this);
        lviTVProblems.setPullLoadEnable(true);
        lviTVProblems.setNListViewListener(this);
    }

    /**
     * @說明 获取移动常见问题
     */
    private void getMoveProblems() {
        // Each call builds a new loader and replaces the old one. The first-load flags limit this
        // to once per tab. The loader is handed the list and the activity along with its category
        // label.
        commonProblemsHttpMove = new CommonProblemsHttp("移动", lvMoveProblems,
                this);
        commonProblemsHttpMove.getCommonProblem();
    }

    /**
     * 获取宽带的常见问题
     */
    private void getBroadbandProblems() {
        commonProblemsHttpBroadband = new CommonProblemsHttp("宽带",
                lvBroadbandProblems, this);
        commonProblemsHttpBroadband.getCommonProblem();
    }

    /**
     * @說明 获取iTV的常见问题
     */
    private void getITVProblems() {
        commonProblemsHttpITV = new CommonProblemsHttp("iTV", lviTVProblems,
                this);
        commonProblemsHttpITV.getCommonProblem();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_activity:
                // Reports RESULT_CANCELED to any caller before closing.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_common_problems_layout_move:
                // Header taps only change the page. Loading and highlighting happen in
                // onPageSelected, which the page change triggers.
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_common_problems_layout_broadband:
                viewpager.setCurrentItem(1);
                break;
            case R.id.tv_common_problems_layout_itv:
                viewpager.setCurrentItem(2);
                break;

            default:
                break;
        }
    }

    /**
     * @說明 初始化viewpager
     */
    private void viewpagerAdapter() {
        // Add order sets the page indexes (0 mobile, 1 broadband, 2 iTV) that onClick,
        // onPageSelected and onLoadMore all assume.
        viewList.add(vMoveProblems);
        viewList.add(vBroadbandProblems);
        viewList.add(viTVProblems);
        viewpager.setAdapter(new MyPagerAdapter(viewList));
        viewpager.setOnPageChangeListener(new MyPageListener());
        // The pager starts at item 0, so moving to item 1 with the listener already set fires
        // onPageSelected(1). Broadband therefore loads first, and mobile loads only when the user
        // reaches page 0.
        viewpager.setCurrentItem(1);
    }

    /**
     * 页卡切换监听
     */
    class MyPageListener implements ViewPager.OnPageChangeListener {

        /**
         * Only page selection matters here, so the scroll callbacks are left empty.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each branch records the tab, starts that page's first fetch if it has not started
            // yet, and then restyles the headers. The chosen tab gets the pressed background and
            // color 0x53bdbd, and the other two get the normal background and gray 0x767676.
            if (position == 0) {
                tab = 0;
                if (flagMove) {
                    flagMove = false;
                    getMoveProblems();
                }
                tvMoveProblems
                        .setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
                tvBroadbandProblems
                        .setBackgroundResource(R.drawable.essence_knowledge_title_background);
                tviTVProblems
                        .setBackgroundResource(R.drawable.essence_knowledge_title_background);
                tvMoveProblems.setTextColor(Color.rgb(0x53, 0xbd, 0xbd));
                tvBroadbandProblems.setTextColor(Color.rgb(0x76, 0x76, 0x76));
                tviTVProblems.setTextColor(Color.rgb(0x76, 0x76, 0x76));
            } else if (position == 1) {
                tab = 1;
                if (falgBroadbandProblems) {
                    falgBroadbandProblems = false;
                    getBroadbandProblems();
                }
                tvMoveProblems
                        .setBackgroundResource(R.drawable.essence_knowledge_title_background);
                tvBroadbandProblems
                        .setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
                tviTVProblems
                        .setBackgroundResource(R.drawable.essence_knowledge_title_background);
                tvMoveProblems.setTextColor(Color.rgb(0x76, 0x76, 0x76));
                tvBroadbandProblems.setTextColor(Color.rgb(0x53, 0xbd, 0xbd));
                tviTVProblems.setTextColor(Color.rgb(0x76, 0x76, 0x76));
            } else if (position == 2) {
                tab = 2;
                if (flagiTVProblems) {
                    flagiTVProblems = false;
                    getITVProblems();
                }
                tvMoveProblems
                        .setBackgroundResource(R.drawable.essence_knowledge_title_background);
                tvBroadbandProblems
                        .setBackgroundResource(R.drawable.essence_knowledge_title_background);
                tviTVProblems
                        .setBackgroundResource(R.drawable.essence_knowledge_title_background_press);
                tvMoveProblems.setTextColor(Color.rgb(0x76, 0x76, 0x76));
                tvBroadbandProblems.setTextColor(Color.rgb(0x76, 0x76, 0x76));
                tviTVProblems.setTextColor(Color.rgb(0x53, 0xbd, 0xbd));
            }
        }

    }

    /**
     * Stops the load-more indicator on whichever list matches tab. Any value outside 0–2 leaves
     * every list unchanged.
     */
    private void onLoad() {
        if (tab == 0) {
            lvMoveProblems.stopLoadMore();
        } else if (tab == 1) {
            lvBroadbandProblems.stopLoadMore();
        } else if (tab == 2) {
            lviTVProblems.stopLoadMore();
        }
    }

    @Override
    public void onLoadMore() {
        // A delay of 0 still defers the work to a later pass of the main message loop, after the
        // list's current callback returns.
        mListHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (tab == 0) {
                    // setMore(true) is set before the request so the loader treats it as a
                    // load-more request.
                    commonProblemsHttpMove.setMore(true);
                    commonProblemsHttpMove.getCommonProblem();
                } else if (tab == 1) {
                    commonProblemsHttpBroadband.setMore(true);
                    commonProblemsHttpBroadband.getCommonProblem();
                } else if (tab == 2) {
                    commonProblemsHttpITV.setMore(true);
                    commonProblemsHttpITV.getCommonProblem();
                }
                // Called in the same runnable, straight after the request is issued, and it reads
                // tab at that moment.
                onLoad();

            }
        }, 0);
    }

    /**
     * 百度统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // StatService.onResume and onPause are called in pairs so the statistics library can time
        // each visit to this screen.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
