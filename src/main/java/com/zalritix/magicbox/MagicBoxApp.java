package com.zalritix.magicbox;

import android.app.Application;

import com.zalritix.common.base.YstBaseApp;

/**
 * The application: starts what the SDKs need before any screen.
 */
public class MagicBoxApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YstBaseApp.init(this);
    }
}
