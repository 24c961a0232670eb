/*
 * Looks up a string resource by id through the application instance from YstBaseApp.
 */
package com.zalritix.common.util;

import com.zalritix.common.base.YstBaseApp;

/**
 * 资源读取
 */
public class YstResUtils {

    private YstResUtils() {
    }

    /** 应用字符串资源 */
    public static String getText(int resId) {
        return YstBaseApp.getApp().getString(resId);
    }
}
