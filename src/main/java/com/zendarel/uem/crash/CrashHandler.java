/*
 * Records uncaught exceptions as JSON entries in EventStore and then passes each exception on to
 * whatever handler was the default before. register must run first: it stores the Context that
 * uncaughtException later reads, and it installs the single instance only when both upload
 * switches read exactly 1. On a crash, the stack trace becomes a record with TYPE "0". At most one
 * record is stored per 30 seconds, and the chain to the earlier handler is kept whether or not
 * storing succeeds.
 */
package com.zendarel.uem.crash;

import android.content.Context;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    /**
     * The handler that was the default when register installed this one. It stays null if register
     * found recording disabled, so uncaughtException then forwards to nothing.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private Map paramMap;

    private CrashHandler() {
        this.paramMap = new HashMap();
    }

    /**
     * Creates the instance lazily while holding the class lock, so threads racing on the first
     * call all get the same object.
     */
    public static CrashHandler getInstance() {
        Class cls = CrashHandler.class;
        synchronized (cls) {
            if (instance == null) {
                synchronized (cls) {
                    if (instance == null) {
                        instance = new CrashHandler();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Returns null when any step throws, and the caller treats that as nothing to store. CHTM
     * holds epoch milliseconds and CHMSG holds the printed trace text.
     */
    private static JSONObject buildCrashRecord(Throwable th) {
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            th.printStackTrace(printWriter);
            Throwable cause = th.getCause();
            if (cause != null) {
                cause.printStackTrace(printWriter);
            }
            // Closing flushes the PrintWriter into the StringWriter, so toString sees the whole
            // trace.
            printWriter.close();
            String stackTrace = stringWriter.toString();
            JSONObject record = new JSONObject();
            record.put("CHTM", System.currentTimeMillis());
            record.put("CHMSG", stackTrace);
            record.put("TYPE", "0");
            return record;
        } catch (Exception e) {
            return null;
        }
    }

    public final void register(Context context) {
        boolean enabled = true;
        this.context = context;
        int crashUploadSwitch = UploadSettings.getCrashUploadSwitch(this.context);
        int controlUploadSwitch = UploadSettings.getControlUploadSwitch(this.context);
        StringBuilder stringBuilder = new StringBuilder("注册异常检测 ");
        stringBuilder.append(crashUploadSwitch);
        stringBuilder.append("  ");
        stringBuilder.append(controlUploadSwitch);
        EventStore.log(stringBuilder.toString());
        // Only the exact value 1 in both switches enables the handler, so a value such as 0 or 2
        // leaves it uninstalled.
        if (crashUploadSwitch != 1 || controlUploadSwitch != 1) {
            enabled = false;
        }
        // Because of short-circuit evaluation, defaultHandler is captured only when enabled. If
        // this is already the default, it is not set again, and the check at forwarding time
        // prevents self-recursion.
        if (enabled && this != (this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler())) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        try {
            if (th != null) {
                int crashUploadSwitch = UploadSettings.getCrashUploadSwitch(this.context);
                int controlUploadSwitch = UploadSettings.getControlUploadSwitch(this.context);
                StringBuilder stringBuilder = new StringBuilder("处理异常信息 ");
                stringBuilder.append(crashUploadSwitch);
                stringBuilder.append("  ");
                stringBuilder.append(controlUploadSwitch);
                EventStore.log(stringBuilder.toString());
                // Recording here is blocked only by a 0 in either switch, which is a looser test
                // than the one register applies.
                if (!(crashUploadSwitch == 0 || controlUploadSwitch == 0)) {
                    JSONObject crashRecord = buildCrashRecord(th);
                    if (crashRecord != null) {
                        String crashJson = crashRecord.toString();
                        if (!TextUtils.isEmpty(crashJson)) {
                            long lastCrashTime = UploadSettings.getLastCrashTime(this.context);
                            long currentTimeMillis = System.currentTimeMillis();
                            // This throttles storage to one record per 30 seconds. For example,
                            // with a last time of 1000 and a current time of 25000, the gap is
                            // 24000, so the crash is not stored.
                            if (currentTimeMillis - lastCrashTime >= 30000) {
                                UploadSettings.setLastCrashTime(this.context, currentTimeMillis);
                                // Once 200 or more entries of type 909 exist, all of them are
                                // deleted, not just the oldest, before the new record goes in.
                                if (EventStore.getInstance(this.context).countByType(909) >= 200) {
                                    EventStore.getInstance(this.context).deleteByType(909);
                                }
                                EventStore.getInstance(this.context).insertCrashRecord(crashJson);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Forwarding runs even if recording threw, so the earlier handler, often the one that ends
        // the process, still receives every crash.
        try {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
            if (uncaughtExceptionHandler != null && this != uncaughtExceptionHandler) {
                uncaughtExceptionHandler.uncaughtException(thread, th);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
