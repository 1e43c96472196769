package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.BlindSpotSendHttp;
import com.cysavio.anhuitelecomservice.modle.BlindSpot;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;
import com.cysavio.anhuitelecomservice.util.MySignalStrength;
import com.cysavio.anhuitelecomservice.util.PhoneInfos;
import com.cysavio.anhuitelecomservice.util.SIMCardInfo;
import com.cysavio.anhuitelecomservice.util.ShareLongitudeLatitude;
import com.cysavio.anhuitelecomservice.util.ShareUserName;
import com.cysavio.anhuitelecomservice.util.ToastUtil;
import com.cysavio.anhuitelecomservice.util.routerUtil.WifiSettingDialog;

public class BlindSpotSubmitActivity extends Activity {
	private ImageButton imbtnBack; 
	private TextView tvTitle; 
	private ImageButton imbtnRefresh; 

	private TextView tvSignalStrength;
	private RadioButton rbTitleYes1; 
	private RadioButton rbTitleNo1; 
	private RadioButton rbTitleYes2; 
	private RadioButton rbTitleNo2; 
	private TextView tvSignalType; 
	private TextView tvNetType; 
	private TextView tvSignalLocation; 
	private TextView tvSignalLongitude; 
	private TextView tvSignalLatitude; 
	private Button btnSubmint; 
	private ImageView whatIsBlindSpot;
	
	private PhoneInfos phoneInfos; 
	private TelephonyManager tel; 
	private LocationClient mLocationClient = null; 
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";//地图设置中国大陆的标准--火星坐标--经纬度 
	private BlindSpot blindSpot; 
	private BroadcastReceiver myReceiver; //定位完成后刷新界面的广播接收器（receiver）
	private DianxinProgressDialog dianxinProgressDialog; //进度条弹框
	
	private String location; //位置
	private String longitude; //经度
	private String latitude; //纬度
	private String providersName; //网络提供商名称
	private String phoneNetworkType; //网络类型---2G/3G/4G
	private String networkType;
	private int mark; //运营商标志：0：中国移动；1：中国联通；2：中国电信标志
	private String title1; //yes--no 
	private String title2; 
	private int signal; 
	private String phoneCardType; //手机卡类型---2G/3G/4G
	private static BlindSpotSubmitActivity blindSpotSubmitActivity; //上下文
	private String phoneNumber; //电话号码
	private ShareLongitudeLatitude longitudeLatitude; //封装了位置、经度、纬度的工具类-用于存储定位信息的数据
	private BlindSpotSendHttp blindSpotSendHttp; 
	private int signalLevel; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //无title
		setContentView(R.layout.activity_blind_spot_layout);
		blindSpotSubmitActivity = this;  
		getLocation(); 
		findViews();  // T01.找组件
		init();  //T02.activity布局的初始化设置
		getmark(); //T03.获取运营商标志
		setViewData(); //T04.给TextView赋值
		setLinsteners(); //T05.为组件设置监听器
	}
	 
	@Override
	protected void onStart() {
		initReceiver(); //t.初始化广播接受器
		super.onStart();
	}
	
	/******************* t.初始化广播接受器 *******************/
	private void initReceiver() { 
		 // 设置监听器
		 myReceiver = new BroadcastReceiver() { 
			 @Override
			 public void onReceive(Context context, Intent intent) {
				 String action = intent.getAction(); 
				 if ("com.hk.action.GET_LOCATION".equals(action)) {
					 if (dianxinProgressDialog != null 
							 && dianxinProgressDialog.getPopDialog() != null) { 
						 dianxinProgressDialog.getPopDialog().dismiss(); 
						 initShareLongitudeLatitude(); 
						 setViewData(); 
					 }
				 }
			 }
		 };
		 IntentFilter filter = new IntentFilter(); // 创建IntentFilter对象
		 filter.addAction("com.hk.action.GET_LOCATION");
		 registerReceiver(myReceiver, filter); //注册广播监听器
	}
	 
	
	/************** 单击“提交”按钮 触发的点击事件 **************/
	private void sendBlindSpot(){
		if(!PhoneInfos.IsNetWorkEnable(BlindSpotSubmitActivity.this)){
			WifiSettingDialog wifiDialog = new WifiSettingDialog(this, this);  
			wifiDialog.alertDialogToSettingWifi(); 
			return;
		}
		//没有信号封装数据，发送Post请求，提交没有信号的网络数据 
		if(rbTitleYes1.isChecked()){ 
			title1 = "yes";  
		}else{
			title1 = "no";
		}
		
		if(rbTitleYes2.isChecked()){ 
			title2 = "yes";  
		}else{
			title2 = "no";
		}
		
		if(rbTitleYes1.isChecked()||rbTitleYes2.isChecked()){ 
			ToastUtil.showMessage(BlindSpotSubmitActivity.this, "您的手机接收信号可能存在问题，建议您咨询手机售后");
		}else{
			//封装blindSpot数据对象
			blindSpot = new BlindSpot(title1, title2, location, longitude, latitude, providersName, networkType, signal+"", signalLevel+"", phoneNumber); 
			blindSpotSendHttp = new BlindSpotSendHttp(BlindSpotSubmitActivity.this, blindSpotSubmitActivity); 
			blindSpotSendHttp.setBlindSpot(blindSpot); 
			blindSpotSendHttp.sendBlindSpot();
		}
	}
	
	
	/************** 为activity设置监听器 **************/
	private void setLinsteners() { 
//		0.返回按钮的点击事件
		imbtnBack.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				BlindSpotSubmitActivity.this.setResult(RESULT_CANCELED); //设置返回结果
				BlindSpotSubmitActivity.this.finish();//销毁当前Activity 
			}
		}); 
