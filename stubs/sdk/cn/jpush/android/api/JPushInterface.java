/*
 * 替身（stand-in）：极光推送SDK的 JPushInterface，没有可用的注册库提供。
 * 只有本应用用到的常量：推送内容、通知标题，以及“用户打开了通知”的广播动作。
 */
package cn.jpush.android.api;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
}
