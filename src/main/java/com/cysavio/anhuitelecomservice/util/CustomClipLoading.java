package com.cysavio.anhuitelecomservice.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;

/**
 * 加载进度条，进度为ClipDrawable的level（0-10000）
 * setmProgress可在子线程中调用，界面更新交给主线程
 */
public class CustomClipLoading extends ImageView {
	private static final int MAX_PROGRESS = 10000;
	private ClipDrawable clipDrawable;
	private int mProgress = 0;
	private Handler handler = new Handler(Looper.getMainLooper());

	public CustomClipLoading(Context context) {
		super(context);
		clipDrawable = new ClipDrawable(new ColorDrawable(Color.parseColor("#53bdbd")),
				Gravity.LEFT, ClipDrawable.HORIZONTAL);
		setImageDrawable(clipDrawable);
	}

	public int getmProgress() {
		return mProgress;
	}

	public void setmProgress(int progress) {
		mProgress = Math.min(progress, MAX_PROGRESS);
		handler.post(new Runnable() {
			@Override
			public void run() {
				clipDrawable.setLevel(mProgress);
			}
		});
	}
}
