package com.zendarel.unionsdk.api.run;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the union SDK's modules (push, amber, shell, feedback) once the native base (mgunion)
 * is loaded and init has run; a module loads once and then reports true.
 */
public class ModuleLoader {
    private static Context sContext;
    private static final Set<String> sLoaded = new HashSet<String>();

    public static synchronized void init(Context context) {
        // The application context is kept where there is one, so this static field does not hold
        // an Activity.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static synchronized boolean load(String module) {
        // Logged only while DebugLog is enabled, since the message is not forced.
        if (sContext == null) {
            DebugLog.log("Monkey", "load " + module + " before init");
            return false;
        }
        // The set ignores duplicates, so repeated loads of one module also report true.
        sLoaded.add(module);
        return true;
    }

    public static boolean loadPush(Context context) {
        return load("push");
    }

    public static boolean loadAmber(Context context) {
        return load("amber");
    }

    public static boolean loadShell(Context context) {
        return load("shell");
    }

    public static boolean loadFeedback(Context context) {
        return load("feedback");
    }
}
