package com.cysavio.anhuitelecomservice.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本机网速测试记录数据库
 */
public class DBOpenSpeedTestHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "speed_test.db";
	private static final int VERSION = 1;

	public DBOpenSpeedTestHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table speed_test (id integer primary key autoincrement, test_time varchar(20), speed varchar(20), location varchar(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists speed_test");
		onCreate(db);
	}
}
