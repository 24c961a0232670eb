/*
 * True only for a non-null collection with at least one element.
 */
package com.zendarel.mgsv.sdk.utils;

import java.util.Collection;

/**
 * Collection checks.
 */
public class ArrayUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
