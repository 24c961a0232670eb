/*
 * Keeps a weak reference to an activity and builds a fixed update description: download link,
 * version label, change notes, size text, silent mode on and force flag 0. It hands that
 * description and the activity to the update manager to start an update.
 */
package com.zalritix.version;

import androidx.fragment.app.FragmentActivity;

import com.zalritix.version.bean.YstAppUpdate;
import com.zalritix.version.utils.YstUpdateManager;

import java.lang.ref.WeakReference;

public class YstCheckVersionManager {

    private static final long SLEEP_TIME = 5000;
    /**
     * The weak reference lets the activity be garbage-collected while this object lives; get()
     * then returns null, and that null is what reaches startUpdate.
     */
    private final WeakReference<FragmentActivity> mActivityRef;
    private String url ="";

    public YstCheckVersionManager(FragmentActivity activity) {
        mActivityRef = new WeakReference<FragmentActivity>(activity);
    }

    public void checkVersion() {
    }


    private void checkUpdate() {
        YstAppUpdate update = new YstAppUpdate.Builder()
                .newVersionUrl("https://imtt.dd.qq.com/16891/apk/5CACCB57E3F02E46404D27ABAA85474C.apk")
                .newVersionCode("v1.7")
                .updateInfo("1.用户体验优化\n2.部分问题修复\n3.用户体验优化\n4.部分问题修复\n5.部分问题修复\n6.用户体验优化\n7.部分问题修复")
                .fileSize("5.8M")
                .isSilentMode(true)
                .forceUpdate(0)
                .build();

        YstUpdateManager updateManager = new YstUpdateManager();
        updateManager.startUpdate(mActivityRef.get(), update);
    }

}
