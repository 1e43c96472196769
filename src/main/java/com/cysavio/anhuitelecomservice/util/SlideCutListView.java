package com.cysavio.anhuitelecomservice.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可以左右滑动删除行的ListView：一行滑过列表宽度的三分之一就通知RemoveListener
 */
public class SlideCutListView extends ListView {
	/** 是否刚滑过一行 */
	public static boolean isSlide = false;
	/** 最近滑动的一行 */
	public static View itemView;

	private RemoveListener mRemoveListener;
	private int slidePosition; // 滑动的行位置
	private int downX;
	private int downY;
	private int mTouchSlop;
	private boolean isSliding = false; // 正在左右滑动

	public SlideCutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.mRemoveListener = removeListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isSliding = false;
			downX = (int) event.getX();
			downY = (int) event.getY();
			slidePosition = pointToPosition(downX, downY);
			if (slidePosition != INVALID_POSITION) {
				itemView = getChildAt(slidePosition - getFirstVisiblePosition());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (slidePosition != INVALID_POSITION && Math.abs(event.getX() - downX) > mTouchSlop
					&& Math.abs(event.getY() - downY) < mTouchSlop) {
				isSliding = true;
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isSliding) {
			int x = (int) ev.getX();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				itemView.scrollTo(downX - x, 0); // 行跟着手指移动
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isSliding = false;
				itemView.scrollTo(0, 0);
				if (Math.abs(x - downX) > getWidth() / 3 && mRemoveListener != null) {
					isSlide = true;
					mRemoveListener.removeItem(slidePosition);
				}
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 滑动删除的监听
	 */
	public interface RemoveListener {
		void removeItem(int position);
	}
}
