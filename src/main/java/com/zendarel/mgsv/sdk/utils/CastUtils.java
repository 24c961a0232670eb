package com.zendarel.mgsv.sdk.utils;

/**
 * Unchecked cast of an object read back from a cache; null when it is not of the class.
 */
public class CastUtils {

    /**
     * T is not tied to clazz: the caller must pick a T that clazz instances can be, or a
     * ClassCastException is thrown where the result is used.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object, Class<?> clazz) {
        if (object == null || !clazz.isInstance(object)) {
            return null;
        }
        return (T) object;
    }
}
