/*
 * Lists the logged-in user's past speed test results. When a stored user id is present,
 * SpeedTestHistoryHttp loads the history into the list view. Otherwise a toast asks the user to
 * log in, and the list stays empty.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.http.SpeedTestHistoryHttp;
import com.cysavio.anhuitelecomservice.util.ShareUserName;
import com.cysavio.anhuitelecomservice.util.ToastUtil;

public class SpeedTestHistoryActivity extends Activity {

    private ImageButton imgBtnBack;
    private TextView tvTitle;
    private ShareUserName shareUserName;
    private SpeedTestHistoryHttp speedTestHistoryHttp;
    private ListView nhlvSpeedTestHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speed_test_history_layout);
        findViews();
        init();
        click();

    }

    private void findViews() {
        imgBtnBack = (ImageButton) findViewById(R.id.btn_back_activity);
        tvTitle = (TextView) findViewById(R.id.activity_title_tv);
        nhlvSpeedTestHistory = (ListView) findViewById(R.id.speed_test_historical_record_listview);
    }

    private void init() {
        tvTitle.setText("网速测试历史");

        shareUserName = new ShareUserName(this);

        // An empty user id means no login, so no request is made.
        if (!"".equals(shareUserName.getShareUserId())) {
            // The request object gets the list view, so the results are filled in by
            // SpeedTestHistoryHttp, not by this activity.
            speedTestHistoryHttp = new SpeedTestHistoryHttp(this, nhlvSpeedTestHistory);
            speedTestHistoryHttp.getSpeedTestHistory();
        } else {
            ToastUtil.showMessage(this, "请登录");
        }

    }

    private void click() {
        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeedTestHistoryActivity.this.setResult(Activity.RESULT_CANCELED);
                SpeedTestHistoryActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause, so statistics record the time this screen is visible.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

}
