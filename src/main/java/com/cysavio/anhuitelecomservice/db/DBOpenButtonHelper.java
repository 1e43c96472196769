package com.cysavio.anhuitelecomservice.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 首页Button数据库，创建时写入按钮数据
 */
public class DBOpenButtonHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "button.db";
	private static final int VERSION = 1;
	/**
	 * 按钮名称与图片名称，按Id排列
	 */
	private static final String[][] BUTTONS = { { "常见问题", "button_common_problems" },
			{ "精华知识", "button_essence_knowledge" }, { "网速测试", "button_speed_test" },
			{ "信号找茬", "button_blind_spot" }, { "路由器配置", "button_router_setting" },
			{ "应用交流", "button_app_communication" }, { "我要推荐", "button_user_recommend" },
			{ "论坛", "button_bbs" }, { "个人中心", "button_user_center" }, { "工具", "button_tool" },
			{ "网上服务平台", "button_payment" } };

	public DBOpenButtonHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table Button (Id integer primary key, Name varchar(20), BackgroundName varchar(50))");
		for (int i = 0; i < BUTTONS.length; i++) {
			db.execSQL("insert into Button (Id, Name, BackgroundName) values (?, ?, ?)",
					new Object[] { i, BUTTONS[i][0], BUTTONS[i][1] });
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists Button");
		onCreate(db);
	}
}
