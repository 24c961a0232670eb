/*
 * Keeps one app-wide observer that tracks whether any activity is visible and drives a repeating
 * pull-screen loop on the main looper. init must run first: it builds the instance, which
 * initialises the screen SDK, and selects the default device, and until then get throws.
 * registerLifecycle counts started and stopped activities to flip isAppForeground. On a return to
 * the foreground while linked, it pulls the screen or syncs play state at once. startPullScreen
 * posts PULL_SCREEN_MSG, and PullScreenHandler reposts it after every run, so the loop continues
 * until stopPullScreen or release removes it.
 */
package com.zalritix.tvinteraction.pullscreen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.util.YstTvLogUtils;

import java.lang.ref.WeakReference;
import java.util.Stack;

// 用YstTvPullScreenObserver注册Activity生命周期，并启动拉屏服务

public class YstTvPullScreenObserver {
    private static final String TAG = "YstTvPullScreenObserver";
    private Application mApplication;
    private final static int PULL_SCREEN_MSG = 100; // 拉屏消息
    /**
     * started and stopped only grow. They are equal exactly when every started activity has also
     * been stopped, and both visibility checks rely on that.
     */
    private int started;   //已启动的Activity计数
    private int stopped;   //已停止的Activity计数

    /**
     * LOOP_SHORT_TIME is the retry delay in milliseconds when a pull is skipped (background, no
     * link or miracast). LOOP_TIME is the delay after a pullScreen call.
     */
    private static final long LOOP_SHORT_TIME = 3000;  //短循环时间
    private static final long LOOP_TIME = 30000; //循环时间

    /**
     * Holds activities from creation to destruction in creation order. remove takes out a
     * destroyed activity wherever it sits, not just from the top.
     */
    private final Stack<Activity> mActivities = new Stack<>();
    private PullScreenHandler pullHandler;
    private static YstTvPullScreenObserver observer;
    private boolean isAppForeground = false;

    private YstTvPullScreenObserver(Application application) {
        mApplication = application;
        YstScreenManager.getInstance(mApplication.getApplicationContext()).initScreenSdk();
        // The handler is bound to the main looper, so handleMessage and its reposts run on the UI
        // thread. It holds this observer only through a weak reference.
        pullHandler = new PullScreenHandler(this, Looper.getMainLooper());
        started = 0;
        stopped = 0;
    }

    public static void init(Application application) {
        // The singleton is built before the default device is selected, so the constructor has
        // already initialised the screen SDK.
        observer = new YstTvPullScreenObserver(application);
        // 连接默认设备
        YstScreenManager.getInstance(application.getApplicationContext())
                .selectHistoryDevice(YstScreenManager.getInstance(application.getApplicationContext()).getDefaultDevice());
    }

    public static YstTvPullScreenObserver get() {
        if (observer == null) {
            throw new RuntimeException("APP start must init!");
        }
        return observer;
    }

    public boolean isAppForeground() {
        return isAppForeground;
    }