//		1.为TelephonyManager设置监听器，监听信号强度和数据连接状态的变化
		PhoneStateMonitor phoneStateMonitor = new PhoneStateMonitor();// 创建一个手机信息监听器 
		tel.listen(phoneStateMonitor, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS|PhoneStateListener.LISTEN_DATA_CONNECTION_STATE); //设置手机信息监听器
//		2.提交按钮的点击事件
		btnSubmint.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				sendBlindSpot(); //(b).提交服务器--提交盲区上传请求
			}
		}); 
//		3.刷新按钮的点击事件：重新定位
		imbtnRefresh.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				//(a).刷新定位
				dianxinProgressDialog.iniDialog(); //(1).显示进度条（popupwindow）
				dianxinProgressDialog.getCustomClipLoading().setmProgress(9*900); //(2).设置进度
				startGetLocation(); //从新开始定位
			}
		}); 
//		4.图标的点击事件
		whatIsBlindSpot.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BlindSpotSubmitActivity.this, AboutSignalStrengthActivity.class)); 
			}
		}); 
	}

	/************** R.初始化经纬度存储工具对象 -- 用于获取当前定位、经度、纬度 **************/
	private void initShareLongitudeLatitude() {
		longitudeLatitude = new ShareLongitudeLatitude(this);
	}
	
	/*********************** 布局页面的初始化设置 ************************/
	private void init() {
		tvTitle.setText("信号找茬"); 
//		1.设置经纬度初始化工具类，
		initShareLongitudeLatitude();
		dianxinProgressDialog = new DianxinProgressDialog(this); //初始化进度条弹框
		phoneInfos = new PhoneInfos(this); //初始化获取手机信息的类。
		tel = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);  
		SIMCardInfo simCardInfo = new SIMCardInfo(this); 
		phoneNumber = simCardInfo.getNativePhoneNumber(); 
		if("".equals(phoneNumber)){ 
			ShareUserName shareUserName = new ShareUserName(this); 
			phoneNumber = shareUserName.getSharephoneNumber();
		}
	}
	
	/********************** (a).获取位置信息 --获取定位功能**********************/
	private void getLocation() {
		mLocationClient = AHTSApplication.mLocationClient; 
		((AHTSApplication) getApplication()).context = BlindSpotSubmitActivity.this; 
		initLocation(); //初始化定位对象（设置参数）
		startGetLocation(); //开始定位
	}
	
	/************************* 开始定位的方法 **************************/
	private void startGetLocation(){
		mLocationClient.start(); 
	}
	
	/********************** 初始化定位对象（设置参数） **********************/
	private void initLocation(){
//		1.初始化LocationClientOption对象
		LocationClientOption option = new LocationClientOption(); 
//		2.设置option的部分配置参数，方法是调用LocationClientOption对象的set方法
		option.setLocationMode(tempMode);//定位模式---高精度
		option.setCoorType(tempcoor);//设置返回定位结果是什么坐标类型---火星坐标
		int span = 1000; //设置发起定位请求的间隔时间为1000ms
		option.setScanSpan(span); //以设定的时间间隔发起定位请求
		option.setIsNeedAddress(true); //需要获得包含位置描述的地址信息
		mLocationClient.setLocOption(option); 
	}
	
	/************** --用于显示定位地址（详情地址）、经纬度。以及wlan、网络运营商、网络类型。 **************/
	private void setViewData() {
//		1.位置，从获取经纬度的工具类中获取信息 
		location = longitudeLatitude.getShareCurrLocation(); //获取当前位置
		longitude = longitudeLatitude.getShareLongitude(); //获取经度
		latitude = longitudeLatitude.getShareLatitude(); //获取纬度
		tvSignalLocation.setText(location);
		tvSignalLongitude.setText(longitude);
		tvSignalLatitude.setText(latitude);
//		2.wlan、网络运营商、网络类型   
		networkType = phoneInfos.getCurrentNetworkType(); //显示手机连接的网络类型--wlan、未知
		providersName = phoneInfos.getProvider(); //获取手机运营商名称---中国移动、中国联通、中国电信
		phoneNetworkType = phoneInfos.getTelType(); //获取手机网络信息
		if("Wi-Fi".equals(networkType)){
			tvSignalType.setText(networkType); //显示当前使用的网络类型--Wi-Fi
		}else if("无".equals(networkType)){
			tvSignalType.setText(providersName + "(移动网络已关闭)"); //显示移动运营商名称
		}else{
			tvSignalType.setText(providersName + "(" + networkType + ")"); //显示移动运营商网络名称
		}
		phoneNetworkType = phoneInfos.getTelType(); //获取手机网络类型
		phoneCardType = phoneInfos.getNetworkClassByType(); //获取手机卡类型
		tvNetType.setText(phoneNetworkType + "(" + phoneCardType + "卡)"); //显示手机类型
	}
	
	/*************** 获取控件资源 **************/
	private void findViews() { 
		imbtnBack = (ImageButton) findViewById(R.id.btn_back_three_activity);   
		tvTitle = (TextView) findViewById(R.id.activity_title_three_tv);   
		imbtnRefresh = (ImageButton) findViewById(R.id.imgbtn_three_click);  
//		信号强度
		tvSignalStrength = (TextView) findViewById(R.id.tv_blind_spot_signal_strength); 
//		单选框
		rbTitleYes1 = (RadioButton) findViewById(R.id.radio_title_1_yes);   
		rbTitleNo1 = (RadioButton) findViewById(R.id.radio_title_1_no);   
		rbTitleYes2 = (RadioButton) findViewById(R.id.radio_title_2_yes);   
		rbTitleNo2 = (RadioButton) findViewById(R.id.radio_title_2_no);   
		tvSignalType = (TextView) findViewById(R.id.tv_signal_type);   
		tvNetType = (TextView) findViewById(R.id.tv_net_type);    
		tvSignalLocation = (TextView) findViewById(R.id.tv_signal_location);   
		tvSignalLongitude = (TextView) findViewById(R.id.tv_signal_longitude);   
		tvSignalLatitude = (TextView) findViewById(R.id.tv_signal_latitude);   
		btnSubmint = (Button) findViewById(R.id.btn_blind_spot_submit);  
		whatIsBlindSpot = (ImageView) findViewById(R.id.iv_what_is_blind_spot);
	}
	
	/************** 获取当前运营商标记 --  获取手机运营商类型：-1：无法得到运营商信息、0：中国移动、1：中国联通、2：中国电信 **************/
	private void getmark() { 
		String pro = phoneInfos.getProvider(); 
		if ("中国移动".equals(pro)) {
			mark = 0; 
		} else if ("中国联通".equals(pro)) {
			mark = 1; 
		} else if ("中国电信".equals(pro)) {
			mark = 2; 
		} else {
			mark = -1;
		}
	}
	
	@Override
	protected void onStop() { 
		mLocationClient.stop(); 
		super.onStop();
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver); //反注册广播监听器
	}
	
	class PhoneStateMonitor extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength); 
			calculateSignalStrength(signalStrength); //信号强度计算
			String level = "";
			if (signalLevel == 5) {
				level = "信号极强";
			} else if (signalLevel == 4 || signalLevel == 3) {
				level = "信号正常";
			} else if (signalLevel == 2) {
				level = "信号弱";
			} else if (signalLevel == 1 || signalLevel == 0) {
				level = "信号极弱";
			}
			tvSignalStrength.setText(level+"("+signal+"dBm)"); 
		}  
		
		private void calculateSignalStrength(SignalStrength signalStrength) { 
			signal = 0; 
			MySignalStrength mySignal = new MySignalStrength(signalStrength); 
			signal = mySignal.getDbm(); //获取信号强度转化的dbm的值
			signalLevel = mySignal.getLevel(); //获取信号等级
		}
		
		@Override
		public void onDataConnectionStateChanged(int state) { 
			switch (state) {
			case TelephonyManager.DATA_CONNECTED: 
				startGetLocation(); //当手机数据可用时，开始定位
				break;
			default:
				break;
			}
		}
	}
	
}
