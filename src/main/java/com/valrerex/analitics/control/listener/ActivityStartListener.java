/*
 * Tracks open activities in a static map keyed by name and uses their arrivals and removals to
 * switch one AppBackUploadThread's isRun flag, starting that thread on the first successful
 * removal. getInstance creates the single shared instance lazily on first call.
 */
package com.valrerex.analitics.control.listener;

import android.content.Context;

import com.valrerex.analitics.common.AppBackUploadThread;

import java.util.HashMap;

/**
 * 监听器
 *
 * @Description: 创建一个当前启动的Activity的hashmap, 当有activit活动时，会改变状态
 */
public class ActivityStartListener {
    //缓存当前所有打开的activity

    private static HashMap<String, Context> activityMap;
    private static ActivityStartListener instance;
    private AppBackUploadThread mThread;
    /**
     * Guards mThread.start() so the same thread object is started at most once across all remove
     * calls.
     */
    private boolean isStarted = false;

    private ActivityStartListener() {
        activityMap = new HashMap<>();
        mThread = new AppBackUploadThread();
    }

    public static ActivityStartListener getInstance() {
        if (instance == null) {
            instance = new ActivityStartListener();
        }
        return instance;
    }

    /**
     * 当有activity活动时，记录该activity，并重置后台上报线程的计时与状态
     */
    public void add(String activityName, Context activity) {
        // A repeated name replaces the earlier Context, so each name holds at most one entry.
        activityMap.put(activityName, activity);
        if (mThread.isRun) {
            mThread.second = 15;
            mThread.isRun = false;
        }
    }

    /**
     * 当有activity移除时，置后台上报线程为运行状态，首次时启动该线程
     */
    public void remove(String activityName) {
        // An unknown name returns null here, so removing an activity that was never added changes
        // no thread state.
        if (activityMap.remove(activityName) != null) {
            mThread.isRun = true;
            if (!isStarted) {
                mThread.start();
            }
            isStarted = true;
        }
    }


}
