/*
 * Provides the app's single SQLite database, in which Preferences.init creates the schema on first
 * open. Every caller gets one shared helper from getHelper. An upgrade drops pref_setting and
 * rebuilds it through onCreate.
 */
package com.xr.mobile.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库，只有 Preferences 的 pref_setting 表
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "hbzd.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Kept lazily; it is created on the first getHelper call and guarded by the synchronized
	 * method.
	 */
	private static DatabaseHelper helper;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 全应用共用一个实例；close() 之后再次读写会重新打开
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			// Using the application context prevents the shared helper from holding on to
			// whichever activity called first.
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Preferences.init(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table discards all stored settings; onCreate then rebuilds the table
		// through Preferences.init.
		db.execSQL("DROP TABLE IF EXISTS pref_setting");
		onCreate(db);
	}
}
