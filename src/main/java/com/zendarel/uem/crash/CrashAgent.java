/*
 * Starts crash capture at most once per process and queues custom events for background recording.
 * init validates its input and finds the current process name by matching the pid in the
 * running-process list. Only in the main process does it store the app id and channel in
 * CrashConfig and ask it to register the crash handler. onEvent checks the two upload switches
 * from UploadSettings and hands the event to TaskExecutor as an EventRecordTask.
 */
package com.zendarel.uem.crash;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CrashAgent {
    /**
     * Set only after a main-process init has passed through setup, so later init calls return
     * false. Calls from secondary processes return before this flag is set.
     */
    private static AtomicBoolean mCrashInitStarted = new AtomicBoolean(false);

    public static boolean init(Application app, String appId, String channel) {
        return init(app, appId, channel, true);
    }

    public static boolean init(final Application app, String appID, String channel, boolean enable) {
        String processName = null;
        try {
            if (mCrashInitStarted.get()) {
                EventStore.log("crash has init");
                return false;
            }
            if (app == null || TextUtils.isEmpty(appID)) {
                return false;
            }
            // If the process list is null or holds no entry for this pid, processName stays null
            // and the process is treated as the main one.
            int myPid = Process.myPid();
            List<RunningAppProcessInfo> appProcesses = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (appProcesses != null) {
                Iterator<RunningAppProcessInfo> iterator = appProcesses.iterator();
                while (iterator.hasNext()) {
                    RunningAppProcessInfo next = iterator.next();
                    if (next.pid == myPid) {
                        processName = next.processName;
                        break;
                    }
                }
            }
            // Only the main process installs the crash handler
            if (processName != null && (processName.contains(":") || !app.getPackageName().equals(processName))) {
                // A process such as com.example.app:remote returns true here without setting the
                // flag, so init can still run later in the main process.
                return true;
            }
            CrashConfig.getInstance().setAppId(appID);
            CrashConfig.getInstance().setChannel(app, channel);
            CrashConfig.getInstance();
            boolean registered = CrashConfig.setupCrashHandler(app);
            // The flag is set whatever setupCrashHandler returned, so another init call does not
            // retry after a false result.
            mCrashInitStarted.set(true);
            return registered;
        } catch (Exception e) {
            return false;
        }
    }

    public static void onEvent(final String msg, final String uuid, final Context context) {
        try {
            if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(uuid) || context == null) {
                return;
            }
            EventCollector collector = EventCollector.getInstance();
            // Both switches default to 1. Events pass for any nonzero value, while CrashConfig
            // registers the handler only when both equal 1, so a stored 2 enables events but not
            // the handler.
            int crashUploadSwitch = UploadSettings.getCrashUploadSwitch(context);
            int controlUploadSwitch = UploadSettings.getControlUploadSwitch(context);
            if (crashUploadSwitch != 0 && controlUploadSwitch != 0) {
                // Recording runs on the executor's single worker thread, so this method returns
                // before the event is stored.
                TaskExecutor.execute(new EventRecordTask(collector, context, msg, uuid));
            }
        } catch (Exception e) {
        }
    }
}
