package com.zendarel.resource;

import java.util.Locale;

/**
 * Error texts of the SDK by TIP index: Chinese (ResourceCN) on a Chinese system, English
 * otherwise. An index outside the table gives the unknown-error text.
 */
public class Resource {
    /**
     * Position is the TIP index callers pass to getErrorDescription: reordering changes which text
     * an index shows.
     */
    public static String[] errors = {
            "Ad request succeeded",
            "Network error",
            "Server error",
            "Invalid ad request",
            "Invalid ad content",
            "Invalid ad unit ID",
            "Permission error",
            "Unknown error",
            "Daily ad request limit reached",
            "Invalid appid",
            "Ad page load timed out",
            "Ad page load failed",
            "No usable browser on the phone",
            "Exposure succeeded",
            "Exposure failed",
            "Monitoring failed",
            "No video",
            "Video not played to the end"
    };

    private static boolean isChinese() {
        // Compares the language only, so every Chinese region counts as Chinese.
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    public static String getErrorDescription(int index) {
        String[] table = isChinese() ? ResourceCN.errors : errors;
        if (index < 0 || index >= table.length) {
            // 7 is the "Unknown error" entry in errors.
            index = 7;
        }
        return table[index];
    }
}
