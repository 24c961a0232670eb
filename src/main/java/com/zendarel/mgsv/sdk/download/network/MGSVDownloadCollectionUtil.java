/*
 * Treats a null map and a map with no entries alike, reporting both as empty.
 */
package com.zendarel.mgsv.sdk.download.network;

import java.util.Map;

public class MGSVDownloadCollectionUtil {
    /**
     * 是否为空
     */
    public static  boolean isEmptyMap(Map<?, ?> map) {
        if (map != null && !map.isEmpty()) {
            return false;
        }
        return true;
    }

}
