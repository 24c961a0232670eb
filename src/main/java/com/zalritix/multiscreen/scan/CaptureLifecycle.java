/*
 * Four lifecycle callbacks for a scanning component: create, resume, pause and destroy.
 */
package com.zalritix.multiscreen.scan;

public interface CaptureLifecycle {

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();
}
