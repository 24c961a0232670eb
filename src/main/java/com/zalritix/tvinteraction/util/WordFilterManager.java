/*
 * Lazily creates one shared instance that reads the wordfilter.txt asset into a
 * SensitivewordFilter when it is constructed, then checks strings against it using the filter's
 * MAX_MATCH_TYPE mode.
 */
package com.zalritix.tvinteraction.util;

import com.zalritix.videosdk.YstVideoSdk;

import java.io.InputStream;

/**
 * @desp　敏感词过滤工具类
 */
public class WordFilterManager {

    private SensitivewordFilter mFilter;
    private static WordFilterManager wordFilterManager;

    public static WordFilterManager getInstance() {
        if (wordFilterManager == null) {
            wordFilterManager = new WordFilterManager();
        }
        return wordFilterManager;
    }

    public WordFilterManager() {
        try {
            InputStream inputStream = YstVideoSdk.getApp().getAssets().open("wordfilter.txt");
            mFilter = new SensitivewordFilter(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isContain(String str) {
        // This is reached when opening or parsing the asset threw in the constructor; every string
        // is then reported as containing no listed word.
        if (mFilter == null) {
            return false;
        }
        return mFilter.isContaintSensitiveWord(str, SensitivewordFilter.MAX_MATCH_TYPE);
    }

}
