/*
 * Reads every row of the Button table, ordered by Id, into a list with one map per row from column
 * name to value as a string, using DBOpenButtonHelper to reach the database. Each call opens a
 * readable database and closes it in the finally block. Any exception stops the read and returns
 * the rows collected so far.
 */
package com.cysavio.anhuitelecomservice.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cysavio.anhuitelecomservice.db.DBOpenButtonHelper;
import com.cysavio.anhuitelecomservice.service.ButtonSerVice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页Button数据Dao层
 * @function ButtonDao实现ButtonSerVice接口，通过DBOpenButtonHelper访问数据库。
 */
public class ButtonDao implements ButtonSerVice {
	private DBOpenButtonHelper helper = null;

	public ButtonDao(Context context) {
		helper = new DBOpenButtonHelper(context);
	}

	/* listButtonMaps方法，从Button表中将数据存入List集合，每行一个Map，
	 * key为列名，value为该列的值（null存为空字符串）
	 */
	@Override
	public List<Map<String, Object>> listButtonMaps(String[] selectionArgs) {
		SQLiteDatabase db = null;
		// The list is created before the try, so a failed query still returns a list, possibly
		// empty, and never null.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		String sql = "select * from Button order by Id";
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			// 获取结果集列数
			int colums = cursor.getColumnCount();
			// 遍历结果集
			while (cursor.moveToNext()) {
				Map<String, Object> record = new HashMap<String, Object>();
				for (int i = 0; i < colums; i++) {
					// 获取结果集列名
					String cols_name = cursor.getColumnName(i);
					// 获取结果集中的值
					String cols_value = cursor.getString(cursor
							.getColumnIndex(cols_name));
					// A SQL NULL becomes "", so every key in a record maps to a non-null string.
					if (cols_value == null) {
						cols_value = "";
					}
					record.put(cols_name, cols_value);
				}
				data.add(record);
			}
		} catch (Exception e) {
		} finally {
			// db stays null if getReadableDatabase threw, and this check keeps finally from
			// dereferencing it.
			if (db != null) {
				db.close();
			}
		}
		return data;
	}

}
