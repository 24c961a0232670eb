package com.zendarel.uem.miguvideo;

import android.content.Context;
import java.util.Map;

/**
 * Stand-in for MGEvent_Performer, the class of the uem video event service (MGEvent) that the SDK loads by
 * reflection; that analytics service is not served. Accepts every call and does nothing.
 */
public final class MGEvent_Performer {
    private MGEvent_Performer() {
    }

    public static void autoPaddingLogEvent(String a0, Map a1, Context a2) {
    }

    public static void autoPaddingLogEvent(String a0, Map a1, Context a2, String a3, String a4) {
    }

    public static String getExtra(Context a0) {
        return "";
    }

    public static String getOAId(Context a0) {
        return "";
    }

    public static String getOCID() {
        return "";
    }

    public static String getPromotion(Context a0) {
        return "";
    }

    public static void logCustomEvent(Context a0, String a1, Map a2) {
    }

    public static void logCustomEvent(Context a0, String a1, Map a2, String a3, String a4) {
    }

    public static void logQualityEvent(Context a0, String a1, Map a2) {
    }

    public static void logQualityEvent(Context a0, String a1, Map a2, String a3, String a4) {
    }

    public static void setExtra(Context a0, String a1) {
    }

    public static void setPromotion(Context a0, String a1) {
    }
}
