/*
 * Screen for the router the phone is connected to over Wi-Fi: it shows the SSID, brand, model and
 * network type, and offers one-key setup, changing settings, factory reset and a network test. The
 * router model arrives asynchronously: RouterInfosUtil posts it to mHandler, which stores it in
 * routerType and sets isUnsupported. Until then routerType is empty. Each action handler checks
 * isUnsupported and Wi-Fi state before it starts a settings activity, a reset dialog or an HTTP
 * client. Those clients report back through the same mHandler.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.NetworkTestHttp;
import com.cysavio.anhuitelecomservice.http.router.DLinkRouterHttp;
import com.cysavio.anhuitelecomservice.http.router.FASTRouterHttp;
import com.cysavio.anhuitelecomservice.http.router.MercuryRouterHttp;
import com.cysavio.anhuitelecomservice.http.router.NetCoreRouterHttp;
import com.cysavio.anhuitelecomservice.http.router.TendaRouterHttp;
import com.cysavio.anhuitelecomservice.http.router.TpLinkRouterHttp;
import com.cysavio.anhuitelecomservice.util.PhoneInfos;
import com.cysavio.anhuitelecomservice.util.ToastUtil;
import com.cysavio.anhuitelecomservice.util.routerUtil.RouterEncodeAuthorization;
import com.cysavio.anhuitelecomservice.util.routerUtil.RouterInfosUtil;
import com.cysavio.anhuitelecomservice.util.routerUtil.RouterManager;
import com.cysavio.anhuitelecomservice.util.routerUtil.WifiSettingDialog;

public class SettingRouterActivity extends Activity{
	private ImageButton imbtnBack;
	/**
	 * The factory-reset dialog is kept as a field so that mHandler can dismiss it when it receives
	 * message 3; the other dialogs are local variables.
	 */
	private Dialog popDialog;
	private RelativeLayout rlResetRouter, rlSettingRouter, rlInitRouter, rlNetworkTest;
	private TextView tvSsidRouter, tvRouterBrand, tvRouterType, tvTitle, tvNetWorkEnv;
	/**
	 * Start as empty strings, so every check against routerType before message 9 arrives runs
	 * without a null check.
	 */
	private String routerType = "", ssid = "";
	/**
	 * Set only by message 9, when the reported model equals "未知"; while false, the three router
	 * actions go ahead even if no model has arrived yet.
	 */
	private boolean isUnsupported = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_router_setting_select_layout);
		// Views must be bound before getRouterType, which writes the SSID into tvSsidRouter.
		findView();
		// Starts the model lookup; the result comes back later on mHandler, not as a return value.
		getRouterType();//获得路由器类型
		init();
		setListenersForNetworkTest();//设置监听器
		setListeners();
	}

	private void init() {
		tvTitle.setText("路由器配置");
		tvNetWorkEnv.setText(new PhoneInfos(this).getCurrentNetworkType());
	}

	private void setListenersForNetworkTest() {
		//返回按钮
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		//网络测试
		rlNetworkTest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneInfos phoneInfos = new PhoneInfos(SettingRouterActivity.this);
				String newworkType = phoneInfos.getCurrentNetworkType();
				// The network type decides the path: no network and mobile data each give a fixed
				// message shown through message 20; only Wi-Fi runs the HTTP test. If none of the
				// branches match, nothing happens.
				if ("未知".equals(newworkType) || "无".equals(newworkType)) {
					mHandler.obtainMessage(20, "当前无网络可用").sendToTarget();
				} else if ("2G".equals(newworkType) || "3G".equals(newworkType) || "4G".equals(newworkType)) {
					mHandler.obtainMessage(20, "当前" + newworkType + "网络可用").sendToTarget();
				} else if (PhoneInfos.isOpenWifi(SettingRouterActivity.this)) {
					NetworkTestHttp networkTestHttp = new NetworkTestHttp(SettingRouterActivity.this, mHandler);
					networkTestHttp.startNetworkTest();
				}
			}
		});
	}

	private void setListeners() {
		//一键配置
		rlInitRouter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each router action first offers to submit the model if it is unknown, then asks
				// the user to turn on Wi-Fi if it is off.
				if (isUnsupported) {
					alertDialogSubmitRouterType();
				} else {
					if (PhoneInfos.isOpenWifi(SettingRouterActivity.this)) {
						// The action string is passed to RouterSettingActivity as the
						// "resetOrSetting" extra.
						toSettingRouter("yijianpeizhi");
					} else {
						WifiSettingDialog wifiDialog = new WifiSettingDialog(
								SettingRouterActivity.this, SettingRouterActivity.this);
						wifiDialog.alertDialogToSettingWifi();
					}
				}
			}
		});

		//修改配置
		rlSettingRouter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isUnsupported) {
					alertDialogSubmitRouterType();
				} else {
					if (PhoneInfos.isOpenWifi(SettingRouterActivity.this)) {
						toSettingRouter("yijianxiugai");
					} else {
						WifiSettingDialog wifiDialog = new WifiSettingDialog(
								SettingRouterActivity.this, SettingRouterActivity.this);
						wifiDialog.alertDialogToSettingWifi();
					}
				}
			}
		});

		//恢复出厂设置
		rlResetRouter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isUnsupported) {
					alertDialogSubmitRouterType();
				} else {
					if (PhoneInfos.isOpenWifi(SettingRouterActivity.this)) {
						// initDialog must run before alertDialog, because alertDialog looks up its
						// views inside the dialog that initDialog creates.
						initDialog();
						alertDialog();
					} else {
						WifiSettingDialog wifiDialog = new WifiSettingDialog(
								SettingRouterActivity.this, SettingRouterActivity.this);
						wifiDialog.alertDialogToSettingWifi();
					}
				}
			}
		});
	}

	private void findView() {
		imbtnBack = (ImageButton)findViewById(R.id.btn_back_activity);
		tvTitle = (TextView)findViewById(R.id.activity_title_tv);
		rlInitRouter = (RelativeLayout)findViewById(R.id.rl_1);
		rlSettingRouter = (RelativeLayout)findViewById(R.id.rl_2);
		rlResetRouter = (RelativeLayout)findViewById(R.id.rl_3);
		rlNetworkTest = (RelativeLayout)findViewById(R.id.rl_4);
		tvSsidRouter = (TextView) findViewById(R.id.tv_ssid_router);
		tvRouterBrand = (TextView) findViewById(R.id.tv_router_brand);
		tvRouterType = (TextView) findViewById(R.id.tv_router_type);
		tvNetWorkEnv = (TextView)findViewById(R.id.tv_network_env_router);
	}

	/*提交路由器型号对话框*/
	private void alertDialogSubmitRouterType() {
		Dialog popDialog = new Dialog(this, R.style.base_dialog);
		popDialog.setContentView(R.layout.submit_router_type_dialog_layout);
		Button btnOK = (Button)popDialog.findViewById(R.id.btn_ok);
		Button btnCancle = (Button)popDialog.findViewById(R.id.btn_cancle);
		popDialog.show();
		//确定按钮
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingRouterActivity.this, SubmitRouterSetting.class));
			}
		});
		//取消按钮
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses only this local dialog. The OK button starts SubmitRouterSetting but
				// leaves this dialog open.
				popDialog.dismiss();
			}
		});
	}

	/*初始化手机wifi连接的路由器信息(型号)：RouterInfosUtil.getRouterType*/
	private void getRouterType() {
		// With Wi-Fi off, no lookup starts, so routerType stays empty and the SSID field stays
		// blank.
		if (!PhoneInfos.isOpenWifi(SettingRouterActivity.this)) {
			WifiSettingDialog wifiDialog = new WifiSettingDialog(SettingRouterActivity.this,
					SettingRouterActivity.this);
			wifiDialog.alertDialogToSettingWifi();
		} else {
			// The model arrives later as message 9, or message 19 if the lookup fails.
			RouterInfosUtil getRouterTypeUtil = new RouterInfosUtil(mHandler, SettingRouterActivity.this);
			getRouterTypeUtil.getRouterType();
			PhoneInfos phoneInfos = new PhoneInfos(SettingRouterActivity.this);
			ssid = phoneInfos.getWifiSsid();
			tvSsidRouter.setText(ssid);
		}
	}

	/*去设置路由器*/
	private void toSettingRouter(String resetOrSetting) {
		Intent intent = new Intent(SettingRouterActivity.this, RouterSettingActivity.class);
		intent.putExtra("resetOrSetting", resetOrSetting);
		// routerType may still be empty if message 9 has not arrived yet.
		intent.putExtra("routerType", routerType);
		startActivity(intent);
	}

	/*按路由器型号恢复出厂设置*/
	@SuppressLint("DefaultLocale")
	private void startResetRouter(String routerAdminPwd) {
		// Chooses the vendor client by a case-insensitive substring match on the model, tried in
		// order, so the first match wins. For example, "TL-WR842N" lowercases to "tl-wr842n" and
		// takes the TP-Link branch; an empty routerType matches nothing and falls through to the
		// unsupported toast. TP-Link gets a cookie and FAST, Mercury and NetCore get an encoded
		// auth string, all built from the password. Tenda and D-Link get the raw password.
		if (routerType.toLowerCase().contains("tl-") || routerType.toLowerCase().startsWith("tp-link")) {//tplink
			String cookie = RouterEncodeAuthorization.tplinkEncodeCookie(routerAdminPwd);
			TpLinkRouterHttp tpLinkRouterHttp = new TpLinkRouterHttp(SettingRouterActivity.this,
					mHandler, false);
			tpLinkRouterHttp.startResetRouter(cookie);
		} else if (routerType.toLowerCase().contains("fast")) {
			String auth = RouterEncodeAuthorization.fastEncode(routerAdminPwd);
			FASTRouterHttp fastRouterHttp = new FASTRouterHttp(SettingRouterActivity.this,
					mHandler, false);
			fastRouterHttp.startResetRouter(auth);
		} else if (routerType.toLowerCase().contains("mercury")) {
			String auth = RouterEncodeAuthorization.mercuryEncode(routerAdminPwd);
			MercuryRouterHttp mercuryRouterHttp = new MercuryRouterHttp(SettingRouterActivity.this,
					mHandler, false);
			mercuryRouterHttp.startResetRouter(auth);
		} else if (routerType.toLowerCase().contains("netcore")) {
			String auth = RouterEncodeAuthorization.netcoreEncode(routerAdminPwd);
			NetCoreRouterHttp netcoreRouterHttp = new NetCoreRouterHttp(SettingRouterActivity.this,
					mHandler, false);
			netcoreRouterHttp.startResetRouter(auth);
		} else if (routerType.toLowerCase().contains("tenda")) {
			TendaRouterHttp tendaRouterHttp = new TendaRouterHttp(SettingRouterActivity.this,
					mHandler, false);
			tendaRouterHttp.startResetRouter(routerAdminPwd);
		} else if (routerType.toLowerCase().contains("d-link")) {
			DLinkRouterHttp dLinkRouterHttp = new DLinkRouterHttp(SettingRouterActivity.this,
					mHandler, false);
			dLinkRouterHttp.startResetRouter(routerAdminPwd);
		} else {
			ToastUtil.showMessage(SettingRouterActivity.this, "该路由器型号不支持");
		}
	}

	/*RouterResetDialog:*/
	private void initDialog() {
		// A new dialog is created each time, replacing the reference that message 3 will dismiss.
		popDialog = new Dialog(this, R.style.base_dialog);
		popDialog.setContentView(R.layout.router_reset_dialog_layout);
	}

	/*RouterResetDialog*/
	@SuppressLint("DefaultLocale")
	private void alertDialog() {
		final EditText adminPwd = (EditText)popDialog.findViewById(R.id.et_admin_password);
		Button btnOK = (Button)popDialog.findViewById(R.id.btn_ok);
		Button btnCancle = (Button)popDialog.findViewById(R.id.btn_cancle);
		popDialog.show();
		//确定按钮
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password is read when OK is pressed, not when the dialog opens.
				String routerAdminPwd = adminPwd.getText().toString();
				// Wi-Fi is checked again here because the user may have turned it off while the
				// dialog was open.
				if (PhoneInfos.isOpenWifi(SettingRouterActivity.this)) {
					RouterManager manager = new RouterManager(SettingRouterActivity.this);
					//检测管理员密码的正确性
					if (manager.checkRouterAdminPassword(routerAdminPwd, routerType)) {
						/*恢复出厂设置*/
						startResetRouter(routerAdminPwd);
					}
				} else {
					WifiSettingDialog wifiDialog = new WifiSettingDialog(
							SettingRouterActivity.this, SettingRouterActivity.this);
					wifiDialog.alertDialogToSettingWifi();
				}
			}
		});
		//取消按钮
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
	}

	/*网络测试对话框*/
	private void alertNetworkTestDialog(String message) {
		// A fresh dialog for each message; the test results are shown one per dialog.
		Dialog popDialog = new Dialog(this, R.style.base_dialog);
		popDialog.setContentView(R.layout.network_test_dialog_layout);
		TextView tvMessage = (TextView)popDialog.findViewById(R.id.tv_message);
		tvMessage.setText(message);
		Button btnCancle = (Button)popDialog.findViewById(R.id.btn_cancle);
		popDialog.show();
		//取消按钮
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3://关闭恢复出厂设置对话框
				// Uses the popDialog field, so this closes the dialog set up by initDialog.
				popDialog.dismiss();
				break;
			case 1://路由器密码错误超过10次
				Toast.makeText(SettingRouterActivity.this, "密码错误已达10次，请两小时后再尝试", Toast.LENGTH_LONG).show();
				break;
			case 2://路由器密码错误
				Toast.makeText(SettingRouterActivity.this, "管理员密码错误，请重新输入", Toast.LENGTH_LONG).show();
				break;
			case 0://去连接默认路由器
				Toast.makeText(SettingRouterActivity.this, "请连接默认路由器", Toast.LENGTH_LONG).show();
				break;
			case 9://路由器型号信息
				// Stores the model for later calls to startResetRouter and toSettingRouter, and
				// sets isUnsupported. If the model is unknown, it prompts the user at once to
				// submit it.
				routerType = (String)msg.obj;
				tvRouterType.setText(routerType);
				isUnsupported = "未知".equals(routerType);
				if (isUnsupported) {
					alertDialogSubmitRouterType();//提交路由器型号
				}
				// The brand is derived from the same model string that was just stored.
				tvRouterBrand.setText(RouterInfosUtil.getRouterBrand(routerType));
				break;
			case 19://获取路由器型号失败
				ToastUtil.showMessage(SettingRouterActivity.this, "获取路由器型号错误");
				break;
			case 20://网络测试信息
				String text = (String)msg.obj;
				// msg.obj is expected to be the String to show; the cast fails for any other type.
				alertNetworkTestDialog(text);
				break;
			case 4://其他信息
				// msg.obj must be a String here as well.
				ToastUtil.showMessage(SettingRouterActivity.this, (String)msg.obj);
				break;
			default:
				break;
			}
		};
	};


	@Override
	protected void onResume() {
		super.onResume();
		// StatService.onResume and StatService.onPause are called as a pair, so the statistics
		// service can track how long this page is visible.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}


}
