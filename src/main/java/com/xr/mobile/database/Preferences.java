/*
 * Stores settings as text rows in the SQLite table pref_setting, reached through a DatabaseHelper.
 * Every key gets the instance's namespace and a dot in front, so instances built with different
 * names can share one table without clashing. Boolean, int and long values are turned into strings
 * and passed through setPrefString and getPrefString. init must have created the table before any
 * read or write runs.
 */
package com.xr.mobile.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Preferences {
    private static final String PREFERENCES_NAME = "dteng";
    /**
     * Namespace put in front of every key; the one-argument constructor leaves it as dteng, so key
     * a becomes row key dteng.a.
     */
    private String preferencesName = PREFERENCES_NAME;
    private DatabaseHelper databaseHelper;
    private static final String TABLE_NAME = "pref_setting";

    /**
     * The table has no unique constraint on key, so each key keeps a single row only because
     * setPrefString deletes before it inserts.
     */
    public static void init(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + TABLE_NAME + " ( key VARCHAR,value VARCHAR)";
        db.execSQL(sql);
    }

    public Preferences(DatabaseHelper databaseHelper, String dbName) {
        this.preferencesName = dbName;
        this.databaseHelper = databaseHelper;
    }

    public Preferences(DatabaseHelper databaseHelper) {
        this(databaseHelper, PREFERENCES_NAME);
    }

    public boolean contains(String key) {
        return this.getPrefString(key, null) != null;
    }

    public void setPrefBoolean(String key, boolean value) {
        setPrefInt(key, value ? 1 : 0);
    }

    public boolean getPrefBoolean(String key, boolean defValue) {
        // A stored 1 gives true and any other stored number gives false; a missing key falls back
        // to defValue, mapped to 1 or 0.
        return getPrefInt(key, defValue ? 1 : 0) == 1;
    }

    public void setPrefInt(String key, int value) {
        setPrefString(key, String.valueOf(value));
    }

    public int getPrefInt(String key, int defValue) {
        String value = getPrefString(key, String.valueOf(defValue));
        // The stored text must be a decimal int, or Integer.parseInt throws NumberFormatException;
        // the same holds for getPrefLong with Long.parseLong.
        return Integer.parseInt(value);
    }

    public void setPrefLong(String key, long value) {
        setPrefString(key, String.valueOf(value));
    }

    public long getPrefLong(String key, long defValue) {
        String value = getPrefString(key, String.valueOf(defValue));
        return Long.parseLong(value);
    }

    public void setPrefString(String key, String value) {
        // removePref adds the namespace itself, so it gets the bare key here, before the key is
        // prefixed on the next line.
        removePref(key);
        key = preferencesName + "." + key;
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        SQLiteDatabase wdb = this.databaseHelper.getWritableDatabase();
        wdb.insert(TABLE_NAME, null, values);
    }

    public String getPrefString(String key, String defValue) {
        String ret = defValue;
        key = preferencesName + "." + key;

        SQLiteDatabase rdb = this.databaseHelper.getReadableDatabase();
        String sql = "select value from " + TABLE_NAME + " where key = ?";
        Cursor cursor = rdb.rawQuery(sql, new String[]{key});
        try {
            // Only the first matching row is read. A row whose value is SQL NULL returns null
            // rather than defValue, and any exception inside the try leaves ret at defValue.
            if (cursor != null && cursor.moveToNext()) {
                ret = cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return ret;
    }


    public void removePref(String key) {
        key = preferencesName + "." + key;
        SQLiteDatabase wdb = this.databaseHelper.getWritableDatabase();
        wdb.delete(TABLE_NAME, "key=?", new String[]{key});
    }
}
