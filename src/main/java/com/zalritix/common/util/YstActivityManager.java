/*
 * Keeps a process-wide list of opened activities as weak references, so the list never keeps a
 * page alive, and prunes stale entries whenever a page is added.
 */
package com.zalritix.common.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已打开页面的记录；只保存弱引用，已回收的页面在下次添加时清掉
 */
public class YstActivityManager {

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile YstActivityManager instance;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private YstActivityManager() {
    }

    public static YstActivityManager getInstance() {
        if (instance == null) {
            synchronized (YstActivityManager.class) {
                if (instance == null) {
                    instance = new YstActivityManager();
                }
            }
        }
        return instance;
    }

    /** 记录一个页面 */
    public synchronized void addActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Drops entries whose activity was collected, is finishing, or is this same activity,
            // so re-adding a page leaves only one entry, placed at the end.
            if (a == null || a == activity || a.isFinishing()) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }
}
