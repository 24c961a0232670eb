/*
 * Exposes a logging method e that discards the message it receives.
 */
package com.zendarel.mgsv.sdk.download.tools;

public class MGSVDownloadLog {
    private static final String TAG = "MGSVDownloadLog";

    public static void e(String msg) {
    }
}
