/*
 * Runs a download speed test and shows its progress on a rotating needle dial. Pressing start
 * checks the network, asks for confirmation when Wi-Fi is off, then requests a test address whose
 * reply arrives at the handler as message 0 or 1 and starts the test. One worker thread downloads
 * into the shared NetWorkSpeedInfo, and another posts a tick every second. Each tick recomputes
 * current and average speed on the UI thread. When the download returns, the dial is reset, the
 * result is sent and stored, and a share dialog is offered.
 */
package com.cysavio.anhuitelecomservice.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mobstat.StatService;
import com.cysavio.anhuitelecomservice.AHTSApplication;
import com.cysavio.anhuitelecomservice.R;
import com.cysavio.anhuitelecomservice.dao.SpeedTestDao;
import com.cysavio.anhuitelecomservice.http.GetShareContentHttp;
import com.cysavio.anhuitelecomservice.http.GetSpeedTestUrlHttp;
import com.cysavio.anhuitelecomservice.http.SendSpeedTestHttp;
import com.cysavio.anhuitelecomservice.http.SendSpeedTestOverHttp;
import com.cysavio.anhuitelecomservice.modle.Speed;
import com.cysavio.anhuitelecomservice.util.NetWorkSpeedInfo;
import com.cysavio.anhuitelecomservice.util.PhoneInfos;
import com.cysavio.anhuitelecomservice.util.ReadFile;
import com.cysavio.anhuitelecomservice.util.ShareLongitudeLatitude;
import com.cysavio.anhuitelecomservice.util.wxutil.WXShareDialog;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedTestActivity extends Activity {
    private ImageButton imgBtnBack;
    private TextView tvTitle, tvHistory;

    /**
     * Message codes posted by GetShareContentHttp to the handler; their result fills shareInfo.
     */
    private final int GET_SHARE_CONTENT_MSG_SUCCESS = 11;
    private final int GET_SHARE_CONTENT_MSG_FAILURE = 12;

    private ShareLongitudeLatitude shareLongitudeLatitude;
    private SendSpeedTestHttp sendSpeedTestHttp;
    private GetShareContentHttp getShareContentHttp;

    private ImageView imageView;
    private Button startButton;
    private NetWorkSpeedInfo netWorkSpeedInfo = null;
    private final int UPDATE_SPEED = 3;
    private final int UPDATE_DOWN = 4;
    /**
     * Angle the needle was last rotated to, so the next animation starts where the previous one
     * ended.
     */
    private long begin = 0;

    private Thread setImageThread;
    private Thread readFileThread;

    /**
     * Per-test counters, reset in startSpeedTest and updated only on the UI thread by the
     * UPDATE_SPEED case.
     */
    long currentSpeed = 0;
    long averageSpeed = 0;
    long numberTotal = 0;
    private int minSpeed = 0;
    private int maxSpeed = 0;

    private LocationClient mLocationClient;
    private LocationMode tempMode = LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";
    private Button stopButton;
    private TextView connectionType;
    private TextView nowSpeed;
    private TextView avageSpeed;

    /**
     * Activity-side flag that lets sendInfo report a result at most once per test; it is separate
     * from netWorkSpeedInfo.isOnTest, which the worker threads poll.
     */
    private boolean isOnTest = false;
    private String shareInfo = "";
    private String speedestType;
    private WIFIReceiver wReceiver;
    private String url;
    private WXShareDialog wxShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speed_test_layout);
        findViews();
        init();
        click();
        getLocation();
    }

    private void findViews() {
        imgBtnBack = (ImageButton) findViewById(R.id.btn_back_three_activity);
        tvTitle = (TextView) findViewById(R.id.activity_title_three_tv);
        tvHistory = (TextView) findViewById(R.id.tv_three_rtght_click);

        imageView = (ImageView) findViewById(R.id.iv_needle);
        startButton = (Button) findViewById(R.id.start_button);
        connectionType = (TextView) findViewById(R.id.connection_type);
        nowSpeed = (TextView) findViewById(R.id.now_speed);
        avageSpeed = (TextView) findViewById(R.id.average_speed);
        stopButton = (Button) findViewById(R.id.stop_button);
    }

    private void init() {
        tvTitle.setText("网速测试");
        tvHistory.setText("记录");

        netWorkSpeedInfo = new NetWorkSpeedInfo();
        PhoneInfos phoneInfos = new PhoneInfos(SpeedTestActivity.this);
        connectionType.setText(phoneInfos.getCurrentNetworkType());
        if (PhoneInfos.isOpenWifi(SpeedTestActivity.this)) {
            netWorkSpeedInfo.isWife = true;
        } else {
            netWorkSpeedInfo.isWife = false;
        }

        shareLongitudeLatitude = new ShareLongitudeLatitude(this);
        sendSpeedTestHttp = new SendSpeedTestHttp(this);

        // The share text is fetched once, when the screen opens, so getDefaultShareContent can
        // prepend it later.
        getShareContentHttp = new GetShareContentHttp(handler, "1");
        getShareContentHttp.getShareContent();
    }

    private void getLocation() {
        mLocationClient = AHTSApplication.mLocationClient;
        // Options must be applied before start, because start begins periodic fixes using them.
        InitLocation();
        mLocationClient.start();
    }

    private void insertData(String testTime, String testSpeed, String testLocation) {
        Speed speedTestInfo = new Speed(testTime, testSpeed, testLocation, speedestType);
        sendSpeedTestHttp.setSpeed(speedTestInfo);
        sendSpeedTestHttp.sendSpeedTest();
        // Saves the result twice: sent to the server with the network type, and stored locally
        // with only time, speed and location.
        new SpeedTestDao(this).addSpeedTest(new Object[] { testTime, testSpeed, testLocation });

    }

    private void click() {
        imgBtnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeedTestActivity.this.setResult(Activity.RESULT_CANCELED);
                SpeedTestActivity.this.finish();
            }
        });

        startButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With no connection, offer network settings; on mobile data, warn about data use
                // first; on Wi-Fi, request the test address directly.
                if (PhoneInfos.IsNetWorkEnable(SpeedTestActivity.this)) {
                    if (netWorkSpeedInfo.isWife) {
                        new GetSpeedTestUrlHttp(SpeedTestActivity.this, handler).getSpeedTestUrl();
                    } else {
                        alertTitle();
                    }
                } else {
                    isOnNetWork();
                }
            }
        });

        stopButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stopping works only through this shared flag; the tick thread sees it within
                // about a second and stops posting updates.
                netWorkSpeedInfo.isOnTest = false;

            }
        });

        tvHistory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpeedTestActivity.this,
                        SpeedTestHistoryActivity.class);
                SpeedTestActivity.this.startActivity(intent);

            }
        });
    }

    // Picks one of the test servers at random (last address byte 130..179).
    private void initSpeedTestUrl() {
        Random random = new Random();
        int i = random.nextInt(50);
        i = 130 + i;
        url = "http://203.0.113." + i + "/speed1000.dat";


    }

    @SuppressLint("SimpleDateFormat")
    private void sendInfo() {
        // Clearing the flag first keeps a second UPDATE_DOWN from reporting the same test again.
        if (isOnTest) {
            isOnTest = false;
            new SendSpeedTestOverHttp(this, url).sendSpeedTestOverUrl();
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = formatter.format(new Date());
            insertData(time, averageSpeed + this.getString(R.string.speed_test_unit),
                    shareLongitudeLatitude.getShareCurrLocation());
            if (!isFinishing()) {// 测速中离开界面时不弹出结果
                showShareDialog(time);
            }


        }
    }

    private void showShareDialog(String dataInfo) {
        // KB/s times 8 over 1024 gives Mbit/s; for example, 512 KB/s becomes 4.0, printed with one
        // decimal.
        double d = (averageSpeed * 8.0 / 1024);
        DecimalFormat format = new DecimalFormat("#####0.0");
        String number = format.format(d);
        String desp = "本次测速结果：平均下载速度" + averageSpeed + this.getString(R.string.speed_test_unit) + ",相当于" + number + "M宽带。app测速是简易的测速，如果想要精确的测速结果请登录www.speedtest-portal.example进行测速，谢谢！";
        initBottomDialog(dataInfo, shareLongitudeLatitude.getShareCurrLocation(), desp);

    }

    private void initBottomDialog(String dataInfo, String address, String desp) {
        final Dialog popDialog = new Dialog(this, R.style.base_dialog);
        popDialog.setContentView(R.layout.speed_bottom_dialog_layout);
        TextView tvDataInfo = (TextView) popDialog.findViewById(R.id.tv_speed_dialog_test_time);
        TextView tvAddress = (TextView) popDialog.findViewById(R.id.tv_speed_dialog_test_point);
        TextView tvDesp = (TextView) popDialog.findViewById(R.id.tv_speed_dialog_test_title_info);
        Button mAddDialogCancel = (Button) popDialog.findViewById(R.id.btn_share_dialog_speed_canle);
        Button mAddDialogShure = (Button) popDialog.findViewById(R.id.btn_share_dialog_speed_test);

        tvDataInfo.setText(dataInfo);
        tvAddress.setText(address);
        tvDesp.setText(desp);

        mAddDialogCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popDialog.dismiss();
            }
        });

        mAddDialogShure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                wxShareDialog = new WXShareDialog(SpeedTestActivity.this, SpeedTestActivity.this);
                wxShareDialog.alertShareDialog(getDefaultShareContent(),
                        "http://p.gdown.baidu.com/fc4b93bdae95141b467c801c5fc81e503d7dc75e1e59fd0dbf77ec318ac497935964adc4848de740fb94f1ae0f1076bd6729ad104b1a3c950772d70ed7143f027b857a269a025c02319431a93b8b19a897d67c9c4a679fb513809f8c37646b6b9eb7788bbebea595764788c3738b8ced00bf6e714a07b86812926fe461baf41ec047760c754888d84d7483d87212cafa7b1706a7fb471b12d6325856966da004d387857ded5305a7fadc5b303bd8f845b8420f96f1a4d67c",
                        2);
            }
        });

        popDialog.show();
        // Applied after show; tapping outside does not close the result sheet, so only its two
        // buttons do.
        popDialog.setCanceledOnTouchOutside(false);
    }


    protected void startAnimation(double speed) {
        AnimationSet set = new AnimationSet(true);
        int value = getDuShu(speed);
        // Pivots at the bottom-right corner of the needle image (1f, 1f relative to itself), where
        // the needle's axle is expected.
        RotateAnimation anim = new RotateAnimation(begin, value, Animation.RELATIVE_TO_SELF,
                1f, Animation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(1000);
        set.addAnimation(anim);
        imageView.startAnimation(set);
        // Remembers the end angle for the next call; without this, each animation would restart
        // from the previous start.
        begin = value;

    }

    // Maps a speed in KB/s onto the needle angle of the dial.
    public int getDuShu(double x) {
        double d = 0;

        // The scale is piecewise linear, 22.5 degrees per band; for example, 768 KB/s falls in the
        // second band, giving 45 + (256/512)*22.5 = 56.25, then 56. A speed of 100 gives 7.79,
        // then 7. A speed of 0 gives -1. Negative speeds and speeds above 12800 take the else
        // branch and pin the needle at 180.
        if (x >= 0 && x <= 512) {
            d = ((x / 256) * 22.5) - 1;
        } else if (x > 512 && x <= 1024) {
            d = 45 + ((x - 512) / 512) * 22.5;
        } else if (x > 1024 && x <= 1280) {
            d = 67.5 + ((x - 1024) / 256) * 22.5;
        } else if (x > 1280 && x <= 2560) {
            d = 90 + ((x - 1280) / 1280) * 22.5;
        } else if (x > 2560 && x <= 6400) {
            d = 112.5 + ((x - 2560) / 3840) * 22.5;
        } else if (x > 6400 && x <= 12800) {
            d = 135 + ((x - 6400) / 6400) * 22.5;
        } else {
            d = 180;
        }
        // The cast truncates toward zero.
        return (int) d;

    }

    private String getDefaultShareContent() {
        double d = (averageSpeed * 8.0 / 1024);
        DecimalFormat format = new DecimalFormat("#####0.0");
        String number = format.format(d);
        return shareInfo + "\n我刚使用安徽电信网上服务平台APP的测速结果是：\n"
                + "平均下载速度" + averageSpeed + "KB/秒,相当于" + number + "M宽带";
    }

    private void startSpeedTest() {
        // Start is disabled until UPDATE_DOWN re-enables it, so two tests cannot run at once.
        startButton.setEnabled(false);
        stopButton.setEnabled(true);
        startButton.setBackgroundResource(R.drawable.login_linearlayout_background_start_3);
        stopButton.setBackgroundResource(R.drawable.speed_button_end);

        currentSpeed = 0;
        averageSpeed = 0;
        numberTotal = 0;

        // Both flags must be set before the threads start, or the tick loop would exit at once.
        isOnTest = true;
        netWorkSpeedInfo.isOnTest = true;
        netWorkSpeedInfo.hadFinishedBytes = 0;

        PhoneInfos phoneInfos = new PhoneInfos(SpeedTestActivity.this);
        // The network type is captured here, so the result is stored under the type in use when
        // the test began.
        speedestType = phoneInfos.getCurrentNetworkType();
        setImageThread = new Thread(runnableSetImage);
        setImageThread.start();
        readFileThread = new Thread(runnableReadFile);
        readFileThread.start();
    }

    private void adapterDials(String nowSpeedValues, String avageSpeedValues) {
        nowSpeed.setText(nowSpeedValues + this.getString(R.string.speed_test_unit));
        avageSpeed.setText(avageSpeedValues + this.getString(R.string.speed_test_unit));
        // Callers pass whole-number strings, so the parse always succeeds.
        startAnimation(Double.parseDouble(nowSpeedValues));

    }

    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);
        option.setCoorType(tempcoor);
        // Requests a fix every 1000 ms, with an address, so the stored location includes a
        // readable place.
        int span = 1000;
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);

    }

    Runnable runnableReadFile = new Runnable() {

        @Override
        public void run() {
            // Blocks this worker thread until the download ends or is stopped; only then is
            // UPDATE_DOWN posted to finish the test.
            ReadFile.getFileFromUrl(url, netWorkSpeedInfo);
            handler.sendEmptyMessage(UPDATE_DOWN);
        }
    };

    // Asks the UI to refresh the dial once per second while the test runs.
    Runnable runnableSetImage = new Runnable() {

        @Override
        public void run() {
            while (netWorkSpeedInfo.isOnTest) {
                try {
                    Thread.sleep(1000);
                    // Rechecked after the sleep, so no tick is posted after stop is pressed or the
                    // activity is destroyed.
                    if (netWorkSpeedInfo.isOnTest) {
                        handler.sendEmptyMessage(UPDATE_SPEED);
                    } else {
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void alertTitle() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.question_mark)
                .setTitle("测试可能会浪费流量是否继续？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        new GetSpeedTestUrlHttp(SpeedTestActivity.this, handler).getSpeedTestUrl();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining leaves no test running.
                        isOnTest = false;
                        new AlertDialog.Builder(SpeedTestActivity.this).create();
                    }
                }).show();
    }

    private void isOnNetWork() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("没有可用的网络").setMessage("是否对网络进行设置?").setIcon(R.drawable.question_mark);

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                try {
                    String sdkVersion = Build.VERSION.SDK;
                    Intent intent;
                    // Newer platforms open the wireless settings screen through the standard
                    // action; older ones name the settings component directly.
                    if (Integer.valueOf(sdkVersion) > 10) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    SpeedTestActivity.this.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes this screen, because a test needs a network.
                dialog.cancel();
                SpeedTestActivity.this.setResult(Activity.RESULT_CANCELED);
                SpeedTestActivity.this.finish();
            }
        }).show();
    }

    class WIFIReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                wifiManager.getWifiState();

            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                changUI();

            }

        }
    }


    @Override
    protected void onStart() {
        // Registered here and unregistered in onStop, so connectivity changes update the screen
        // only while it is visible.
        wReceiver = new WIFIReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wReceiver, intentFilter);
        super.onStart();
    }


    @Override
    protected void onStop() {
        unregisterReceiver(wReceiver);
        // Stops the location updates started in getLocation.
        mLocationClient.stop();

        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Ends the tick loop so it stops posting to the handler after the activity is gone.
        netWorkSpeedInfo.isOnTest = false;
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);

        // Closes a share popup still open when the user returns, for example after sharing in
        // another app.
        if (wxShareDialog != null && wxShareDialog.getPopShareDialog() != null) {
            wxShareDialog.getPopShareDialog().dismiss();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);


    }

    private void changUI() {
        PhoneInfos phoneInfos = new PhoneInfos(SpeedTestActivity.this);
        if (connectionType != null) {
            connectionType.setText(phoneInfos.getCurrentNetworkType());
        }
        // Refreshes the Wi-Fi flag that the start button reads, so a switch to mobile data brings
        // back the data warning.
        netWorkSpeedInfo.isWife = PhoneInfos.isOpenWifi(SpeedTestActivity.this);

    }


    /**
     * Every speed sample of the current test; the average is taken over all of them, and the list
     * is cleared in UPDATE_DOWN.
     */
    List<Long> list = new ArrayList<Long>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 0:// 服务器给出测速地址
                    url = (String) msg.obj;
                    startSpeedTest();
                    break;
                case 1:// 得不到测速地址时随机选一个
                    initSpeedTestUrl();
                    startSpeedTest();
                    break;
                case UPDATE_SPEED:

                    // For example, samples of 100, 200 and 300 give a total of 600 and an average
                    // of 200. Integer division truncates, and numberTotal is zeroed afterward so
                    // the next tick sums from scratch.
                    currentSpeed = netWorkSpeedInfo.speed / 1024;
                    list.add(currentSpeed);
                    for (Long speed : list) {
                        numberTotal += speed;
                    }
                    averageSpeed = numberTotal / list.size();
                    numberTotal = 0;


                    // Both at zero means no sample has been seen yet, so the first sample seeds
                    // the minimum and the maximum.
                    if (minSpeed == 0 && maxSpeed == 0) {
                        minSpeed = (int) currentSpeed;
                        maxSpeed = (int) currentSpeed;
                    }
                    if (currentSpeed < minSpeed) {
                        minSpeed = (int) currentSpeed;
                    }
                    if (currentSpeed > maxSpeed) {
                        maxSpeed = (int) currentSpeed;
                    }

                    adapterDials("" + currentSpeed, "" + averageSpeed);

                    break;
                case UPDATE_DOWN:
                    // Runs when the download thread ends, whether it completed or was stopped.
                    list.clear();
                    adapterDials("0", "0");
                    stopButton.setEnabled(true);
                    startButton.setEnabled(true);


                    stopButton.setBackgroundResource(R.drawable.login_linearlayout_background_end_3);
                    startButton.setBackgroundResource(R.drawable.speed_button_start);


                    // sendInfo reports only when the activity flag is still set, so this call does
                    // nothing for a test that was already reported.
                    sendInfo();
                    break;
                case GET_SHARE_CONTENT_MSG_SUCCESS:
                    try {
                        // A reply without "content" falls back to an empty prefix.
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        shareInfo = jsonObject.getString("content");
                    } catch (JSONException e) {
                        shareInfo = "";
                    }
                    break;
                case GET_SHARE_CONTENT_MSG_FAILURE:
                    shareInfo = "";
                    break;
            }
        }
    };


}
