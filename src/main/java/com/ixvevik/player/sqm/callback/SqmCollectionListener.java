package com.ixvevik.player.sqm.callback;

import java.util.Map;

/**
 * What the event collector reports back to its manager.
 */
public interface SqmCollectionListener {
    /** The collector has finished with its session and may be dropped. */
    void onRelease();

    /** Bytes used on mobile data and on Wi-Fi since the last report. */
    void onDataUsageChanged(long mobileBytes, long wifiBytes);

    /** The session id that the next collector carries as its last session. */
    void onSessionChanged(String sessionId);

    /** One finished quality event, flattened to strings, for the app's listeners. */
    void onCommonEvent(Map<String, String> event);
}
