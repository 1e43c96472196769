package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.LoginBroadbandLoginHttp;
import com.cysavio.anhuitelecomservice.http.LoginMobilePhoneLoginHttp;
import com.cysavio.anhuitelecomservice.http.LoginPhoneLoginHttp;
import com.cysavio.anhuitelecomservice.util.Ip;

/**
 * 登录：手机、宽带、固话三种方式，登录成功后由登录线程返回RESULT_OK
 */
public class LoginActivity extends Activity {

	/** 登录方式：手机、宽带、固话 */
	private static final String LOGIN_TYPE_MOBILE = "1";
	private static final String LOGIN_TYPE_BROADBAND = "2";
	private static final String LOGIN_TYPE_PHONE = "3";
	/** 手机登录的密码类型：服务密码 */
	private static final String PASSWORD_TYPE_SERVICE = "0";

	private ImageButton imbtnBack;
	private TextView tvTitle;
	private RadioGroup rgLoginType;
	/** 固话所在地区 */
	private Spinner spLatn;
	private EditText edtAccount;
	private EditText edtPassword;
	private Button btnLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		findViews();
		init();
		click();
	}

	private void findViews() {
		imbtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);
		rgLoginType = (RadioGroup) findViewById(R.id.rg_login_type);
		spLatn = (Spinner) findViewById(R.id.sp_login_latn);
		edtAccount = (EditText) findViewById(R.id.edt_login_account);
		edtPassword = (EditText) findViewById(R.id.edt_login_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
	}

	private void init() {
		tvTitle.setText("登录");
	}

	private void click() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		// 固话登录时选择地区
		rgLoginType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				spLatn.setVisibility(checkedId == R.id.rbtn_login_phone ? View.VISIBLE : View.GONE);
			}
		});

		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	/**
	 * 按选择的方式登录
	 */
	private void login() {
		String ip = new Ip(this).getLocalIpAddress();
		switch (rgLoginType.getCheckedRadioButtonId()) {
		case R.id.rbtn_login_broadband:
			new LoginBroadbandLoginHttp(edtAccount, edtPassword, LOGIN_TYPE_BROADBAND, ip, this, this)
					.loginBroadbandPhone();
			break;
		case R.id.rbtn_login_phone:
			String thislatnId = getResources().getStringArray(R.array.login_latn_ids)[spLatn
					.getSelectedItemPosition()];
			new LoginPhoneLoginHttp(edtAccount, edtPassword, LOGIN_TYPE_PHONE, thislatnId, ip, this, this)
					.loginPhoneLogin();
			break;
		default:
			new LoginMobilePhoneLoginHttp(edtAccount, edtPassword, PASSWORD_TYPE_SERVICE, LOGIN_TYPE_MOBILE,
					ip, this, this).loginMobilePhone();
			break;
		}
	}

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
