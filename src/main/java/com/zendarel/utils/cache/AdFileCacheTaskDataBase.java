/*
 * Stores one SQLite row per ad file to cache and converts MIGUAdFileCacheInfo objects to and from
 * rows through the obtainContentValues and obtainDBObject hooks of CommonDatabase. Each public
 * method is synchronized and calls open(mContext) before it runs, so calls from several threads
 * are serialized on this instance. Rows are matched by URL for lookup, update and delete.
 */
package com.zendarel.utils.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.download.download.CommonDatabase;

import java.util.ArrayList;

public class AdFileCacheTaskDataBase
        extends CommonDatabase<MIGUAdFileCacheInfo>
{

    private static final String DATABASE_NAME = "AdFileCache.db";
    private static final String TABLE_NAME = "AdFileDataCache";
    public static final String ID = "id";
    public static final String FILE_URL = "url";
    public static final String FILE_MD5 = "md5";
    public static final String FILE_SUFFIX = "file_suffix";
    public static final String CACHE_STATE = "cache_state";
    public static final String FILE_PATH = "file_path";
    public static final String SAVE_TIME = "save_time";

    /**
     * The url column is not unique, so one URL may have several rows; queryByUrl, updataByUrl and
     * delete act on all of them.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ( " + 
            ID + " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, " + FILE_URL + " TEXT," + FILE_MD5 + " TEXT," + FILE_PATH
            + " TEXT," + CACHE_STATE + " INTEGER,"
            + SAVE_TIME + " INTEGER," + FILE_SUFFIX + " TEXT )";

    public AdFileCacheTaskDataBase(Context c)
    {
        super(c, DATABASE_NAME);
        // The database is opened and the table created in the constructor, so the table exists
        // before any insert or query.
        this.open(c);
        createTable(CREATE_TABLE);
    }

    public synchronized long insert(MIGUAdFileCacheInfo task)
    {
        open(mContext);
        return insert(task, TABLE_NAME);
    }

    public synchronized ArrayList<MIGUAdFileCacheInfo> queryAll()
    {
        open(mContext);
        return queryAll(TABLE_NAME);
    }

    public synchronized int delete(String url)
    {
        open(mContext);
        // Removes every row whose url equals the argument, with the URL passed as a bound
        // parameter.
        return delete(FILE_URL + "=?",
                new String[] { url }, TABLE_NAME);
    }

    public synchronized ArrayList<MIGUAdFileCacheInfo> queryByUrl(String url)
    {
        open(mContext);
        Cursor c = mDatabase.query(TABLE_NAME, null, FILE_URL + "=?",
                new String[] { url }, null, null, null, null);

        // The cursor is walked from its last row back to its first, so the list is in reverse
        // cursor order; rows that fail to convert to null are skipped.
        if (c != null && c.moveToLast())
        {
            ArrayList<MIGUAdFileCacheInfo> result = new ArrayList<MIGUAdFileCacheInfo>();
            do
            {
                MIGUAdFileCacheInfo task = obtainDBObject(c);
                if (task != null)
                {
                    result.add(task);
                }
            }
            while (c.moveToPrevious());
            c.close();
            return result;
        }

        // When nothing matches, null is returned rather than an empty list, so callers must check
        // for null; the cursor is closed on both paths.
        if (c != null) c.close();
        return null;
    }

    public synchronized int updataByUrl(String url,
            MIGUAdFileCacheInfo task)
    {
        open(mContext);
        // Every row with this URL receives the columns produced by obtainContentValues for task.
        return update(task, FILE_URL + "=?", new String[] { url }, TABLE_NAME);
    }

    @Override
    protected ContentValues obtainContentValues(MIGUAdFileCacheInfo task)
    {
        // A null task gives null values.
        if (task == null) return null;
        try
        {
            ContentValues values = new ContentValues();
            // Null string fields are left out, so an update keeps those columns unchanged and an
            // insert leaves them NULL.
            if (task.url != null) values.put(FILE_URL, task.url);
            if (task.md5 != null) values.put(FILE_MD5, task.md5);
            if (task.fileSuffix != null) values.put(FILE_SUFFIX,
                    task.fileSuffix);
            // cache_state is always written, so an update overwrites it even when cacheState is 0.
            values.put(CACHE_STATE, task.cacheState);
            if (task.filePath != null) values.put(FILE_PATH, task.filePath);

            // A saveTime of 0 is treated as unset and left out.
            if (task.saveTime != 0) values.put(SAVE_TIME, task.saveTime);
            return values;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CatchLog.sendLog(1, e.getMessage(), null);
        }
        return null;
    }

    @Override
    protected MIGUAdFileCacheInfo obtainDBObject(Cursor c)
    {
        // A null cursor yields null.
        if (c == null || c == null) return null;
        MIGUAdFileCacheInfo task = null;
        try
        {
            task = new MIGUAdFileCacheInfo();
            task.url = c.getString(c.getColumnIndexOrThrow(FILE_URL));
            task.md5 = c.getString(c.getColumnIndexOrThrow(FILE_MD5));
            task.fileSuffix = c.getString(
                    c.getColumnIndexOrThrow(FILE_SUFFIX));
            task.cacheState = c.getInt(c.getColumnIndexOrThrow(CACHE_STATE));
            task.filePath = c.getString(c.getColumnIndexOrThrow(FILE_PATH));
            task.saveTime = c.getLong(c.getColumnIndexOrThrow(SAVE_TIME));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CatchLog.sendLog(1, e.getMessage(), null);
        }
        return task;
    }

}
