/*
 * Drives a router's web setup pages from a background thread by sending a fixed series of GET
 * requests, each carrying the caller's cookie, and reports progress and results to the supplied
 * Handler. startSettingRouter and startResetRouter each put a new progress dialog in a shared
 * field and then start a worker thread that reads that field, so the dialog must exist before the
 * thread runs. Each worker calls sendGet step by step and stops at the first false result,
 * dismissing the dialog and, for most steps, sending message 4 with a text. sendGet counts a
 * response as successful when some header value contains 200. It reads the body as gb2312 and,
 * when the router was not reset, checks the first login response and may send message 1 or 2.
 */
package com.cysavio.anhuitelecomservice.http.router;

import android.content.Context;
import android.os.Handler;

import com.cysavio.anhuitelecomservice.NetworkUrl;
import com.cysavio.anhuitelecomservice.util.DianxinProgressDialog;
import com.cysavio.anhuitelecomservice.util.routerUtil.HtmlParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * The context, handler and reset flag are fixed at construction, while the dialog field is
 * replaced on every start call and shared with the worker thread started by that call.
 */
public class TpLinkRouterHttp {
    private Context context;

    /**
     * When true, the setting thread sends its login request with "true" appended to the cookie,
     * and sendGet skips all of its per-step response parsing.
     */
    private boolean isReset;

    private Handler mHandler;
    private DianxinProgressDialog dianxinProgressDialog;

    /**
     * Base address resolved once per instance through NetworkUrl; every request path below is
     * appended to it.
     */
    String url = NetworkUrl.getRouterUrl("http://tplogin.cn");


    /**
     * 构建TP-LINK工具对象 构建过程不可少
     *
     * @param context 上下文对象Activity
     * @param handler Handler对象，负责所有消息处理
     * @param isReset 路由器是否已重置
     */
    public TpLinkRouterHttp(Context context, Handler handler,
                            boolean isReset) {
        this.context = context;
        this.mHandler = handler;
        this.isReset = isReset;

    }

    /**
     * 开始设置路由器 此方法构建Loading进度条 并开始处理 部分代码逻辑
     *
     * @param account  用户名
     * @param password 服务密码
     * @param ssid     路由器ssid
     * @param pskSecret ssid密码
     * @param cookie   本地路由器cookie
     */
    public void startSettingRouter(String account, String password, String ssid, String pskSecret, String cookie) {
        // The dialog is built before the thread starts because run() sets its progress at once and
        // dismisses it later.
        dianxinProgressDialog = new DianxinProgressDialog(context);
        dianxinProgressDialog.iniDialog();
        // Touches outside the dialog do not close it, so it stays open until a worker dismisses
        // it.
        dianxinProgressDialog.getPopDialog().setCanceledOnTouchOutside(false);
        new MySettingRouterThread(account, password, ssid, pskSecret, cookie).start();
    }

    /**
     * 开启重置路由器 此方法构建loading进度条 并调用MyReRouterThread对路由器执行重启
     *
     * @param cookie 当前本地cookie
     */
    public void startResetRouter(String cookie) {
        dianxinProgressDialog = new DianxinProgressDialog(context);
        dianxinProgressDialog.iniDialog();
        dianxinProgressDialog.getPopDialog().setCanceledOnTouchOutside(false);
        new MyReRouterThread(cookie).start();
    }

    /**
     * 执行重置TP-LINK路由器步骤的子线程
     */
    class MyReRouterThread extends Thread {

        private String cookie;

        public MyReRouterThread(String cookie) {
            this.cookie = cookie;
        }

        @Override
        public void run() {
            dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
            // Step -1 makes sendGet skip body parsing, so only the header check decides the
            // result; the query string is already encoded and is sent as it stands.
            boolean isStart = sendGet(url + "/userRpm/SysRebootRpm.htm", "Reboot=%D6%D8%C6%F4%C2%B7%D3%C9%C6%F7", cookie, -1);
            if (isStart) {

                try {
                    // Waits eight seconds after the reboot request before sending message 3; if
                    // the wait is interrupted, message 3 is skipped but the dialog is still
                    // dismissed and the success text is still sent.
                    MyReRouterThread.sleep(8 * 1000);
                    mHandler.obtainMessage(3).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dianxinProgressDialog.getPopDialog().dismiss();
                mHandler.obtainMessage(4, "重启路由器成功").sendToTarget();
            } else {
                mHandler.obtainMessage(4, "重启路由器失败").sendToTarget();
            }
        }
    }

    /**
     * 执行设置TP-LINK路由器步骤的子线程
     */
    class MySettingRouterThread extends Thread {
        private String account;
        private String password;
        private String ssid;
        private String pskSecret;
        private String cookie;


