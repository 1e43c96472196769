/*
 * Reads and appends rows of the speed_test table through DBOpenSpeedTestHelper. listSpeedTestMaps
 * returns each row as a map from column name to string, with NULL stored as "". addSpeedTest
 * inserts one row. Both methods open the database on each call and close it in finally, so the
 * helper is the only state they share.
 */
package com.cysavio.anhuitelecomservice.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cysavio.anhuitelecomservice.db.DBOpenSpeedTestHelper;
import com.cysavio.anhuitelecomservice.service.SpeedTestSerVice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeedTestDao implements SpeedTestSerVice {
	private DBOpenSpeedTestHelper helper = null;

	public SpeedTestDao(Context context) {
		helper = new DBOpenSpeedTestHelper(context);
	}

	@Override
	public List<Map<String, String>> listSpeedTestMaps(
			String[] selectionArgs) {
		SQLiteDatabase db = null;
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// There is no ORDER BY, so rows come back in whatever order SQLite yields them.
		String sql = "select * from speed_test";
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			// 获取结果集列数
			int colums = cursor.getColumnCount();
			// 遍历结果集
			while (cursor.moveToNext()) {
				Map<String, String> record = new HashMap<String, String>();
				for (int i = 0; i < colums; i++) {
					// 获取结果集列名
					String cols_name = cursor.getColumnName(i);
					// 获取结果集中的值
					String cols_value = cursor.getString(cursor
							.getColumnIndex(cols_name));
					if (cols_value == null) {
						cols_value = "";
					}
					record.put(cols_name, cols_value);
				}
				data.add(record);
			}
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return data;
	}

	/**
	 * params binds the three placeholders in order: test_time, speed, location. The method returns
	 * true only when execSQL completes without throwing; otherwise it prints the stack trace and
	 * returns false.
	 */
	@Override
	public boolean addSpeedTest(Object[] params) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			String sql = "insert into speed_test(test_time,speed,location)"
					+ " values(?,?,?)";
			db = helper.getWritableDatabase();
			db.execSQL(sql, params);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

}
