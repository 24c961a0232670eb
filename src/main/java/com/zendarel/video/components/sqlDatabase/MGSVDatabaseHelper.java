/*
 * Singleton SQLite helper for one key-value table whose key is the primary key, so each key has at
 * most one row. It is built on the application context, and write and read are synchronized on the
 * single instance.
 */
package com.zendarel.video.components.sqlDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地键值表（如赛事预约状态），一个键一条记录
 */
public class MGSVDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "mgsv_components.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "mgsv_key_value";

    private static MGSVDatabaseHelper instance;

    /**
     * The application context is kept instead of the caller's, so the singleton does not hold on
     * to an Activity.
     */
    public static synchronized MGSVDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MGSVDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private MGSVDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The PRIMARY KEY on key is what makes the CONFLICT_REPLACE insert below overwrite an
        // existing row.
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void write(String key, String value) {
        // A null key is ignored; a null value is stored as is.
        if (key == null) {
            return;
        }
        MGSVDatabaseBean bean = new MGSVDatabaseBean(key, value);
        ContentValues values = new ContentValues();
        values.put("key", bean.key);
        values.put("value", bean.value);
        // Writing an existing key replaces its row, so the latest value wins.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 没有记录时返回 null
     */
    public synchronized String read(String key) {
        if (key == null) {
            return null;
        }
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"value"}, "key=?", new String[]{key}, null, null, null);
        try {
            // The cursor is closed in every case, including when moveToFirst or getString throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
