package com.cysavio.anhuitelecomservice.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.fragment.JpushFragment;
import com.cysavio.anhuitelecomservice.fragment.PublicWebFragment;
import com.cysavio.anhuitelecomservice.http.EssenceKnowledgeAddShareNoHttp;
import com.cysavio.anhuitelecomservice.util.wxutil.WXShareDialog;

/**
 * 公共的WebActivity集合
 *
 */
public class PublicWebActivity extends FragmentActivity{

    /**
     * 返回按钮
     * 页面标题
     * 分享按钮
     */
    private ImageButton backPublicWebActivity;
    private TextView tvTitle;
    private ImageButton imgBtnShare;

    /**
     * WebFragment
     */
    private PublicWebFragment publicWebFragment;

    /**
     * 碎片管理
     */
    private FragmentManager fm;
    /**
     * url
     * title
     * id
     * id是为了记录分享次数的
     */
    private String webUrl;
    private String title;
    private String id;

    /**
     * 新建分享对话框
     */
    private WXShareDialog wxShareDialog;

	/**
     * activity跳转过来的
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_web_activitiy_layout);
        // findId must run first, because click() and init() both use the views it looks up.
        findId();
        click();
        init();
	}
    private void findId(){
        backPublicWebActivity = (ImageButton) findViewById(R.id.btn_back_public_web_activity);
        tvTitle = (TextView) findViewById(R.id.public_web_activity_title);
        imgBtnShare = (ImageButton) findViewById(R.id.btn_public_web_activity_share);
    }
    /**
     * 推送过来的会有url也会有text
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        String url = "";
        String content = "";
        if(bundle.getString(JPushInterface.EXTRA_ALERT).contains("~http://")) {
            String[] temp =  bundle.getString(JPushInterface.EXTRA_ALERT).split("~http://");
            if (temp.length == 1) {
                content = temp[0];
            } else if (temp.length == 2) {
                content = temp[0];
                url = "http://" + temp[1];
            } else {
                for (int i = 0; i < temp.length - 1; i++) {
                    content += temp[i];
                }
                url = "http://" + temp[temp.length - 1];
            }
            // The parsed address is stored so the share button shares the same page that the
            // fragment loads.
            webUrl = url;
            publicWebFragment = new PublicWebFragment();
            publicWebFragment.setWebUrl(url);
            initFagment(publicWebFragment);
        }else{
            // Without the marker, the whole alert text is shown as plain content and
            // publicWebFragment stays null, so onPause and onResume skip the web view calls.
            JpushFragment jpushFragment = new JpushFragment();
            jpushFragment.setContent(bundle.getString(JPushInterface.EXTRA_ALERT));
            initFagment(jpushFragment);
        }
        tvTitle.setText(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        // This replaces the "title" extra that init() stored, so sharing uses the notification
        // title.
        title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
    }
    /**
     * 从其他页面跳转过来的，带有webUrl、title和id
     * 没有webUrl时按推送内容处理
     *
     */
    private void init(){
        // Title and id are read before the branch, so they are set even for a push launch, where
        // they may be null.
        Bundle bundle = getIntent().getExtras();
        webUrl = bundle.getString("webUrl");
        tvTitle.setText(bundle.getString("title"));
        title = bundle.getString("title");
        id = bundle.getString("id");
        fm = getSupportFragmentManager();
        // A missing "webUrl" extra is taken to mean the activity was opened from a push
        // notification.
        if(webUrl != null) {
            publicWebFragment = new PublicWebFragment();
            publicWebFragment.setWebUrl(webUrl);
            initFagment(publicWebFragment);
        }else{
            initData();
        }

    }

    /**
     * Returns true only when searchChars occurs in str as one contiguous substring, not when any
     * single character of it does.
     */
    static boolean containsAny(String str, String searchChars) {
        return str.contains(searchChars);
    }

    /**
     * 分享、返回点击监听
     */
    private void click(){
        backPublicWebActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        imgBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches open the same dialog. An id that is null or the text "null" means
                // there is no record whose share count should be increased.
                if(id == null || "null".equals(id)){
                    wxShareDialog = new WXShareDialog(PublicWebActivity.this,PublicWebActivity.this);
                    wxShareDialog.alertShareDialog(title,webUrl,1);
                }else{
                    wxShareDialog = new WXShareDialog(PublicWebActivity.this,PublicWebActivity.this);
                    wxShareDialog.alertShareDialog(title, webUrl, 1);
                    // The count is reported as soon as the dialog opens, whatever the user then
                    // does in it.
                    addShare();
                }
            }
        });
    }

    private void addShare(){
        // The id passed in says which record's share count EssenceKnowledgeAddShareNoHttp reports.
        EssenceKnowledgeAddShareNoHttp essenceKnowledgeAddShareNoHttp = new EssenceKnowledgeAddShareNoHttp(id);
        essenceKnowledgeAddShareNoHttp.addShareNo();
    }
    /**
     * fragment初始化
     */
    @SuppressLint("Recycle")
    private void initFagment(Fragment fragment){
        // 获取Fragment管理器
        FragmentManager fm = getSupportFragmentManager();
        // Fragment创建和删除操作必须放在一个事物中去实现
        // 开始一个事物
        fm.beginTransaction();
        //改变fragment为另一个fragment
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment is in the container before adding this one, so a
        // second call leaves only the newest fragment.
        transaction.replace(R.id.public_web_activity_content, fragment);
        transaction.commit();

    }



	/**
	 * 
	 * 为了统计应用使用时长
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
        if(publicWebFragment != null){
            // WebView.onPause only exists from API level 11, hence the version check around the
            // pause call.
            publicWebFragment.getWebview().reload();
            if (Build.VERSION.SDK_INT >= 11) {
                publicWebFragment.getWebview().onPause();
            }
        }
	}
	/**
	 * 
	 * 为了统计应用使用时长
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
        if(publicWebFragment != null && Build.VERSION.SDK_INT >= 11){
            publicWebFragment.getWebview().onResume();
        }
        // This closes a share popup that is still open when the user comes back, for example after
        // switching to the share target.
        if(wxShareDialog != null)
        if(wxShareDialog.getPopShareDialog() != null) wxShareDialog.getPopShareDialog().dismiss();
	}





}
