package com.cysavio.anhuitelecomservice.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 没有下拉刷新头的列表，底部“加载更多”：滑到底部或点击时通知监听者
 */
public class NoHeaderListView extends ListView implements AbsListView.OnScrollListener {
	private INListViewListener mListViewListener;
	private TextView footerView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public NoHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = new TextView(context);
		footerView.setPadding(0, 20, 0, 20);
		footerView.setGravity(android.view.Gravity.CENTER);
		footerView.setText("加载更多");
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		super.setOnScrollListener(this);
	}

	/**
	 * 是否显示“加载更多”
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable && getFooterViewsCount() == 0) {
			addFooterView(footerView, null, false);
		} else if (!enable) {
			removeFooterView(footerView);
		}
	}

	/**
	 * 加载结束，恢复底部状态
	 */
	public void stopLoadMore() {
		mPullLoading = false;
		footerView.setText("加载更多");
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			footerView.setText("正在加载…");
			mListViewListener.onLoadMore();
		}
	}

	public void setNListViewListener(INListViewListener listener) {
		mListViewListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getFirstVisiblePosition() > 0) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 加载更多的监听
	 */
	public interface INListViewListener {
		void onLoadMore();
	}
}
