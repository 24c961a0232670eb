package com.zalritix.ystenreport.utils;

import android.content.Context;

import com.zalritix.ystenreport.greendao.DbCore;

/**
 * Entry of the report SDK: init (from the Application) keeps the application context and opens the
 * report database.
 */
public class ReportManager {
    private static Context sAppContext;

    public static void init(Context context) {
        // A null context throws here. Only the application context is kept, never the caller's.
        sAppContext = context.getApplicationContext();
        DbCore.init(sAppContext);
    }

    /**
     * null until init has run.
     */
    public static Context getAppContext() {
        return sAppContext;
    }
}
