package com.zalritix.magicbox;

import stub.Backend;

/**
 * The Application as Robolectric runs it: the backend stand-in first, so that the app's start-up requests
 * reach it, then MagicBoxApp as the manifest names it.
 */
public class TestMagicBoxApp extends MagicBoxApp {
    @Override
    public void onCreate() {
        Backend.start();
        super.onCreate();
    }
}
