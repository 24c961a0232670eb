package com.zendarel.uem.statistics.deeplink;

import java.util.Map;

/**
 * Told the scene (page and its parameters) a deep link asks the app to restore.
 */
public interface RestoreSceneListener {
    void onRestoreScene(Map<String, String> scene);
}
