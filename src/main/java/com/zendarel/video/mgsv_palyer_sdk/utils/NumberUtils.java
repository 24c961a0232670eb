package com.zendarel.video.mgsv_palyer_sdk.utils;

import android.text.TextUtils;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;

import java.text.SimpleDateFormat;

public class NumberUtils {


    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" date string to epoch milliseconds.
     *
     * @param str the date string
     * @return the time in milliseconds, or 0 if empty or unparsable
     */
    public static long str2l(String str) {
        // Empty or null input returns 0 without trying to parse, so 0 also stands for "no date".
        if(TextUtils.isEmpty(str)) {
            return 0L;
        }

        long result = 0L;
        try {
            // A new formatter on each call keeps calls from sharing parser state. It uses the
            // default locale and time zone. Text after a valid date is ignored, so "2020-01-02
            // 03:04:05xyz" still parses.
            result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str).getTime();
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * String to long.
     *
     * @param str the str
     * @return the long
     */
    public static Long str2long(String str) {
        if(TextUtils.isEmpty(str)) {
            return 0L;
        }

        long result = 0L;
        try {
            // Values outside the long range, decimals and blanks fail to parse and fall back to 0,
            // so the boxed result is never null.
            result = Long.parseLong(str);
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * String to int
     *
     * @param str the str
     * @return the int, or 0 if empty or unparsable
     */
    public static int  str2Int(String str){
        if(TextUtils.isEmpty(str)) {
            return 0;
        }
        int result = 0;
        try {
            // Values outside the int range, such as "3000000000", also fall back to 0.
            result = Integer.parseInt(str);
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil",e.getLocalizedMessage());
        }
        return result;
    }
}
