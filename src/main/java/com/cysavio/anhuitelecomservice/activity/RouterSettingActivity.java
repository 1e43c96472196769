/*
 * Collects Wi-Fi and broadband settings from a form and pushes them to the connected home router
 * through a brand-specific HTTP helper. onCreate first finds the router model, either from the
 * intent or by asynchronous detection, and the current SSID. It then reads whether this is a
 * first-time setup or a change, sets the title and requests share text. A Handler on the main
 * thread receives numbered results from the router helpers, the detector and the share-text
 * request, then shows toasts, fills fields or closes the screen. On submit, the fields are
 * validated in a fixed order and startSettingRouter picks the helper by matching the model name.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.GetShareContentHttp;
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
import com.cysavio.anhuitelecomservice.util.wxutil.WXShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterSettingActivity extends Activity {

	/**
	 * Stays "" until the intent or detection supplies it. Its text decides which helper
	 * startSettingRouter uses.
	 */
	private String routerType = "";
	/**
	 * This is the SSID of the current Wi-Fi, which initData puts into the name field. It stays ""
	 * when Wi-Fi is off.
	 */
	private String ssid = "";
	
	private ImageButton imbtnBack;
	private ImageButton imgShare;
	private Button btnRouterSubmit;
	private TextView tvTitle;
	private TextView tvRouterType;
	private EditText etRouterName;
	private EditText etRouterPassword;
	private EditText etBroadbandName;
	private EditText etBroadbandPassword;
	private EditText etRouterAdminPassword;
	private CheckBox showPwdSSID;
	private CheckBox showPwdAccount;
	
	/**
	 * Passed to every router helper and used to pick the title. It stays false unless the intent
	 * asks for "yijianpeizhi".
	 */
	private boolean isReset;
	
	private WXShareDialog wxShareDialog;
	private GetShareContentHttp getShareContentHttp;
	/**
	 * Share text that the Handler fills from the server. It falls back to a fixed sentence when
	 * the request fails.
	 */
	private String shareInfo = "";
	/**
	 * These two codes must stay distinct from the 0–9 codes that the router helpers send to the
	 * same Handler.
	 */
	private final int GET_SHARE_CONTENT_MSG_SUCCESS = 11;
	private final int GET_SHARE_CONTENT_MSG_FAILURE = 12;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.showMessage(RouterSettingActivity.this, "请连接默认路由器");
				break;
			case 1:
				ToastUtil.showMessage(RouterSettingActivity.this, "密码错误已达10次，请两小时后再尝试");
				break;
			case 2:
				ToastUtil.showMessage(RouterSettingActivity.this, "管理员密码错误，请重新输入");
				break;
			case 4:
				// Codes 4 and 5 carry their own text in msg.obj. Code 5 also ends the screen with
				// RESULT_CANCELED.
				ToastUtil.showMessage(RouterSettingActivity.this, (String) msg.obj);
				break;
			case 5:
				ToastUtil.showMessage(RouterSettingActivity.this, (String) msg.obj);
				setResult(RESULT_CANCELED);
				finish();
				break;
			case 9:
				// Code 9 is the answer from RouterInfosUtil when the model had to be detected
				// rather than passed in.
				routerType = (String) msg.obj;
				tvRouterType.setText(routerType);
				break;
			case GET_SHARE_CONTENT_MSG_SUCCESS:
				try{
					JSONObject jsonObject =  (JSONObject)msg.obj;
					// A reply without a "content" field throws here and falls back to the default
					// text.
					shareInfo = jsonObject.getString("content");
				}catch(JSONException e){
					getDefaultShareContent();
				}
				break;
			case GET_SHARE_CONTENT_MSG_FAILURE:
				getDefaultShareContent();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_router_setting_layout);
		// findView must come first. getRouterType must run before initData so that ssid is known
		// when it is copied into the name field. initData must run before init so that isReset is
		// set before the title is chosen.
		findView();
		getRouterType();
		initData();
		init();
		setListeners();
	}

	/**
	 * 得到tv_router_type
	 */
	private void getRouterType(){
		if (PhoneInfos.isOpenWifi(this)) {
			Bundle bundle = getIntent().getExtras();
			// An empty "routerType" extra starts detection. The result arrives later as message 9,
			// so routerType may still be "" right after this call.
			if("".equals(bundle.getString("routerType"))){
				RouterInfosUtil getRouterTypeUtil = new RouterInfosUtil(mHandler,this);
				getRouterTypeUtil.getRouterType();
			}else {
				routerType = bundle.getString("routerType");
				tvRouterType.setText(routerType);
			}
			PhoneInfos phoneInfos = new PhoneInfos(this);
			ssid = phoneInfos.getWifiSsid();
		} else {
			// With Wi-Fi off, only the dialog is shown, and routerType and ssid keep their empty
			// defaults.
			WifiSettingDialog wifiDialog = new WifiSettingDialog(this,this);
			wifiDialog.alertDialogToSettingWifi();
		}
	}
	/**
	 * 页面title设置
	 */
	private void init(){
		if (this.isReset) {
			tvTitle.setText("初始化配置");
		} else {
			tvTitle.setText("修改配置");
		}
		// The request answers asynchronously through mHandler with code 11 or 12.
		this.getShareContentHttp = new GetShareContentHttp(mHandler,"3");
		this.getShareContentHttp.getShareContent();
	}
	/**
	 * 返回按钮监听
	 * 提交按钮监听
	 * 分享按钮监听
	 * 显示密码监听
	 */
	private void setListeners(){
		this.imbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		this.btnRouterSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wi-Fi is checked again here because it may have been turned off since the screen
				// opened.
				if (PhoneInfos.isOpenWifi(RouterSettingActivity.this)) {
					RouterManager routerManager = new RouterManager(RouterSettingActivity.this);
					String ssid = etRouterName.getText().toString();
					// Checks run one after another: SSID, Wi-Fi password, broadband account,
					// broadband password, then admin password, which also depends on routerType.
					// The first check that fails stops the chain.
					if (routerManager.checkRouterName(ssid)) {
						String pskSecret = etRouterPassword.getText().toString();
						if (routerManager.checkRouterPassword(pskSecret)) {
							String account = etBroadbandName.getText().toString();
							if (routerManager.checkBroadbandName(account)) {
								String password = etBroadbandPassword.getText().toString();
								if (routerManager.checkBroadbandPassword(password)) {
									String routerAdminPassword = etRouterAdminPassword.getText().toString();
									if (routerManager.checkRouterAdminPassword(routerAdminPassword,routerType)) {
										startSettingRouter(account,password,ssid,pskSecret,routerAdminPassword);
									}
								}
							}
						}
					}
				} else {
					WifiSettingDialog wifiDialog = new WifiSettingDialog(RouterSettingActivity.this,RouterSettingActivity.this);
					wifiDialog.alertDialogToSettingWifi();
				}
			}
		});
		this.imgShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// shareInfo may still be "" if the share-text request has not answered yet.
				wxShareDialog = new WXShareDialog(RouterSettingActivity.this,RouterSettingActivity.this);
				wxShareDialog.alertShareDialog(shareInfo,"http://p.gdown.baidu.com/fc4b93bdae95141b467c801c5fc81e503d7dc75e1e59fd0dbf77ec318ac497935964adc4848de740fb94f1ae0f1076bd6729ad104b1a3c950772d70ed7143f027b857a269a025c02319431a93b8b19a897d67c9c4a679fb513809f8c37646b6b9eb7788bbebea595764788c3738b8ced00bf6e714a07b86812926fe461baf41ec047760c754888d84d7483d87212cafa7b1706a7fb471b12d6325856966da004d387857ded5305a7fadc5b303bd8f845b8420f96f1a4d67c",3);
			}
		});

		showPwdAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(showPwdAccount.isChecked()){
					//显示密码
					etBroadbandPassword.setInputType(0x90);
					etBroadbandPassword.setSelection(etBroadbandPassword.getText().toString().length());
				}else{
					etBroadbandPassword.setInputType(129);
					etBroadbandPassword.setSelection(etBroadbandPassword.getText().toString().length());
				}
			}
		});
		showPwdSSID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(showPwdSSID.isChecked()){
					//显示密码
					etRouterPassword.setInputType(0x90);
					etRouterPassword.setSelection(etRouterPassword.getText().toString().length());
				}else{
					etRouterPassword.setInputType(129);
					etRouterPassword.setSelection(etRouterPassword.getText().toString().length());
				}
			}
		});
	}
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		// Any other or missing value leaves isReset false, the same as "yijianxiugai".
		if("yijianpeizhi".equals(bundle.getString("resetOrSetting"))){
			isReset = true;
		}else if("yijianxiugai".equals(bundle.getString("resetOrSetting"))){
			isReset = false;
		}
		// This prefills the name field with the current network's SSID, so an unchanged SSID is
		// submitted by default.
		etRouterName.setText(ssid);
	}
	private void findView(){
		this.imbtnBack = (ImageButton) findViewById(R.id.btn_back_three_activity);
		this.tvTitle = (TextView) findViewById(R.id.activity_title_three_tv);
		this.imgShare = (ImageButton) findViewById(R.id.imgbtn_three_click);
		this.tvRouterType = (TextView) findViewById(R.id.tv_router_type);
		this.etRouterName = (EditText) findViewById(R.id.et_router_name);
		this.etRouterPassword = (EditText) findViewById(R.id.et_router_password);
		this.etBroadbandName = (EditText) findViewById(R.id.et_broadband_name);
		this.etBroadbandPassword = (EditText) findViewById(R.id.et_broadband_password);
		this.etRouterAdminPassword = (EditText) findViewById(R.id.et_router_admin_password);
		this.btnRouterSubmit = (Button) findViewById(R.id.btn_router_submit);
		this.showPwdSSID = (CheckBox) findViewById(R.id.cb_ssid_pwd_show);
		this.showPwdAccount = (CheckBox) findViewById(R.id.cb_account_pwd_show);
	}

	/**
	 * 点击提交按钮判断路由器类型进入该类型的逻辑处理
	 */
	@SuppressLint("DefaultLocale")
	private void startSettingRouter(String account,String password,String ssid,String pskSecret,String routerAdminPassword){
		// The model name is lowercased and tested in this order, and the first match wins. For
		// example, "TL-WR841N" becomes "tl-wr841n" and takes the TP-Link branch. The TP-Link
		// branch passes only a cookie built from the admin password, while the others also pass
		// the raw password.
		if (routerType.toLowerCase().contains("tl-") || routerType.toLowerCase().startsWith("tp-link")) {
			String cookie = RouterEncodeAuthorization.tplinkEncodeCookie(routerAdminPassword);
			TpLinkRouterHttp tpLinkRouterHttp = new TpLinkRouterHttp(this,mHandler,isReset);
			tpLinkRouterHttp.startSettingRouter(account, password, ssid, pskSecret, cookie);
		} else if(routerType.toLowerCase().contains("fast")){
			String auth = RouterEncodeAuthorization.fastEncode(routerAdminPassword);
			FASTRouterHttp fastRouterHttp = new FASTRouterHttp(this,mHandler,isReset);
			fastRouterHttp.startSettingRouter(account, password, ssid, pskSecret, auth, routerAdminPassword);
		}else if(routerType.toLowerCase().contains("mercury")){
			String auth = RouterEncodeAuthorization.mercuryEncode(routerAdminPassword);
			MercuryRouterHttp mercuryRouterHttp = new MercuryRouterHttp(this,mHandler,isReset);
			mercuryRouterHttp.startSettingRouter(account, password, ssid, pskSecret, auth, routerAdminPassword);
		}else if(routerType.toLowerCase().contains("netcore")){
			String auth = RouterEncodeAuthorization.netcoreEncode(routerAdminPassword);
			NetCoreRouterHttp netcoreRouterHttp = new NetCoreRouterHttp(this,mHandler,isReset);
			netcoreRouterHttp.startSettingRouter(account, password, ssid, pskSecret, auth, routerAdminPassword);
		}else if(routerType.toLowerCase().contains("tenda")){
			String auth = RouterEncodeAuthorization.tendaEncode(routerAdminPassword);
			TendaRouterHttp tendaRouterHttp = new TendaRouterHttp(this,mHandler,isReset);
			tendaRouterHttp.startSettingRouter(account, password, ssid, pskSecret, auth, routerAdminPassword);
		}else if(routerType.toLowerCase().contains("d-link")){
			// Unlike the other branches, this encoder is not given the admin password. The
			// password reaches the helper only as the last argument.
			String auth = RouterEncodeAuthorization.dLinkEncodeCookie(10);
			DLinkRouterHttp dlinkRouterHttp = new DLinkRouterHttp(this,mHandler,isReset);
			dlinkRouterHttp.startSettingRouter(account, password, ssid, pskSecret, auth, routerAdminPassword);
		}else{
			// This runs when the model name matches no brand, including while routerType is still
			// "".
			ToastUtil.showMessage(this, "该路由器型号不支持");
		}
	}


	private void getDefaultShareContent(){
		// Used when the share-content request fails or its reply has no "content" field.
		this.shareInfo = "我刚使用安徽电信网上服务平台APP的路由器配置功能，再也不用担心不会配置路由器了";
	}
	/*
	 * 
	 * 为了统计应用使用时长
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// This closes a share popup left open when the user returns to the screen.
		if(wxShareDialog != null)
			if(wxShareDialog.getPopShareDialog() != null) wxShareDialog.getPopShareDialog().dismiss();
	}
	/**
	 * 
	 * 为了统计应用使用时长
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with StatService.onResume so that the time spent on this screen is recorded.
		StatService.onPause(this);
	}

}
