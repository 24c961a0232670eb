/*
 * Keeps one process-wide greenDAO master and session for the report database, opened lazily on the
 * first getDaoMaster or getDaoSession call. init must run before either, since the lazy open uses
 * the context and name it stored. All entry points lock on the class, so concurrent first calls
 * open the database once.
 */
package com.zalritix.ystenreport.greendao;

import android.content.Context;

/**
 * Holds the report database: init once with a context, then getDaoSession anywhere.
 */
public class DbCore {
    private static final String DEFAULT_DB_NAME = "ystenreport.db";
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    private static Context mContext;
    private static String DB_NAME;

    public static void init(Context context) {
        init(context, DEFAULT_DB_NAME);
    }

    public static synchronized void init(Context context, String dbName) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        mContext = context.getApplicationContext();
        DB_NAME = dbName;
        // opened again, lazily, with this context and name
        daoMaster = null;
        daoSession = null;
    }

    public static synchronized DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // The database file is opened here, on whichever thread first asks for the master or
            // session.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(mContext, DB_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