        public MySettingRouterThread(String account, String password, String ssid, String pskSecret, String cookie) {
            this.account = account;
            this.password = password;
            this.ssid = ssid;
            this.pskSecret = pskSecret;
            this.cookie = cookie;
        }

        @Override
        public void run() {
            dianxinProgressDialog.getCustomClipLoading().setmProgress(8500);
            boolean isQuite = true;
            if (isReset) {
                // After a reset, the first request goes to the bare base address with "true"
                // appended to the cookie; because isReset is true, sendGet does not parse this
                // response.
                isQuite = sendGet(url, "", cookie + "true", 1);
                if (!isQuite) {
                    mHandler.obtainMessage(4, "设置管理员密码错误").sendToTarget();
                    dianxinProgressDialog.getPopDialog().dismiss();
                    return;
                }
            } else {

                // Without a reset, this step-1 request lets sendGet parse the login page script
                // and return false, after sending message 1 or 2, when HtmlParser reports code 2
                // or 1.
                boolean isRemember = sendGet(url, "", cookie, 1);
                if (!isRemember) {
                    mHandler.obtainMessage(4, "登录TP-LINK错误").sendToTarget();
                    dianxinProgressDialog.getPopDialog().dismiss();
                    return;
                }
            }
            // Each wizard page is first loaded without parameters and then submitted with its form
            // values, and a false result at any step ends the sequence.
            boolean isStart = sendGet(url + "/userRpm/WzdStartRpm.htm", "", cookie, 2);
            if (!isStart) {
                mHandler.obtainMessage(4, "进入设置向导错误").sendToTarget();
                dianxinProgressDialog.getPopDialog().dismiss();
                return;
            }
            boolean isStartNext = sendGet(url + "/userRpm/WzdStartRpm.htm", "notPopUp=2&ClientId=7&Next=%CF%C2%D2%BB%B2%BD", cookie, 3);
            if (!isStartNext) {
                mHandler.obtainMessage(4, "进入设置上网 方式错误").sendToTarget();
            } else {
                boolean isNetwork = sendGet(url + "/userRpm/WzdWanTypeRpm.htm", "", cookie, 4);
                if (isNetwork) {
                    // wan=2 is the WAN type value sent with this submit; if it fails, the dialog
                    // closes without a message 4.
                    boolean isPpNext = sendGet(url + "/userRpm/WzdWanTypeRpm.htm", "wan=2&Next=%CF%C2%D2%BB%B2%BD&ClientId=0",
                            cookie, 5);
                    if (!isPpNext) {
                        dianxinProgressDialog.getPopDialog().dismiss();
                    } else {
                        boolean isPPPoE = sendGet(url + "/userRpm/WzdPPPoERpm.htm", "", cookie, 6);
                        if (!isPPPoE) {
                            mHandler.obtainMessage(4, "设置PPPoE错误").sendToTarget();
                            dianxinProgressDialog.getPopDialog().dismiss();
                        } else {
                            // Account and password are gb2312 URL-encoded, and the password is
                            // sent twice, as psw and as confirm.
                            boolean isNetWork = sendGet(url + "/userRpm/WzdPPPoERpm.htm", "acc=" + encodeParam(account) + "&psw=" + encodeParam(password) +
                                    "&confirm=" + encodeParam(password) + "&Next=%CF%C2%D2%BB%B2%BD&ClientId=0", cookie, 7);
                            if (!isNetWork) {
                                dianxinProgressDialog.getPopDialog().dismiss();
                            } else {
                                boolean isWirelessSet = sendGet(url + "/userRpm/WzdWlanRpm.htm", "", cookie, 8);
                                if (!isWirelessSet) {
                                    mHandler.obtainMessage(4, "无线设置错误").sendToTarget();
                                    dianxinProgressDialog.getPopDialog().dismiss();
                                } else {
                                    // Only ssid and pskSecret are encoded; the other wireless
                                    // fields are fixed values sent as they stand.
                                    boolean isWirelessSetNext = sendGet(url + "/userRpm/WzdWlanRpm.htm", "ap=1&ssid=" + encodeParam(ssid) +
                                            "&channel=0&mode=5&chanWidth=2&broadcast=2&secType=3&pskSecret=" + encodeParam(pskSecret) +
                                            "&btnValue=1&ClientId=0&wlanpage=1", cookie, 9);
                                    if (!isWirelessSetNext) {
                                        dianxinProgressDialog.getPopDialog().dismiss();
                                    } else {
                                        boolean isReboot = sendGet(url + "/userRpm/WzdEndRpm.htm", "", cookie, 10);
                                        if (!isReboot) {
                                            dianxinProgressDialog.getPopDialog().dismiss();
                                        } else {
                                            // Submitting Finish on the end page is the last
                                            // request; on success the thread waits eight seconds
                                            // before dismissing the dialog and sending message 5.
                                            boolean isOver = sendGet(url + "/userRpm/WzdEndRpm.htm", "Finish=Finish", cookie, 11);
                                            if (!isOver) {
                                                mHandler.obtainMessage(4, "重启路由器错误").sendToTarget();
                                                dianxinProgressDialog.getPopDialog().dismiss();
                                            } else {
                                                try {
                                                    MySettingRouterThread.sleep(8 * 1000);
                                                } catch (InterruptedException e) {
                                                    dianxinProgressDialog.getPopDialog().dismiss();
                                                    mHandler.obtainMessage(5, "路由器配置成功").sendToTarget();
                                                }
                                                dianxinProgressDialog.getPopDialog().dismiss();
                                                //发送路由器设置成功信号
                                                mHandler.obtainMessage(5, "路由器配置成功").sendToTarget();
                                            }
                                        }
                                    }
                                }
                            }


                        }
                    }
                }
            }
        }
    }


