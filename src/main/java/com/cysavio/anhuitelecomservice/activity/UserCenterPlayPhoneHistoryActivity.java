/*
 * Shows the user's list of phone history entries (a phone type with a start and end time) and lets
 * the user add one through a bottom dialog, without opening another screen. onCreate loads the
 * layout, looks up views and builds the reusable phone-type picker dialog. It then wires listeners
 * and creates the three HTTP helpers, starting the history request at once. The picker's list
 * shares this activity as its load-more listener, so `flag` records which list is active and
 * onLoadMore sends the request to ucgpphHttp or uvgptHttp. The add dialog gathers a phone type,
 * start time and end time into playPhoneHistory and hands it to uvaptHttp.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.UserCenterAddPhoneTypeHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterGetPhoneTypeHttp;
import com.cysavio.anhuitelecomservice.http.UserCenterGetPlayPhoneHistoryHttp;
import com.cysavio.anhuitelecomservice.modle.PlayPhoneHistory;
import com.cysavio.anhuitelecomservice.util.DateTimePickDialogUtil;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView;
import com.cysavio.anhuitelecomservice.util.NoHeaderListView.INListViewListener;

public class UserCenterPlayPhoneHistoryActivity extends Activity implements
		OnClickListener, INListViewListener {
	private ImageButton imbtnBack, imgBtnAdd;
	/**
	 * type, startTime and endTime belong to the add dialog and are looked up again each time that
	 * dialog is rebuilt, so they stay null until it is first opened.
	 */
	private TextView tvTitle, startTime, endTime, type;
	/**
	 * popDialogPhoneType is built once in init and reused, while popDialog is recreated on every
	 * tap of the add button.
	 */
	private Dialog popDialog, popDialogPhoneType;
	private NoHeaderListView nhlvPhoneType, nhlvHistory;
	private Handler mListHandler;
	private Button btnAdd, btnCancle;
	private UserCenterGetPlayPhoneHistoryHttp ucgpphHttp;
	private UserCenterGetPhoneTypeHttp uvgptHttp;
	private UserCenterAddPhoneTypeHttp uvaptHttp;
	/**
	 * The entry being assembled: the picker's item click fills phone type and info id, and the add
	 * button fills the times.
	 */
	private PlayPhoneHistory playPhoneHistory;
	private String initStartDateTime = "2010年1月1日 00:00";
	/**
	 * A value of 1 means load-more events belong to the history list and 2 means the phone-type
	 * list in the picker; onLoadMore and onLoad both branch on it.
	 */
	private int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_play_phone_layout);
		// Order matters: init builds the picker dialog that assigns nhlvPhoneType, which click
		// then attaches a listener to and initHttp passes to uvgptHttp.
		findViews();
		init();
		click();
		initHttp();
	}

	private void initHttp() {
		ucgpphHttp = new UserCenterGetPlayPhoneHistoryHttp(this, nhlvHistory);
		// Only the first request is made here; later ones come through onLoadMore with
		// setMore(true).
		ucgpphHttp.getHistory();
		uvgptHttp = new UserCenterGetPhoneTypeHttp(this, nhlvPhoneType);
		uvaptHttp = new UserCenterAddPhoneTypeHttp(this);
	}

	private void findViews() {
		imbtnBack = (ImageButton) this.findViewById(R.id.btn_back_three_activity);
		tvTitle = (TextView) this.findViewById(R.id.activity_title_three_tv);
		imgBtnAdd = (ImageButton) findViewById(R.id.imgbtn_three_click);
		nhlvHistory = (NoHeaderListView) this
				.findViewById(R.id.lv_user_center_play_phone_history);
	}

	private void init() {
		tvTitle.setText("玩机历史");
		mListHandler = new Handler();
		nhlvHistory.setPullLoadEnable(true);
		nhlvHistory.setNListViewListener(this);
		playPhoneHistory = new PlayPhoneHistory();
		initPhoneTypeDialog();
	}

	private void click() {
		imbtnBack.setOnClickListener(this);
		imgBtnAdd.setOnClickListener(this);
		nhlvPhoneType.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is used directly as an index into uvgptHttp.getPhoneTypes(),
				// relying on that list being in the same order as the rows shown.
				popDialogPhoneType.dismiss();
				String phoneType = uvgptHttp.getPhoneTypes().get(position)
						.getPhoneType();
				String infoId = uvgptHttp.getPhoneTypes().get(position)
						.getInfoId();
				// type is available here because the picker is only opened from a click on that
				// field inside the add dialog.
				type.setText(phoneType);
				playPhoneHistory.setPhoneType(phoneType);
				playPhoneHistory.setInfoId(infoId);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_three_activity:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.imgbtn_three_click:
			addPlayPhoneHistoryDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 添加用户玩机历史，不需单独创建activity
	 */
	private void addPlayPhoneHistoryDialog() {
		// Resetting routes load-more back to the history list, and a fresh entry keeps earlier
		// picks from carrying into the new one.
		flag = 1;
		playPhoneHistory = new PlayPhoneHistory();
		popDialog = new Dialog(this, R.style.bottom_dialog);
		popDialog.setContentView(R.layout.user_center_add_play_phone_history_dialog_layout);
		type = (TextView) popDialog.findViewById(R.id.et_user_center_play_phone_history_type);
		startTime = (TextView) popDialog.findViewById(R.id.et_user_center_play_phone_history_start_time);
		endTime = (TextView) popDialog.findViewById(R.id.et_user_center_play_phone_history_end_time);
		btnAdd = (Button) popDialog.findViewById(R.id.btn_user_add_play_phone_history_center_add);
		btnCancle = (Button) popDialog.findViewById(R.id.btn_user_center_add_play_phone_history_cancle);
		popDialog.show();
		
		type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneType();
			}
		});
		
		btnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Times are read from the text views at press time, while the phone type was
				// stored earlier by the picker. The checks run in order, so only the first missing
				// field is reported; with no type and no start time, only the type message
				// appears.
				playPhoneHistory.setStartTime(startTime.getText().toString());
				playPhoneHistory.setEndTime(endTime.getText().toString());
				String phoneType = playPhoneHistory.getPhoneType();
				String startTime = playPhoneHistory.getStartTime();
				String endTime = playPhoneHistory.getEndTime();
				if(phoneType == null || "".equals(phoneType)) {
					Toast.makeText(UserCenterPlayPhoneHistoryActivity.this, "请选择机型", Toast.LENGTH_LONG).show();
				} else if(startTime == null || "".equals(startTime)) {
					Toast.makeText(UserCenterPlayPhoneHistoryActivity.this, "请选择开始时间", Toast.LENGTH_LONG).show();
				} else if(endTime == null || "".equals(endTime)) {
					Toast.makeText(UserCenterPlayPhoneHistoryActivity.this, "请选择结束时间", Toast.LENGTH_LONG).show();
				} else {
					// The dialog closes only when all three fields are non-empty; otherwise it
					// stays open with the toast.
					uvaptHttp.setPhoneHistory(playPhoneHistory);
					uvaptHttp.addHistoryPhoneType();
					// 给http提供历史列表请求的引用
					uvaptHttp.setUcgpphHttp(ucgpphHttp);
					popDialog.dismiss();
				}
			}
		});
		
		btnCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		
		startTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both pickers start from initStartDateTime and are handed the text view that
				// receives the chosen value.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(UserCenterPlayPhoneHistoryActivity.this, initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(startTime);
			}
		});
		
		endTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(UserCenterPlayPhoneHistoryActivity.this, initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(endTime);
			}
		});
	}

	/**
	 * Stops the load-more indicator on whichever list `flag` names.
	 */
	private void onLoad() {
		if (flag == 1) {
			nhlvHistory.stopLoadMore();
		} else if (flag == 2) {
			nhlvPhoneType.stopLoadMore();
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Posting with zero delay runs the request on a later pass of the main thread's message
		// loop rather than inside the list's callback.
		mListHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (flag == 1) {
					ucgpphHttp.setMore(true);
					ucgpphHttp.getHistory();
				} else if (flag == 2) {
					uvgptHttp.setMore(true);
					uvgptHttp.getPhoneType();
				}
				// onLoad runs right after the request is issued, not when its reply arrives.
				onLoad();
			}
		}, 0);
	}

	private void initPhoneTypeDialog() {
		popDialogPhoneType = new Dialog(this, R.style.bottom_dialog);
		popDialogPhoneType
				.setContentView(R.layout.user_center_get_phone_type_dialog_layout);
		nhlvPhoneType = (NoHeaderListView) popDialogPhoneType
				.findViewById(R.id.nhlv_get_phone_type);
		nhlvPhoneType.setPullLoadEnable(true);
		nhlvPhoneType.setNListViewListener(this);
		popDialogPhoneType.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Dismissing the picker, by selection or otherwise, hands load-more back to the
				// history list.
				flag = 1;
			}
		});
	}
	
	private void showPhoneType() {
		// Set before the request and show, so that load-more on the picker list goes to uvgptHttp.
		flag = 2;
		uvgptHttp.getPhoneType();
		popDialogPhoneType.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService page tracking is paired: onResume here and onPause below.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