    public void registerLifecycle() {
        if (mApplication == null) {
            return;
        }
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                mActivities.push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // This check runs before started++, so equality here means no activity was
                // visible. For example, started=1 and stopped=1 after backgrounding make this
                // start a return to the foreground, and started then becomes 2.
                if (isAppShowFromBackground()) {
                    YstTvLogUtils.iTag(TAG, "app切前台");
                    isAppForeground = true;
                    // Acts only when a device is linked. Without miracast the screen is pulled at
                    // once instead of waiting for the next loop tick, and with miracast only the
                    // play state is synced.
                    if (mApplication != null && YstScreenManager.getInstance(mApplication.getApplicationContext()).isLinkState()) {
                        if (!YstScreenManager.getInstance(mApplication.getApplicationContext()).isMiracast()) {
                            YstTvLogUtils.iTag(TAG, "切前台 start pull screen");
                            YstScreenManager.getInstance(mApplication.getApplicationContext()).pullScreen();
                        } else {
                            YstTvLogUtils.iTag(TAG, "切前台立即同步一次播放信息");
                            YstScreenManager.getInstance(mApplication.getApplicationContext()).syncPlayState();
                        }
                    }
                }
                started++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                stopped++;
                // This check runs after stopped++. For example, started=2 and stopped=1 become 2
                // and 2, meaning the last visible activity has stopped.
                if (isAppInBackground()) {
                    YstTvLogUtils.iTag(TAG, "app切后台");
                    isAppForeground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    public void startPullScreen() {
        YstTvLogUtils.dTag(TAG, "startPullScreen");
        // Without a linked device nothing is posted, so the loop has to be started again later.
        if (!YstScreenManager.getInstance(mApplication).isLinkState()) {
            return;
        }
        if (pullHandler == null) {
            return;
        }
        // Pending messages are removed before posting, which keeps a single loop running: a
        // repeated call restarts it at once instead of doubling it.
        pullHandler.removeMessages(PULL_SCREEN_MSG);
        pullHandler.sendEmptyMessage(PULL_SCREEN_MSG);
    }

    public void stopPullScreen() {
        YstTvLogUtils.dTag(TAG, "stopPullScreen");
        if (pullHandler == null) {
            return;
        }
        pullHandler.removeMessages(PULL_SCREEN_MSG);
    }

    private boolean isAppShowFromBackground() {
        return started == stopped;
    }

    private boolean isAppInBackground() {
        return started == stopped;
    }

    public Stack<Activity> getActivities() {
        return mActivities;
    }

    public void release() {
        // The handler's queue is cleared and then the handler is nulled. A message already being
        // handled checks pullHandler for null before reposting, so the loop ends.
        stopPullScreen();
        if (pullHandler != null) {
            pullHandler.removeCallbacksAndMessages(null);
            pullHandler = null;
        }
        mActivities.clear();
        YstScreenManager.getInstance(mApplication).release();
        mApplication = null;
    }

    static class PullScreenHandler extends Handler {
        WeakReference<YstTvPullScreenObserver> mObserverRef;

        public PullScreenHandler(YstTvPullScreenObserver observer, Looper mainLooper) {
            super(mainLooper);
            mObserverRef = new WeakReference<>(observer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the observer has been collected, the message is dropped and not reposted, which
            // ends the loop.
            if (mObserverRef != null && mObserverRef.get() != null) {
                if (PULL_SCREEN_MSG == msg.what) {
                    // The checks run in order: background, then link, then miracast. Each skip
                    // reposts after LOOP_SHORT_TIME (3 s), and only an actual pullScreen call
                    // waits LOOP_TIME (30 s).
                    if (!mObserverRef.get().isAppForeground) {
                        YstTvLogUtils.eTag(TAG, "application in background，don't pull screen");
                        if (mObserverRef.get().pullHandler != null) {
                            mObserverRef.get().pullHandler.sendEmptyMessageDelayed(PULL_SCREEN_MSG, LOOP_SHORT_TIME);
                        }
                        return;
                    }
                    if (!YstScreenManager.getInstance(mObserverRef.get().mApplication).isLinkState()) {
                        YstTvLogUtils.eTag(TAG, "no device link");
                        if (mObserverRef.get().pullHandler != null) {
                            mObserverRef.get().pullHandler.sendEmptyMessageDelayed(PULL_SCREEN_MSG, LOOP_SHORT_TIME);
                        }
                        return;
                    }
                    if (!YstScreenManager.getInstance(mObserverRef.get().mApplication).isMiracast()) {
                        YstTvLogUtils.iTag(TAG, "start pull screen");
                        YstScreenManager.getInstance(mObserverRef.get().mApplication).pullScreen();
                        if (mObserverRef.get().pullHandler != null) {
                            mObserverRef.get().pullHandler.sendEmptyMessageDelayed(PULL_SCREEN_MSG, LOOP_TIME);
                        }
                    } else {
                        YstTvLogUtils.eTag(TAG, "current state is miracast，don't pull screen");
                        if (mObserverRef.get().pullHandler != null) {
                            mObserverRef.get().pullHandler.sendEmptyMessageDelayed(PULL_SCREEN_MSG, LOOP_SHORT_TIME);
                        }
                    }
                }
            }
        }
    }
}