    /**
     * 按路由器页面编码对请求参数值进行URL编码
     *
     * @param value 参数值
     * @return 编码后的参数值
     */
    private static String encodeParam(String value) {
        try {
            // String.valueOf turns a null value into the text "null" instead of throwing, and
            // gb2312 matches the charset used to read responses; for example "my wifi" encodes to
            // "my+wifi".
            return URLEncoder.encode(String.valueOf(value), "gb2312");
        } catch (UnsupportedEncodingException e) {
            // The exception only occurs if the runtime lacks the gb2312 charset, and it is
            // rethrown unchecked so callers need no handling.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 根据参数和url直接发送get请求所用方法
     *
     * @param url    请求的url地址
     * @param param  请求参数
     * @param cookie 当前本地cookie
     * @param step   对应设置步骤 发送请求的阶段
     * @return 请求状态和异常
     */
    private boolean sendGet(String url, String param, String cookie, int step) {
        String result = "";
        boolean isSuccess = true;
        BufferedReader in = null;
        try {
            String urlNameString = url;
            // An empty param leaves the URL bare; otherwise the query string is appended after a
            // question mark, for example the base address plus
            // "/userRpm/WzdEndRpm.htm?Finish=Finish".
            if (!"".equals(param)) {
                urlNameString = url + "?" + param;
            }
            URL realUrl = new URL(urlNameString);
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();

            // 设置通用的请求属性
            connection.setRequestProperty("host", "www.tplogin.cn");
            connection.setRequestProperty("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent",
                    "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:39.0) Gecko/20100101 Firefox/39.0");
            connection.setRequestProperty("accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
            connection.setRequestProperty("accept-Encoding", "gzip, deflate");
            connection.setRequestProperty("Referer", "http://www.tplogin.cn/");
            // The same cookie value is sent unchanged on every step of a sequence.
            connection.setRequestProperty("cookie", cookie);

            // 建立实际的连接
            connection.connect();
            // 获取所有响应头字段，任一字段含200即视为请求成功
            Map<String, List<String>> map = connection.getHeaderFields();
            // Success is reset to false and set back to true only when a header's value list,
            // rendered by toString, contains 200; for HTTP connections the status line appears
            // under a null key, so a list like [HTTP/1.1 200 OK] matches.
            isSuccess = false;
            for (String key : map.keySet()) {
                if (map.get(key) != null) {
                    if (map.get(key).toString().contains("200")) {
                        isSuccess = true;
                        break;
                    }
                }
            }
            // Returning here skips reading the body; the finally block still runs, but the reader
            // is still null.
            if (!isSuccess) {
                return false;
            }
            // 定义 BufferedReader输入流来读取返回内容
            in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "gb2312"));
            String line;
            // 循环读取流
            while ((line = in.readLine()) != null) {
                result += line;
            }
            // Parsing happens only when isReset is false, and only step 1 inspects the body; every
            // other step succeeds on the header check alone.
            if (!isReset) {
                switch (step) {
                    case -1:
                        break;
                    case 1:
                        // errorCode 1 sends message 2 and errorCode 2 sends message 1, and both
                        // make the step fail; any other code lets step 1 succeed.
                        int errorCode = HtmlParser.parserScript(result);
                        if (errorCode == 1) {
                            mHandler.obtainMessage(2).sendToTarget();
                            return false;
                        } else if (errorCode == 2) {
                            mHandler.obtainMessage(1).sendToTarget();
                            return false;
                        }
                        break;
                }
            }

        } catch (Exception e) {
            // Any exception, such as a malformed URL or a failed connection, makes the step fail;
            // the stack trace is only printed.
            isSuccess = false;
            e.printStackTrace();
            return false;
        }
        // 使用finally块来关闭输入流
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                // A failure while closing the reader makes the method return false even after a
                // good read, because a return inside finally overrides the pending result.
                return false;
            }
        }
        // Reached only after the body is read, so isSuccess is true here; a failed header check
        // returned earlier.
        return isSuccess;
    }
}
