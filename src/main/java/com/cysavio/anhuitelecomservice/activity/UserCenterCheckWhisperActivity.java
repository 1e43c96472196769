/*
 * Review screen that lists pending items for the board named by the "noteContent" extra and
 * approves the ticked ones. onCreate binds views, reads the extra, wires the three clickable views
 * to onClick and then calls initHttp. initHttp starts the list fetch and creates the approval
 * request. The select-all box sets every loaded item's checked flag and refreshes the adapter. The
 * confirm button joins the ticked ids into a comma-separated string, removes those items from the
 * list and sends the ids and a board id through UserCenterCheckWhisperHttp. The item list lives in
 * UserCenterGetCheckWhisperHttp and is fetched from it on each click.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.UserCenterCheckWhisperHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterGetCheckWhisperHttp;
import com.cysavio.anhuitelecomservice.modle.CheckWhisper;

import java.util.List;

/**
 * 审核工作坊
 * 
 */
public class UserCenterCheckWhisperActivity extends Activity implements
		android.view.View.OnClickListener {

	/** 用户中心审核工作坊 */
	private View imgBtnBack;
	private TextView tvTitle;
	private CheckBox cbCheckAll;
	private ListView sclvCheckWhisper;
	private List<CheckWhisper> checkWhispers;
	private Button btnCheckOk;
	private UserCenterGetCheckWhisperHttp ucgcwHttp;
	/**
	 * Filled in init from the intent extras and passed to the list request in initHttp.
	 */
	private String noteContent; // 版块类型
	private UserCenterCheckWhisperHttp uccwHttp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_center_whisper_check_layout);
		findViews();
		init();
		click();
		// initHttp must follow init, because noteContent is read in init; reversing them would
		// pass null as the board type.
		initHttp();
	}

	/**
	 * 初始化网络
	 */
	private void initHttp() {
		ucgcwHttp = new UserCenterGetCheckWhisperHttp(this, sclvCheckWhisper,
				noteContent);
		ucgcwHttp.getAllCheckWhisper();
		uccwHttp = new UserCenterCheckWhisperHttp(this);
	}

	@SuppressLint("InflateParams")
	private void findViews() {
		imgBtnBack = (ImageButton) findViewById(R.id.btn_back_three_activity);
		tvTitle = (TextView) findViewById(R.id.activity_title_three_tv);
		cbCheckAll = (CheckBox) findViewById(R.id.cb_three_click);
		sclvCheckWhisper = (ListView) findViewById(R.id.sclv_user_center_whisper_check);
		btnCheckOk = (Button) findViewById(R.id.btn_check_ok_user_center_whisper);
	}

	/**
	 * 初始化版块名，版块类型
	 */
	private void init() {
		tvTitle.setText("审核");
		// The screen must be started with extras; Intent.getExtras returns null when there are
		// none.
		noteContent = getIntent().getExtras().getString("noteContent");
	}

	/**
	 * 点击事件
	 */
	private void click() {

		imgBtnBack.setOnClickListener(this);
		cbCheckAll.setOnClickListener(this);
		btnCheckOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_three_activity:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.cb_three_click:

			// The list is read again from the fetch request on every click, so it reflects
			// whatever that request currently holds.
			checkWhispers = ucgcwHttp.getCheckWhispers();

			// A CheckBox toggles before its click listener runs, so isChecked already reports the
			// state the user just chose.
			if (cbCheckAll.isChecked()) {

				for (int i = 0; i < checkWhispers.size(); i++) {
					checkWhispers.get(i).setChecked(true);
				}

			} else {

				for (int i = 0; i < checkWhispers.size(); i++) {
					checkWhispers.get(i).setChecked(false);
				}
			}
			if (ucgcwHttp.getCheckWhisperAdapter() != null) { // 列表没有取到时还没有适配器
				ucgcwHttp.getCheckWhisperAdapter().notifyDataSetChanged(); // 刷新列表
			}
			break;
		case R.id.btn_check_ok_user_center_whisper:
			boolean flag = false;
			checkWhispers = ucgcwHttp.getCheckWhispers();
			StringBuilder forumIds = new StringBuilder();
			String bid = "";

			// After a removal, i-- keeps the index on the element that shifted into slot i. For
			// example, with [a✓, b✓, c], removing a at i=0 moves b to index 0, and i-- then i++
			// checks b next instead of skipping it.
			for (int i = 0; i < checkWhispers.size(); i++) {

				if (checkWhispers.get(i).isChecked()) {

					flag = true;
					// Every ticked id is followed by a comma, for example "12,15,".
					forumIds.append(checkWhispers.get(i).getId() + ",");
					// bid is overwritten for each ticked item, so only the last ticked item's
					// board id is sent.
					bid = checkWhispers.get(i).getBoardID();
					checkWhispers.remove(checkWhispers.get(i));
					i--;
				}
			}

			if (flag) {

				// Cutting at the last comma drops the trailing separator, turning "12,15," into
				// "12,15"; flag being true guarantees at least one comma exists.
				uccwHttp.setForumIds(forumIds.substring(0,
						forumIds.lastIndexOf(",")));
				uccwHttp.setBid(bid);
				// The ticked items were already removed from the shared list above, and the
				// adapter goes to the approval request before throughCheck is called.
				uccwHttp.setCheckWhisperAdapter(ucgcwHttp
						.getCheckWhisperAdapter());
				uccwHttp.throughCheck();
			} else {

				// Shown when nothing is ticked; no request is sent in that case.
				Toast.makeText(this, "请选择一条数据", Toast.LENGTH_LONG).show();
			}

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
