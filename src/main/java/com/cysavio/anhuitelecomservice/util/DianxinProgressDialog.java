package com.cysavio.anhuitelecomservice.util;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.R;

/**
 * 电信加载对话框
 */
public class DianxinProgressDialog {
	private Dialog popDialog;
	private CustomClipLoading customClipLoading;

	public DianxinProgressDialog(Context context) {
		popDialog = new Dialog(context, R.style.base_dialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		customClipLoading = new CustomClipLoading(context);
		layout.addView(customClipLoading, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 20));
		TextView tvLoading = new TextView(context);
		tvLoading.setText("加载中…");
		layout.addView(tvLoading);
		popDialog.setContentView(layout);
	}

	/**
	 * 重置进度并显示对话框，可重复调用
	 */
	public void iniDialog() {
		customClipLoading.setmProgress(0);
		popDialog.show();
	}

	public Dialog getPopDialog() {
		return popDialog;
	}

	public CustomClipLoading getCustomClipLoading() {
		return customClipLoading;
	}
}
