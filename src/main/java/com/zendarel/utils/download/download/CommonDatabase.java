/*
 * Keeps one app-private SQLite file behind a set of synchronized helpers for inserting, updating,
 * deleting and querying rows of any table in it. open either keeps the existing handle or creates
 * and reopens the file by name, and every helper then works through the mDatabase handle that open
 * set. Subclasses supply two conversions: obtainContentValues turns an object into a row for
 * writes, and obtainDBObject turns the cursor's current row back into an object for reads. Every
 * helper is synchronized on the instance, so calls from different threads on one object run one at
 * a time. open must have succeeded before the write and query helpers run, because they use
 * mDatabase directly.
 */
package com.zendarel.utils.download.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;

import java.util.ArrayList;

/**
 * T is the row object type that the subclass's two conversion methods translate to and from.
 */
public abstract class CommonDatabase<T> {
    private static final String TAG = "CommonDatabase";

    /**
     * Kept so subclasses can call open(mContext) again later, for example after close.
     */
    protected Context mContext;
    /**
     * Null until open succeeds; close leaves the reference set but closed, so the next open sees
     * isOpen() false and reopens the file.
     */
    protected SQLiteDatabase mDatabase;
    protected String mDatabaseName;

    /**
     * Fragments for building a CREATE TABLE statement by concatenation, e.g. SQL_CREATE + name +
     * SQL_LEFT_KUO + COLUMN_ID + SQL_INTEGERID + SQL_SEP + ... + SQL_RIGHT_KUO; each carries its
     * own spaces, so pieces join without extra separators.
     */
    public static final String SQL_CREATE = " CREATE TABLE IF NOT EXISTS ";
    public static final String SQL_LEFT_KUO = " ( ";
    public static final String SQL_RIGHT_KUO = " ) ";
    /**
     * Primary-key column used by the id-based delete, update and queryById, which build the
     * selection "id=<n>".
     */
    public static final String COLUMN_ID = "id";
    public static final String SQL_INTEGERID = " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT ";
    public static final String SQL_TEXT = " TEXT ";
    public static final String SQL_SEP = " , ";


    /**
     * Does not open the database; the subclass must call open before using any helper.
     */
    public CommonDatabase(Context context, String database) {
        mContext = context;
        mDatabaseName = database;
    }

    /**
     * Returning null makes insert return -1 and update return -1 without touching the database.
     */
    protected abstract ContentValues obtainContentValues(T t);

    /**
     * Should read only the current row without moving the cursor; query and queryByCnt drive the
     * cursor and skip rows for which this returns null.
     */
    protected abstract T obtainDBObject(Cursor c);

    /**
     * Returns true at once if a handle is already open; otherwise false for a null context or when
     * opening throws SQLiteException, which is logged.
     */
    protected synchronized boolean open(Context context) {
        if (mDatabase != null && mDatabase.isOpen()) {
            return true;
        }

        if (context != null) {
            try {
                // Creates the file in the app's private database directory if it does not exist
                // yet.
                mDatabase = context.openOrCreateDatabase(mDatabaseName, Context.MODE_PRIVATE, null);
            } catch (SQLiteException ex) {

                CatchLog.sendLog(1, TAG + ex.getMessage(), null);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public synchronized void close() {
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }

    protected synchronized int delete(long id, String table) {
        // The id is written into the SQL text, e.g. id 42 gives the selection "id=42" with no
        // arguments.
        return delete(COLUMN_ID + "=" + id, null, table);
    }

    protected synchronized int delete(String selection, String[] selectionArgs, String table) {
        // Returns the number of rows deleted, 0 when nothing matched.
        return mDatabase.delete(table, selection, selectionArgs);
    }

    protected synchronized int deleteAll(String table) {
        // A null where clause removes every row; the count of removed rows is logged and returned.
        int deleteResult = mDatabase.delete(table, null, null);
        Logger.d_dev(TAG, "删除结果：" + deleteResult);
        return deleteResult;
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the handle when the object is garbage collected and the caller never called
        // close.
        close();
        super.finalize();
    }

    /**
     * Returns false when the database is not open or the SQL throws SQLiteException; true only
     * when execSQL completed.
     */
    protected synchronized boolean createTable(String sql) {
        if (mDatabase != null && mDatabase.isOpen()) {
            try {
                mDatabase.execSQL(sql);
            } catch (SQLiteException ex) {
                CatchLog.sendLog(1, TAG + ex.getMessage(), null);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the new row id, or -1 when conversion gave null or SQLite rejected the row, for
     * example a NOT NULL column left empty.
     */
    protected synchronized long insert(T o, String table) {
        ContentValues cv = obtainContentValues(o);
        if (cv != null) {
            long insResult = mDatabase.insert(table, null, cv);
            if (insResult != -1) {
                Logger.d_dev(TAG, "插入成功：" + insResult);
            } else {
                Logger.d_dev(TAG, "插入失败：" + insResult);
            }
            return insResult;
        }
        return -1L;
    }

    protected synchronized int update(T o, long id, String table) {
        return update(o, COLUMN_ID + "=" + id, null, table);
    }

    /**
     * Returns the number of rows changed, 0 when the selection matched nothing.
     */
    protected synchronized int update(T o, String selection, String[] selectionArgs, String table) {
        ContentValues cv = obtainContentValues(o);
        if (cv != null) {
            return mDatabase.update(table, cv, selection, selectionArgs);
        }
        return -1;
    }

    protected synchronized ArrayList<T> queryAll(String table) {
        return query(null, null, table);
    }


    /**
     * Returns null rather than an empty list when no row matches, so callers must check for null;
     * if every row converts to null, the result is an empty list.
     */
    protected synchronized ArrayList<T> query(String selection, String[] selectionArgs, String table) {
        Cursor cursor = mDatabase.query(table, null, selection, selectionArgs, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            ArrayList<T> list = new ArrayList<T>();
            do {
                T obj = obtainDBObject(cursor);
                if (obj != null) {
                    list.add(obj);
                }
            } while (cursor.moveToNext());

            // Both branches close the cursor before returning.
            cursor.close();
            return list;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    protected synchronized T queryById(long id, String table) {
        // Only the first matching row is converted; null when the id is absent.
        Cursor cursor = mDatabase.query(table, null, COLUMN_ID + "=" + id, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            T obj = obtainDBObject(cursor);
            cursor.close();
            return obj;
        } else {
            if (cursor != null) {
                cursor.close();
            }

            return null;
        }
    }

    /**
     * Returns up to maxCount converted objects in orderBy order, counting only non-null ones; e.g.
     * 10 rows and maxCount 3 give 3, while maxCount 0 still gives 1 because the check runs after
     * the first add.
     */
    protected synchronized ArrayList<T> queryByCnt(String table, int maxCount, String orderBy) {
        Cursor cursor = mDatabase.query(table, null, null, null, null, null, orderBy);
        if (cursor != null && cursor.moveToFirst()) {
            ArrayList<T> list = new ArrayList<T>();
            int index = 0;
            do {
                T obj = obtainDBObject(cursor);
                if (obj != null) {
                    list.add(obj);
                    index++;
                    if (index >= maxCount) {
                        break;
                    }
                }
            } while (cursor.moveToNext());

            cursor.close();
            return list;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }
}
