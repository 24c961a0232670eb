/*
 * Builds a random string of charNum characters and redraws the whole string until it holds at
 * least two digits.
 */
package com.zalritix.videosdk.ui.detail.util;

/**
 * Description：创建随机字符串,至少包含两个数字
 */
public class YstCreateRandomUtil {
    public static String createRandom(int charNum) {

        boolean loop = true;
        // 34 characters, ten digits and 24 lowercase letters, so floor(Math.random() * 34) picks
        // an index from 0 to 33.
        String SeedText = "1234567890abcdefghijkmnpqrstuvwxyz";
        String random = "";
        while (loop) {
            random = "";
            int num = 0;
            for (int i = 0; i < charNum; i++) {
                int nIndex = (int) Math.floor(Math.random() * SeedText.length());
                char cCharText = SeedText.charAt(nIndex);
                // 判断是否为数字
                if (('0' <= cCharText && cCharText <= '9')) {
                    num++;
                }
                random += SeedText.charAt(nIndex);
            }
            if (num >= 2) {
                loop = false;
            }
        }

        return random;

    }
}
