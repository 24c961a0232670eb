/*
 * Creates and migrates a SQLite schema of three tables with the same columns: an autoincrement id,
 * a non-null integer type, text data and a timestamp. onCreate builds all three tables for a fresh
 * database, and onUpgrade adds whichever of them older schema versions lacked.
 */
package com.zendarel.uem.crash.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CrashDatabaseHelper extends SQLiteOpenHelper {


    public CrashDatabaseHelper(Context context, String databaseName) {
        // Schema version 3; when a stored database reports a lower version, SQLiteOpenHelper calls
        // onUpgrade with that old version before the database is used.
        super(context, databaseName, null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS tab_data (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS tab_nps_page_data (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS tab_nps_event_data (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldDbVersion, int newDbVersion) {
        // Case 1 has no break, so a version-1 database runs both cases and gets all three tables,
        // while a version-2 database gets only the two nps tables; IF NOT EXISTS makes a repeated
        // create harmless.
        switch (oldDbVersion) {
            case 1:
                sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS tab_data (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
            case 2:
                sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS tab_nps_page_data (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
                sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS tab_nps_event_data (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "type  INTEGER NOT NULL,data  TEXT,time TIMESTAMP);");
                break;
        }
    }
}
