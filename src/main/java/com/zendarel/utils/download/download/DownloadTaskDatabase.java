/*
 * Stores download tasks in the DownloadTask6 table of donwload_task.db, one row per DownloadInfo,
 * using CommonDatabase's helpers. The constructor opens the file and creates the table if needed.
 * Each public method calls open again first, so calls after close reopen the file.
 * obtainContentValues and obtainDBObject define the mapping between fields and columns, with
 * booleans stored as 0 or 1 integers. Lookups by url or fsname return the first matching row, and
 * lookup by id returns the row with that key.
 */
package com.zendarel.utils.download.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class DownloadTaskDatabase extends CommonDatabase<DownloadInfo> {
    /**
     * Changing this name points at a different file, leaving existing rows behind.
     */
    private static final String DATABASE_NAME = "donwload_task.db";
    private static final String TABLE_NAME = "DownloadTask6";
    /**
     * The id is assigned by AUTOINCREMENT; url is NOT NULL, so inserting a task with a null url
     * fails and insert returns -1. Reads look up columns by name, so column order here does not
     * matter to them.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS DownloadTask6 ( id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT, type INTEGER, url TEXT NOT NULL, title TEXT, retry_cnt INTEGER, view INTEGER, specified_path TEXT, file_path TEXT, mime_type TEXT, status INTEGER, error_code INTEGER, total_length INTEGER, current_length INTEGER, visibility INTEGER, foreground INTEGER, delete_db INTEGER, cover INTEGER, range INTEGER, etag TEXT, additional_info TEXT, fsname TEXT, post_data BLOB)";

    /**
     * If open fails here, createTable returns false because no handle is open; later methods try
     * open again.
     */
    public DownloadTaskDatabase(Context context) {
        super(context, DATABASE_NAME);

        open(context);
        createTable(CREATE_TABLE);
    }

    /**
     * The url is bound as an argument and compared exactly; returns the first matching row, or
     * null when none matches.
     */
    public synchronized DownloadInfo queryByUrl(String url) {
        open(mContext);
        Cursor cursor = mDatabase.query(TABLE_NAME, null, "url=?", new String[]{url}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            DownloadInfo ti = null;
            do {
                ti = obtainDBObject(cursor);
                if (ti != null) {
                    break;
                }
            } while (cursor.moveToNext());

            cursor.close();
            return ti;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Same as queryByUrl but matches the fsname column.
     */
    public synchronized DownloadInfo queryByFsName(String name) {
        open(mContext);
        Cursor cursor = mDatabase.query(TABLE_NAME, null, "fsname=?", new String[]{name}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            DownloadInfo ti = null;
            do {
                ti = obtainDBObject(cursor);
                if (ti != null) {
                    break;
                }
            } while (cursor.moveToNext());

            cursor.close();
            return ti;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    public synchronized DownloadInfo queryById(long id) {
        open(mContext);
        return queryById(id, TABLE_NAME);
    }

    /**
     * Returns null, not an empty list, when the table has no rows.
     */
    public synchronized ArrayList<DownloadInfo> queryAll() {
        open(mContext);
        return queryAll(TABLE_NAME);
    }

    /**
     * Uses taskInfo.mId as the key; the row values hold no id column, so the id never changes.
     * Returns 0 when no row has that id.
     */
    public synchronized int update(DownloadInfo taskInfo) {
        open(mContext);
        return update(taskInfo, taskInfo.mId, TABLE_NAME);
    }

    public synchronized int delete(long id) {
        open(mContext);
        return delete(id, TABLE_NAME);
    }

    public synchronized int deleteAll() {
        open(mContext);
        return deleteAll(TABLE_NAME);
    }

    /**
     * The generated id is only returned, not written back into downloadInfo; call setId with it
     * before updating or deleting by id.
     */
    public synchronized long insert(DownloadInfo downloadInfo) {
        open(mContext);
        return insert(downloadInfo, TABLE_NAME);
    }

    @Override
    protected ContentValues obtainContentValues(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            ContentValues cv = new ContentValues();
            cv.put("type", downloadInfo.mType);
            cv.put("url", downloadInfo.mUrl);
            // A null array is stored as NULL.
            cv.put("post_data", downloadInfo.mPostData);
            cv.put("file_path", downloadInfo.mFilePath);
            cv.put("specified_path", downloadInfo.mSpecifiedPath);
            cv.put("mime_type", downloadInfo.mMimeType);
            cv.put("status", downloadInfo.mStatus);
            cv.put("error_code", downloadInfo.mErrorCode);
            cv.put("total_length", downloadInfo.mTotalBytes);
            cv.put("current_length", downloadInfo.mCurrentBytes);
            cv.put("visibility", downloadInfo.mVisibility);
            cv.put("etag", downloadInfo.mETag);
            cv.put("title", downloadInfo.mTitle);
            cv.put("view", downloadInfo.mViewFlag);
            cv.put("range", downloadInfo.mRange);
            cv.put("delete_db", downloadInfo.mDeleteDB);
            cv.put("retry_cnt", downloadInfo.mRetryCnt);
            cv.put("additional_info", downloadInfo.mRedirectUrl);
            cv.put("delete_db", downloadInfo.mDeleteDB);
            cv.put("cover", downloadInfo.mCover);
            cv.put("foreground", downloadInfo.mForeground);
            cv.put("foreground", downloadInfo.mForeground);
            cv.put("specified_path", downloadInfo.mSpecifiedPath);
            cv.put("fsname", downloadInfo.mFSName);
            return cv;
        }
        return null;
    }

    @Override
    protected DownloadInfo obtainDBObject(Cursor cursor) {
        if (cursor != null) {
            // Arguments must follow the DownloadInfo constructor's parameter order, e.g. the
            // twelfth is visibility; getColumnIndexOrThrow throws IllegalArgumentException if a
            // column is missing.
            return new DownloadInfo(
                    cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                    cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("url")),
                    cursor.getString(cursor.getColumnIndexOrThrow("file_path")),
                    cursor.getString(cursor.getColumnIndexOrThrow("specified_path")),
                    cursor.getString(cursor.getColumnIndexOrThrow("mime_type")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("status")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("error_code")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("total_length")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("current_length")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("visibility")) == 1,
                    cursor.getString(cursor.getColumnIndexOrThrow("etag")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("retry_cnt")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("foreground")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("view")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("range")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("cover")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("delete_db")) == 1,
                    cursor.getString(cursor.getColumnIndexOrThrow("additional_info")),
                    cursor.getBlob(cursor.getColumnIndexOrThrow("post_data")),
                    cursor.getString(cursor.getColumnIndexOrThrow("fsname")));
        } else {
            // Only a null cursor yields null; a non-null cursor always produces an object, so the
            // lookup loops stop at the first row.
            return null;
        }
    }


}
