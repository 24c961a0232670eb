package com.zendarel.uem.comm;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for AgentEngine_Performer, the class of the uem agent engine (AgentEngine) that the SDK loads by
 * reflection; that analytics service is not served. Accepts every call and does nothing.
 */
public final class AgentEngine_Performer {
    private AgentEngine_Performer() {
    }

    public static void clearServerHost(Context a0) {
    }

    public static void collectAppInfo(Boolean a0) {
    }

    public static void collectIpV6(Boolean a0) {
    }

    public static void collectLocation(Boolean a0) {
    }

    public static void collectOaid(Boolean a0) {
    }

    public static void collectStation(Boolean a0, Boolean a1) {
    }

    public static void isNeedUdid(Boolean a0) {
    }

    public static void setBoCeMode() {
    }

    public static void setServerHost(Context a0, String a1) {
    }

    public static void start(Application a0, String a1, String a2) {
    }

    public static void startWithNopoint(Application a0, String a1, String a2) {
    }

    public static void userAgree(Application a0, Boolean a1) {
    }
}
