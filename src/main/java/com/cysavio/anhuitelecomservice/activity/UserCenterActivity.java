/*
 * Runs the personal centre screen. It shows the stored user name and nickname, loads the avatar
 * and the share text over the network, checks whether a newer app version exists, and sends each
 * menu row to its own screen. The network helpers report back through mHandler, which draws the
 * avatar, shows a failure toast, or sets shareInfo, falling back to a fixed default text.
 * shareInfo starts empty and is read when the share row is tapped, so sharing before the reply
 * arrives passes the empty text. onRestart runs init again, so the name, nickname and share text
 * refresh after returning from a child screen.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.GetShareContentHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterGetHeadPhotoUrlHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterUpdateGetVersionHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterUpdateIsNewVersionHttp;
import com.cysavio.anhuitelecomservice.imageloader.ImageLoader;
import com.cysavio.anhuitelecomservice.util.RoundImageView;
import com.cysavio.anhuitelecomservice.util.ShareUserName;
import com.cysavio.anhuitelecomservice.util.wxutil.WXShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 个人中心Activity
 * 
 */
public class UserCenterActivity extends Activity implements View.OnClickListener {
	private ImageButton imbtnBack;
	private TextView tvTitle;
	private RoundImageView imgUserHeadImage;
	private TextView tvUserName;
	private TextView tvNickName;
	private LinearLayout llPersonalData;
	private LinearLayout llChangeNickname;
	private LinearLayout llChangeSignature;
	private LinearLayout llEditorHeadImage;
	private LinearLayout llStorageManagement;
	private LinearLayout llPillowTalk;
	private LinearLayout llIntegralSubsidiary;
	private LinearLayout llMyDiscussion;
	private LinearLayout llMachineHistory;
	private LinearLayout llEditorFriend;
	private LinearLayout llSetJpush;
	private LinearLayout llUpdate;
	private LinearLayout llShare;
	private LinearLayout llIndividualParameters;
	private LinearLayout llQuit;
	private TextView tvIsNewVersion;
	private TextView tvUpdate;

	private UserCenterGetHeadPhotoUrlHttp ucghpuHttp;
	private ImageLoader mImageLoader;

	/**
	 * Message codes for the avatar request. The share-content codes 11 and 12 differ from these,
	 * so one handler can serve both requests.
	 */
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;

	/**
	 * Used only for getUrl(), which is put in front of the avatar paths before they are loaded.
	 */
	private AHTSApplication ahtsApplication = new AHTSApplication();
	
	private WXShareDialog wxShareDialog;
	
	private GetShareContentHttp getShareContentHttp;
	/**
	 * Text given to the share dialog. It stays empty until the share request succeeds or the
	 * default is set.
	 */
	private String shareInfo = "";
	
