/*
 * Shows a grid of tool buttons built from the button records that ButtonDao returns, and opens a
 * web page when the first cell is tapped. onCreate binds the views, sets the title, attaches the
 * listeners and then fills the grid. getButtonInfo turns the BackgroundName and Name of each kept
 * record into a CommonProblem for MianActivityButtonAdapter. Grid positions count only the kept
 * records, so the click switch depends on which records getButtonInfo keeps. The StatService calls
 * in onResume and onPause report page visits.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.adapter.MianActivityButtonAdapter;
import com.cysavio.anhuitelecomservice.dao.ButtonDao;
import com.cysavio.anhuitelecomservice.modle.CommonProblem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 工具界面Activity
 * 
 */
public class ToolActivity extends Activity {

	private ImageButton imbtnBack;
	private TextView tvTitle;

	/**
	 * 工具按钮控件
	 */
	private GridView gridview;
	/**
	 * 接收的工具集合
	 */
	private List<Map<String, Object>> list;
	/**
	 * Holds the record currently being read in getButtonInfo and serves only as a loop temporary.
	 */
	private Map<String, Object> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tool_layout);
		findViews();
		init();
		click();
		adapter();
	}

	/**
	 * 设置ID
	 */
	private void findViews() {
		imbtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_tv);

		gridview = (GridView) findViewById(R.id.tool_activity_gv);
	}

	private void adapter() {
		MianActivityButtonAdapter homePageCommonProblemsAdapter = new MianActivityButtonAdapter(
				getButtonInfo(), this);
		gridview.setAdapter(homePageCommonProblemsAdapter);
	}

	private List<CommonProblem> getButtonInfo() {
		List<CommonProblem> commonProblemList = new ArrayList<CommonProblem>();
		list = getButtonList();
		for (int index = 0; index < list.size(); index++) {
			// Keeps the record at index 10 and every record from index 13 on, and skips 0–9, 11
			// and 12. With 16 records the kept indices are 10, 13, 14 and 15, which gives four
			// cells. With 10 or fewer records the grid is empty.
			if (index > 9 && index != 11 && index != 12) {
				map = list.get(index);
				CommonProblem commonProblem = new CommonProblem(
						(String) map.get("BackgroundName"),
						(String) map.get("Name"));

				// Cells appear in the same order as the kept records, so cell n is the n-th kept
				// record.
				commonProblemList.add(commonProblem);
			}
		}
		return commonProblemList;
	}

	/**
	 * 得到数据库信息
	 * 
	 * @return
	 */
	public List<Map<String, Object>> getButtonList() {
		ButtonDao buttonDao = new ButtonDao(ToolActivity.this);
		// Each returned map must hold String values under BackgroundName and Name, because
		// getButtonInfo casts them without checks.
		return buttonDao.listButtonMaps(null);
	}

	private void init() {
		tvTitle.setText("工具");
	}

	private void click() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				ToolActivity.this.finish();
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				switch (position) {
				// Position 0 is the first kept record, which is list index 10. Every other cell
				// does nothing when tapped.
				case 0:
					toPublicActivity(NetworkUrl.paymentUrl, "网上服务平台");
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
	private void toPublicActivity(String url, String title) {
		Intent intent = new Intent(this, PublicWebActivity.class);
		// The extra keys webUrl and title must match the names that PublicWebActivity reads.
		intent.putExtra("webUrl", url);
		intent.putExtra("title", title);
		startActivity(intent);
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
