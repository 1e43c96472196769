package com.cysavio.anhuitelecomservice.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.adapter.MianActivityButtonAdapter;
import com.cysavio.anhuitelecomservice.dao.ButtonDao;
import com.cysavio.anhuitelecomservice.http.AutoLoginHttp;
import com.cysavio.anhuitelecomservice.http.MainAdvertisementHttp;
import com.cysavio.anhuitelecomservice.modle.CommonProblem;
import com.cysavio.anhuitelecomservice.util.ListViewViewPager;
import com.cysavio.anhuitelecomservice.util.PhoneInfos;
import com.cysavio.anhuitelecomservice.util.ShareUserName;

/**
 * 首页Activity（启动界面）
 */
public class MainActivity extends Activity {

	/**
	 * 首页按钮控件
	 */
	private GridView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_layout);
		gridview = (GridView) findViewById(R.id.main_activity_gv);
		gridview.setAdapter(new MianActivityButtonAdapter(getButtonInfo(), this));
		new MainAdvertisementHttp((ListViewViewPager) findViewById(R.id.main_activity_adv_pager), (ViewGroup) findViewById(R.id.main_activity_adv_dots), this).getAdvertisement();
		click();
		// 未登录时按网络（Wi-Fi或3G/4G）自动登录
		if ("".equals(new ShareUserName(this).getShareUserId())) {
			AutoLoginHttp autoLoginHttp = new AutoLoginHttp(this);
			if (PhoneInfos.isOpenWifi(this)) {
				autoLoginHttp.getAutoLoginInfoWifi();
			} else {
				autoLoginHttp.getAutoLoginInfo3G();
			}
		}
	}

	/**
	 * 首页按钮为Button表的前10行
	 */
	private List<CommonProblem> getButtonInfo() {
		List<CommonProblem> commonProblemList = new ArrayList<CommonProblem>();
		List<Map<String, Object>> list = new ButtonDao(this).listButtonMaps(null);
		for (int index = 0; index < list.size() && index <= 9; index++) {
			Map<String, Object> map = list.get(index);
			commonProblemList.add(new CommonProblem((String) map.get("BackgroundName"),
					(String) map.get("Name")));
		}
		return commonProblemList;
	}

	private void click() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				switch (position) {
				case 0:// 常见问题
					toActivity(CommonProblemsActivity.class);
					break;
				case 1:// 精华知识
					toActivity(EssenceKnowledgeActivity.class);
					break;
				case 2:// 网速测试
					toActivity(SpeedTestActivity.class);
					break;
				case 3:// 信号找茬
					toActivity(BlindSpotSubmitActivity.class);
					break;
				case 4:// 路由器配置
					toActivity(SettingRouterActivity.class);
					break;
				case 5:// 应用交流
					toActivity(UserCommunicationActivity.class);
					break;
				case 6:// 我要推荐
					toActivity(UserRemmondAppActivity.class);
					break;
				case 7:// 论坛
					toActivity(BBSActivity.class);
					break;
				case 8:// 个人中心
					toUserCenter();
					break;
				case 9:// 工具
					toActivity(ToolActivity.class);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Activity跳转
	 */
	private void toActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * 登录请求码，登录成功后打开个人中心
	 */
	private static final int REQUEST_LOGIN = 1;

	/**
	 * 个人中心需要登录：未登录时先登录，登录成功后再跳转
	 */
	private void toUserCenter() {
		if ("".equals(new ShareUserName(this).getShareUserId())) {
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
		} else {
			toActivity(UserCenterActivity.class);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
			toActivity(UserCenterActivity.class);
		}
	}

	/**
	 * 百度移动统计
	 */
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
