package com.cysavio.anhuitelecomservice.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cysavio.anhuitelecomservice.AppTest;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.activity.AboutSignalStrengthActivity;
import com.cysavio.anhuitelecomservice.activity.BlindSpotSubmitActivity;
import com.cysavio.anhuitelecomservice.activity.MainActivity;
import com.cysavio.anhuitelecomservice.util.ShareUserName;

import standin.Speed;

/**
 * 信号找茬：显示位置、网络、信号并提交；信号强度说明；刷新位置
 */
@Config(shadows = Phone.ShadowPlaceGeocoder.class)
public class BlindSpotSubmitActivityTest extends AppTest {

	@Before
	public void phone() {
		Phone.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		Phone.at(31.86, 117.28, "安徽省合肥市庐阳区长江中路");
	}

	/** 从首页的“信号找茬”进入；手机是电信4G卡，信号-80dBm，定位在后台进行 */
	static BlindSpotSubmitActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((GridView) main.findViewById(R.id.main_activity_gv)).performItemClick(null, 3, 3);
		ActivityController<BlindSpotSubmitActivity> controller = Robolectric
				.buildActivity(BlindSpotSubmitActivity.class, shadowOf(main).getNextStartedActivity());
		ShadowTelephonyManager tel = shadowOf((TelephonyManager) controller.get()
				.getSystemService(Context.TELEPHONY_SERVICE));
		tel.setSimOperator("46003");
		tel.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		tel.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		tel.setLine1Number("13305510001");
		BlindSpotSubmitActivity activity = controller.setup().get();
		tel.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Arrays
				.<CellSignalStrength>asList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).build())).build());
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void reportShowsPlaceNetworkSignalAndIsSubmitted() throws Exception {
		new ShareUserName(Phone.context()).setShareUserId("1");
		BlindSpotSubmitActivity activity = open();
		await(() -> "安徽省合肥市庐阳区长江中路".equals(text(activity, R.id.tv_signal_location)));
		assertEquals("117.28", text(activity, R.id.tv_signal_longitude));
		assertEquals("31.86", text(activity, R.id.tv_signal_latitude));
		assertEquals("中国电信(4G)", text(activity, R.id.tv_signal_type));
		assertEquals("CDMA(4G卡)", text(activity, R.id.tv_net_type));
		assertEquals("信号正常(-80dBm)", text(activity, R.id.tv_blind_spot_signal_strength));

		int sent = Speed.BLIND_SPOTS.size();
		activity.findViewById(R.id.btn_blind_spot_submit).performClick();
		await(() -> activity.isFinishing());
		assertEquals("提交成功，后台正在处理", ShadowToast.getTextOfLatestToast());
		JSONObject report = Speed.BLIND_SPOTS.get(sent);
		assertEquals("安徽省合肥市庐阳区长江中路", report.getString("location"));
		assertEquals("117.28", report.getString("longitude"));
		assertEquals("31.86", report.getString("latitude"));
		assertEquals("中国电信", report.getString("providersName"));
		assertEquals("4G", report.getString("networkType"));
		assertEquals("-80", report.getString("signal"));
		assertEquals("4", report.getString("position"));
		assertEquals("13305510001", report.getString("phoneNumber"));
		assertEquals("no", report.getString("title1"));
		assertEquals("1", report.getString("userId"));
	}

	@Test
	public void phoneProblemGetsAdviceAndNoNetworkOffersWifiSettings() throws Exception {
		BlindSpotSubmitActivity activity = open();
		int sent = Speed.BLIND_SPOTS.size();
		((RadioButton) activity.findViewById(R.id.radio_title_2_yes)).setChecked(true);
		activity.findViewById(R.id.btn_blind_spot_submit).performClick();
		assertEquals("您的手机接收信号可能存在问题，建议您咨询手机售后", ShadowToast.getTextOfLatestToast());

		((RadioButton) activity.findViewById(R.id.radio_title_2_no)).setChecked(true);
		Phone.network(-1, 0);
		activity.findViewById(R.id.btn_blind_spot_submit).performClick();
		assertEquals("当前没有连接Wi-Fi，是否去设置？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(sent, Speed.BLIND_SPOTS.size());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aboutSignalStrengthPageOpens() {
		BlindSpotSubmitActivity activity = open();
		activity.findViewById(R.id.iv_what_is_blind_spot).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		AboutSignalStrengthActivity about = Robolectric.buildActivity(AboutSignalStrengthActivity.class, intent)
				.setup().get();
		assertEquals("信号强度说明", text(about, R.id.activity_title_tv));
		ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.about_signal_strength), ((TextView) page.getChildAt(1)).getText());
		about.findViewById(R.id.btn_back_activity).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void refreshShowsTheNewPlace() throws Exception {
		BlindSpotSubmitActivity activity = open();
		Phone.at(31.78, 117.30, "安徽省合肥市包河区徽州大道");
		activity.findViewById(R.id.imgbtn_three_click).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await(() -> text(activity, R.id.tv_signal_location).equals("安徽省合肥市包河区徽州大道"));
		assertEquals("31.78", text(activity, R.id.tv_signal_latitude));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
