package com.zalritix.common.base;

import android.app.Application;
import android.content.Context;

/**
 * Holds the host application for the SDK parts that need a context outside any screen.
 */
public class YstBaseApp {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    /**
     * Returns null until init has been called with the application.
     */
    public static Context getApp() {
        return sApp;
    }
}
