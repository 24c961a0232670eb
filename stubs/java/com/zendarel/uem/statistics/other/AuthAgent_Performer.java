package com.zendarel.uem.statistics.other;

import android.content.Context;

/**
 * Stand-in for AuthAgent_Performer, the class of the uem account service (AuthAgent) that the SDK loads by
 * reflection; that analytics service is not served. Accepts every call and does nothing.
 */
public final class AuthAgent_Performer {
    private AuthAgent_Performer() {
    }

    public static void cancelAuth(Context a0) {
    }

    public static void logUserLogin(Context a0, String a1, String a2, String a3, String a4) {
    }

    public static void logUserLogout(Context a0) {
    }

    public static void setDistinctId(Context a0, String a1) {
    }
}
