/*
 * Loads the signed-in user's profile from the server and fills the supplied form widgets with it.
 * getUserInfo opens a progress dialog and starts a thread over the shared runnable, which POSTs
 * the stored user id, parses the reply into mJsonObject, advances the dialog's loading clip and
 * posts to mHandler. mHandler runs on the thread that constructed this object, dismisses the
 * dialog on either outcome and is the only place the widgets are written. The birthday text it
 * writes has fixed positions that the save class reads back.
 */
package com.cysavio.anhuitelecomservice.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;
import com.cysavio.anhuitelecomservice.util.ShareUserName;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterUserInfoHttp {
	private Context context;
	private AHTSApplication ahtsApplication = new AHTSApplication();
	private Thread mThread;

	private String url = "home/android/userInfo.htm";
	private JSONObject mJsonObject;
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private DianxinProgressDialog dianxinProgressDialog;
	private ShareUserName shareUserName;
	private RadioButton rbtnUserCenterGenderMan;// 性别男
	private RadioButton rbtnUserCenterGenderWoman;// 性别女
	private EditText edtUserCenterAddress;// 居住地域
	private TextView edtBirthday;
	private EditText userCenterMobilePhoneModels;// 手机型号
	private EditText userCenterMobilePhoneNumber;// 手机号码
	private EditText userCenterLandlineNumber;// 固定电话
	private EditText userCenterBroadband;// 宽带
	private EditText userCenterPersonalElucidation;// 个性说明

	public UserCenterUserInfoHttp(RadioButton rbtnUserCenterGenderMan,
			RadioButton rbtnUserCenterGenderWoman,
			EditText edtUserCenterAddress,
			EditText userCenterMobilePhoneModels,
			EditText userCenterMobilePhoneNumber,
			EditText userCenterLandlineNumber, EditText userCenterBroadband,
			EditText userCenterPersonalElucidation, TextView edtBirthday,
			Context context) {
		this.context = context;
		this.edtBirthday = edtBirthday;
		this.rbtnUserCenterGenderMan = rbtnUserCenterGenderMan;
		this.rbtnUserCenterGenderWoman = rbtnUserCenterGenderWoman;
		this.edtUserCenterAddress = edtUserCenterAddress;
		this.userCenterMobilePhoneModels = userCenterMobilePhoneModels;
		this.userCenterMobilePhoneNumber = userCenterMobilePhoneNumber;
		this.userCenterLandlineNumber = userCenterLandlineNumber;
		this.userCenterBroadband = userCenterBroadband;
		this.userCenterPersonalElucidation = userCenterPersonalElucidation;
		shareUserName = new ShareUserName(context);
	}

	/**
	 * The dialog must exist before the thread starts, because both the runnable and the handler
	 * dereference it.
	 */
	public void getUserInfo() {
		dianxinProgressDialog = new DianxinProgressDialog(context);
		dianxinProgressDialog.iniDialog();
		mThread = new Thread(runnable);
		mThread.start();
	}

	Runnable runnable = new Runnable() {
		HttpClient httpClient = new DefaultHttpClient();
		// Field initializers run in declaration order, so ahtsApplication and url are set when
		// this request is built, once when the object is constructed.
		HttpPost httppost = new HttpPost(ahtsApplication.getUrl() + url);
		HttpResponse httpResponse = null;
		Boolean tag = true;
		@Override
		public void run() {
			try {
				List<NameValuePair> parameters = new ArrayList<NameValuePair>(1);
				parameters.add(new BasicNameValuePair("userId", shareUserName
						.getShareUserId()));
				httppost.setEntity(new UrlEncodedFormEntity(parameters,
						HTTP.UTF_8));
				// The connect timeout is 10000 ms, that is 10 seconds.
				httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				httpResponse = httpClient.execute(httppost);
				String reuslt = EntityUtils.toString(httpResponse.getEntity());
				// A body that is not JSON throws here and is reported as a failure, the same way
				// as a network error.
				mJsonObject = new JSONObject(reuslt);
			} catch (Exception e) {
				mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
				tag = false;
			}
			// This runs after both outcomes and before the message is posted, so the loading clip
			// reaches 8100 whether or not the request worked.
			dianxinProgressDialog.getCustomClipLoading().setmProgress(8100);
			if (tag) {
				mHandler.obtainMessage(MSG_SUCCESS, mJsonObject).sendToTarget();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				dianxinProgressDialog.getPopDialog().dismiss();
				try {
					// If flag is anything other than success, the form is left unchanged; a
					// missing key throws JSONException, which is only logged after the dialog is
					// already dismissed.
					if (mJsonObject.getString("flag").equals("success")) {
						// A sex of 1 checks the man button; every other value, such as 0 or 2,
						// checks the woman button.
						if (mJsonObject.getInt("sex") == 1) {
							rbtnUserCenterGenderMan.setChecked(true);
						} else {
							rbtnUserCenterGenderWoman.setChecked(true);
						}
						edtUserCenterAddress.setText(mJsonObject
								.getString("userFrom"));
						userCenterMobilePhoneModels.setText(mJsonObject
								.getString("phonetype"));
						userCenterMobilePhoneNumber.setText(mJsonObject
								.getString("phone"));
						userCenterLandlineNumber.setText(mJsonObject
								.getString("tel"));
						userCenterBroadband.setText(mJsonObject
								.getString("netNo"));
						userCenterPersonalElucidation.setText(mJsonObject
								.getString("brief"));
						// Month and day are zero-padded to two digits so the text keeps the layout
						// yyyy年MM月dd日 when the year has four digits; for example birthYear 1990,
						// birthMonth 3 and birthDay 5 give 1990年03月05日.
						String month, day;
						if (mJsonObject.getInt("birthMonth") < 10) {
							month = "0" + mJsonObject.getInt("birthMonth");
						} else {
							month = "" + mJsonObject.getInt("birthMonth");
						}
						if (mJsonObject.getInt("birthDay") < 10) {
							day = "0" + mJsonObject.getInt("birthDay");
						} else {
							day = "" + mJsonObject.getInt("birthDay");
						}
						edtBirthday.setText(mJsonObject.getString("birthYear")
								+ "年" + month + "月" + day + "日");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case MSG_FAILURE:
				dianxinProgressDialog.getPopDialog().dismiss();
				Toast.makeText(context, "获取失败", Toast.LENGTH_LONG).show();
				break;
			}
		}

	};
}
