/*
 * Keeps key-value pairs in memory in two static HashMaps, one for strings and one for booleans, so
 * values last only while the class stays loaded. The two maps use separate keys, and only
 * removeStorage touches both at once.
 */
package com.zendarel.video.mgsv_palyer_sdk.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class StorageUtils {

    private static Map<String, String> stringMap = new HashMap<>();
    private static Map<String, Boolean> booleanMap = new HashMap<>();

    public static void writeStorageB(String key , boolean vaule){
        if (booleanMap != null) {
            booleanMap.put(key, vaule);
        }
    }

    public static void writeStorage(String key, String volue){
        if (stringMap != null) {
            stringMap.put(key, volue);
        }
    }

    public static Boolean readStorageB(String key){
        // A null or empty key, or a missing entry, returns null, so a caller that unboxes to a
        // boolean must check for null first.
        if (booleanMap == null || TextUtils.isEmpty(key) || booleanMap.get(key) == null) {
            return null;
        }
        return booleanMap.get(key);
    }

    public static String readStorage(String key){
        // The string side returns "" instead of null for a null or empty key or a missing entry,
        // so absence and a stored "" read the same.
        if (stringMap == null || TextUtils.isEmpty(key) || stringMap.get(key) == null){
            return "";
        }
        return stringMap.get(key);
    }

    public static void removeStorage(String key){
        if (booleanMap != null && booleanMap.containsKey(key)){
            booleanMap.remove(key);
        }

        // The key is cleared from both maps, so a string and a boolean stored under one key are
        // removed together.
        if (stringMap != null && stringMap.containsKey(key)){
            stringMap.remove(key);
        }
    }

}
