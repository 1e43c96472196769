package com.cysavio.anhuitelecomservice.util.wxutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.util.ToastUtil;

/**
 * 微信分享对话框：把文字和链接交给微信
 */
public class WXShareDialog {
	private static final String WX_PACKAGE = "com.tencent.mm";
	private Context context;
	private Activity activity;
	private Dialog popShareDialog;

	public WXShareDialog(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * 弹出分享对话框
	 * @param type 1网页 2网速测试 3路由器配置 4个人中心
	 */
	public void alertShareDialog(final String text, final String url, int type) {
		popShareDialog = new Dialog(context, R.style.bottom_dialog);
		popShareDialog.setContentView(R.layout.wx_share_dialog_layout);
		Button btnFriend = (Button) popShareDialog.findViewById(R.id.btn_wx_share_friend);
		Button btnCancel = (Button) popShareDialog.findViewById(R.id.btn_wx_share_cancel);
		btnFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToWX(url == null ? text : text + " " + url);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popShareDialog.dismiss();
			}
		});
		popShareDialog.show();
	}

	/**
	 * 分享到微信，没有安装微信时提示
	 */
	private void shareToWX(String content) {
		try {
			context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			ToastUtil.showMessage(context, "您还没有安装微信");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(WX_PACKAGE);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivity(intent);
	}

	public Dialog getPopShareDialog() {
		return popShareDialog;
	}
}
