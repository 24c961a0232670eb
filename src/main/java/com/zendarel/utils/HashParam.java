package com.zendarel.utils;

import java.util.HashMap;

/**
 * Named parameters kept as strings; numbers are stored as their text and read back with getInt.
 */
public class HashParam {
    /**
     * Not synchronized. A null value is stored as given and still counts for hasKey.
     */
    private final HashMap<String, String> mParams = new HashMap<String, String>();

    public void putParam(String key, String value) {
        mParams.put(key, value);
    }

    public void putParam(String key, int value) {
        mParams.put(key, String.valueOf(value));
    }

    public boolean hasKey(String key) {
        return mParams.containsKey(key);
    }

    public void remove(String key) {
        mParams.remove(key);
    }

    public String getString(String key) {
        return mParams.get(key);
    }

    /** 0 when the key is missing or not a number. */
    public int getInt(String key) {
        try {
            // A missing key (parseInt of null throws) and text like "1.5" both give 0, so 0 cannot
            // be told apart from absent.
            return Integer.parseInt(mParams.get(key));
        } catch (Exception e) {
            return 0;
        }
    }
}