	/**
	 * 获取分享内容成功标志
	 */
	private final int GET_SHARE_CONTENT_MSG_SUCCESS = 11;
	/**
	 * 获取分享内容失败标志
	 */
	private final int GET_SHARE_CONTENT_MSG_FAILURE = 12;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// The handler is created on the activity's thread, so it can update views directly. For
		// MSG_SUCCESS, msg.obj must be a String path, and for the share success code it must be a
		// JSONObject, or the cast throws.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				String headPhotoUrl = (String) msg.obj;
				// The address loaded is the application base URL with the returned path appended.
				mImageLoader.DisplayImage(ahtsApplication.getUrl() + headPhotoUrl, imgUserHeadImage, false);
				break;
			case MSG_FAILURE:
				Toast.makeText(UserCenterActivity.this, "获取头像失败",
						Toast.LENGTH_LONG).show();
				break;
			case GET_SHARE_CONTENT_MSG_SUCCESS:
				try {
					JSONObject jsonObject = (JSONObject) msg.obj;
					// A reply without a content string throws JSONException and falls back to the
					// default text, the same as a failed request.
					shareInfo = jsonObject.getString("content");
				} catch (JSONException e) {
					getDefaultShareContent();
				}
				break;
			case GET_SHARE_CONTENT_MSG_FAILURE:
				getDefaultShareContent();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.user_center_layout);
		findViews();
		// Views must be bound first, because init and the request helpers write into them. The
		// avatar request goes out before init sends the share request.
		initHttp();
		init();
		isNewVersion();
		click();
	}

	private void findViews() {
		imbtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);
		imgUserHeadImage = (RoundImageView) findViewById(R.id.user_center_user_head_image);
		tvUserName = (TextView) findViewById(R.id.user_center_user_name);
		tvNickName = (TextView) findViewById(R.id.user_center_nick_name);
		llPersonalData = (LinearLayout) findViewById(R.id.ll_user_center_user_info);
		llChangeNickname = (LinearLayout) findViewById(R.id.ll_user_center_exchang_nickname);
		llChangeSignature = (LinearLayout) findViewById(R.id.ll_user_center_exchang_signature);
		llEditorHeadImage = (LinearLayout) findViewById(R.id.ll_user_center_editor_head);
		llStorageManagement = (LinearLayout) findViewById(R.id.ll_user_center_storage_management);
		llPillowTalk = (LinearLayout) findViewById(R.id.ll_user_center_pillow_talk);
		llIntegralSubsidiary = (LinearLayout) findViewById(R.id.ll_user_center_integral_subsidiary);
		llMyDiscussion = (LinearLayout) findViewById(R.id.ll_user_center_my_discussion);
		llMachineHistory = (LinearLayout) findViewById(R.id.ll_user_center_machine_history);
		llEditorFriend = (LinearLayout) findViewById(R.id.ll_user_center_editor_friend);
		llIndividualParameters = (LinearLayout) findViewById(R.id.ll_user_center_individual_parameters);
		llUpdate = (LinearLayout) findViewById(R.id.ll_user_center_update);
		llShare = (LinearLayout) findViewById(R.id.ll_user_center_share);
		llQuit = (LinearLayout) findViewById(R.id.ll_user_center_quit);
		tvIsNewVersion = (TextView) findViewById(R.id.tv_user_center_is_new_version);
		tvUpdate = (TextView) findViewById(R.id.tv_user_center_update);
		// The image loader for the avatar. Its memory cache is cleared in onDestroy.
		mImageLoader = new ImageLoader(this, 300);
	}

	private void init() {
		tvTitle.setText("个人中心");
		// Shows the installed versionName, or a fixed not-found text if the lookup fails.
		tvUpdate.setText(getVersion());
		ShareUserName shareUserName = new ShareUserName(UserCenterActivity.this);
		tvUserName.setText(shareUserName.getShareUserName());
		String nickName = shareUserName.getShareNickName();
		// An empty stored nickname is shown as a grey prompt text instead of a name.
		if ("".equals(nickName)) {
			tvNickName.setTextColor(getResources().getColor(R.color.gray));
			tvNickName.setText("请设置昵称");
		} else {
			tvNickName.setText(nickName);
		}
		
		/**
		 * 获取分享内容
		 */
		getShareContentHttp = new GetShareContentHttp(mHandler, "2");
		// The result comes back through mHandler, which sets shareInfo or the default text.
		getShareContentHttp.getShareContent();
	}

	private void initHttp() {
		ucghpuHttp = new UserCenterGetHeadPhotoUrlHttp(UserCenterActivity.this,
				mHandler);
		ucghpuHttp.getHeadPhotoUrl();
	}

	private void click() {
		imbtnBack.setOnClickListener(this);
		llPersonalData.setOnClickListener(this);
		llChangeNickname.setOnClickListener(this);
		llChangeSignature.setOnClickListener(this);
		llEditorHeadImage.setOnClickListener(this);
		llStorageManagement.setOnClickListener(this);
		llPillowTalk.setOnClickListener(this);
		llIntegralSubsidiary.setOnClickListener(this);
		llMyDiscussion.setOnClickListener(this);
		llMachineHistory.setOnClickListener(this);
		llEditorFriend.setOnClickListener(this);
		llIndividualParameters.setOnClickListener(this);
		llUpdate.setOnClickListener(this);
		llShare.setOnClickListener(this);
		llQuit.setOnClickListener(this);

		// The avatar and nickname views open the same screens as their menu rows; see the paired
		// case labels in onClick.
		imgUserHeadImage.setOnClickListener(this);
		tvNickName.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back_activity:
			setResult(RESULT_CANCELED);
			this.finish();
			break;
		case R.id.ll_user_center_user_info:
			Intent userInfoIntent = new Intent(UserCenterActivity.this,
					UserCenterInfoActivity.class);
			startActivity(userInfoIntent);
			break;
		case R.id.ll_user_center_editor_head:
		case R.id.user_center_user_head_image:
			Intent headImageIntent = new Intent(UserCenterActivity.this,
					UserCenterEditHeadPhotoActivity.class);
			// The avatar editor is started for a result, so onActivityResult can show the new
			// picture at once.
			startActivityForResult(headImageIntent, 0);
			break;
		case R.id.ll_user_center_exchang_nickname:
		case R.id.user_center_nick_name:
			startActivity(new Intent(UserCenterActivity.this,
					UserCenterChangeNickNameActivity.class));
			break;
		case R.id.ll_user_center_exchang_signature:
			Intent signatureIntent = new Intent(UserCenterActivity.this,
					UserCenterChangeSignatureActivity.class);
			startActivity(signatureIntent);
			break;
		case R.id.ll_user_center_storage_management:
			Intent storageManagementIntent = new Intent(UserCenterActivity.this,
					UserCenterCollectionManagementActivity.class);
			startActivity(storageManagementIntent);
			break;
		case R.id.ll_user_center_pillow_talk:
			Intent pillowTalkIntent = new Intent(UserCenterActivity.this,
					UserCenterWhisperActivity.class);
			startActivity(pillowTalkIntent);
			break;
		case R.id.ll_user_center_integral_subsidiary:
			Intent pointDetailIntent = new Intent(UserCenterActivity.this,
					UserCenterPointDetailActivity.class);
			startActivity(pointDetailIntent);
			break;
		case R.id.ll_user_center_my_discussion:
			Intent myDiscussionIntent = new Intent(UserCenterActivity.this,
					UesrCenterMyDiscussionActivity.class);
			startActivity(myDiscussionIntent);
			break;
		case R.id.ll_user_center_machine_history:
			Intent machineHistoryIntent = new Intent(UserCenterActivity.this,
					UserCenterPlayPhoneHistoryActivity.class);
			startActivity(machineHistoryIntent);
			break;
		case R.id.ll_user_center_editor_friend:
			Intent editorFriendIntent = new Intent(UserCenterActivity.this,
					UserCenterEditFriendsActivity.class);
			startActivity(editorFriendIntent);
			break;
		case R.id.ll_user_center_individual_parameters:
			Intent individualParametersIntent = new Intent(UserCenterActivity.this,
					UserCenterIndividualParametersActivity.class);
			startActivity(individualParametersIntent);
			break;
		case R.id.ll_user_center_update:
			// Asks the server for the latest version, passing the installed versionName.
			getVersionFromHttp();
			break;
		case R.id.ll_user_center_share:
			// A new dialog is built on each tap. The latest one is kept in the field so onResume
			// can dismiss its popup.
			wxShareDialog = new WXShareDialog(this,UserCenterActivity.this);
			wxShareDialog.alertShareDialog(shareInfo, "http://p.gdown.baidu.com/fc4b93bdae95141b467c801c5fc81e503d7dc75e1e59fd0dbf77ec318ac497935964adc4848de740fb94f1ae0f1076bd6729ad104b1a3c950772d70ed7143f027b857a269a025c02319431a93b8b19a897d67c9c4a679fb513809f8c37646b6b9eb7788bbebea595764788c3738b8ced00bf6e714a07b86812926fe461baf41ec047760c754888d84d7483d87212cafa7b1706a7fb471b12d6325856966da004d387857ded5305a7fadc5b303bd8f845b8420f96f1a4d67c", 4);
			break;
		case R.id.ll_user_center_quit:
			ShareUserName shareUserName = new ShareUserName(UserCenterActivity.this);
			// Logging out clears the stored id, name, nickname and phone number by writing empty
			// strings, then closes the screen with RESULT_CANCELED.
			shareUserName.setShareUserId("");
			shareUserName.setShareUserName("");
			shareUserName.setShareNickName("");
			shareUserName.setSharePhoneNumber("");
			setResult(RESULT_CANCELED);
			this.finish();
		default:
			break;
		}
	}

	/**
	 * 从http获取版本
	 */
	private void getVersionFromHttp() {
		UserCenterUpdateGetVersionHttp ucugvHttp = new UserCenterUpdateGetVersionHttp(
				getVersion(), UserCenterActivity.this);
		ucugvHttp.getVersion();
	}

	/**
	 * 当前是否为最新版
	 */
	private void isNewVersion() {
		UserCenterUpdateIsNewVersionHttp ucugvHttp = new UserCenterUpdateIsNewVersionHttp(
				tvIsNewVersion, getVersion(), UserCenterActivity.this);
		ucugvHttp.getVersion();
	}

	public String getVersion() {
		// Reads versionName from the package manager. Any exception, such as the package not being
		// found, returns the fixed not-found text instead of throwing.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return "未查到当前版本";
		}
	}
	
	/**
	 * 获得默认分享内容
	 */
	private void getDefaultShareContent() {
		shareInfo = "星河网上服务平台APP";
	}
	
	@Override
	protected void onDestroy() {
		// Clears the avatar images held in memory before the activity is destroyed. System.gc only
		// asks for a collection and does not force one.
		mImageLoader.clearCacheFromMemoryCache();
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switching on resultCode alone works because the avatar editor is the only activity this
		// screen starts for a result.
		switch (resultCode) {
		case RESULT_OK:
			String headPhotoUrl = data.getStringExtra("headPhotoUrl");
			// An empty path means no new picture. Otherwise the new avatar loads at once, without
			// a fresh avatar request.
			if (!"".equals(headPhotoUrl)) {
				mImageLoader.DisplayImage(ahtsApplication.getUrl() + headPhotoUrl, imgUserHeadImage, false);
			}
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		// Runs the setup again when the user comes back from a child screen, such as the nickname
		// editor, so changed values show.
		init();
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Closes a share popup that may still be showing when the screen comes back to the front.
		if ((wxShareDialog != null) && (wxShareDialog.getPopShareDialog() != null)) {
			wxShareDialog.getPopShareDialog().dismiss();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
