/*
 * Holds process-wide padding rectangles in static fields: one page padding, one padding for every
 * component, and per-component paddings keyed by type or by type plus id. Writers call
 * addCompPadding and readers call getCompPadding, which prefers the id-specific entry and falls
 * back to the type-only one.
 */
package com.zendarel.video.components.widgets;

import android.graphics.Rect;
import android.text.TextUtils;

import com.zendarel.video.components.constants.MGSVDisplayKey;

import java.util.HashMap;
import java.util.Map;

public class MGPaddingConfig {

    private static Rect mPagePadding = null;

    private static Rect mALlPadding;

    /**
     * Keys are either a bare compType or compType + "$" + compId, as built in addCompPadding.
     */
    private static HashMap<String, Rect> mCompPaddings = new HashMap<>();

    private MGPaddingConfig() {

    }

    static void setPagePadding(Rect pagePadding) {
        mPagePadding = pagePadding;
    }

    static Rect getPagePadding() {
        return mPagePadding;
    }

    public static Rect getAllPadding() {
        return mALlPadding;
    }

    /**
     * @description 新增组件填充
     */
    public static void addCompPadding(String compType, String compId, Rect rect) {
        if (TextUtils.isEmpty(compType) || rect == null) {
            return;
        }
        // When the TYPE_ALL key ends with compType, the rect goes to the shared all-padding
        // instead of the map.
        if (MGSVDisplayKey.TYPE_ALL.endsWith(compType)) {
            mALlPadding = rect;
        } else {
            if (TextUtils.isEmpty(compId)) {
                mCompPaddings.put(compType, rect);
            } else {
                mCompPaddings.put(compType + "$" + compId, rect);
            }
        }
    }

    /***
     * 清空所有组件边距
     */
    public static void clearCompPadding() {
        // Keeps every key but sets each value to null, so later lookups return null until padding
        // is added again; the page and all-paddings stay as they are.
        if (mCompPaddings != null) {
            for (Map.Entry<String, Rect> compPadding : mCompPaddings.entrySet()) {
                mCompPaddings.put(compPadding.getKey(), null);
            }
        }
    }

    public static Rect getCompPadding(String compType, String compId) {
        Rect rect = null;
        if (TextUtils.isEmpty(compType)) {
            return rect;
        }
        if (TextUtils.isEmpty(compId)) {
            rect = mCompPaddings.get(compType);
        } else {
            // Example: ("banner", "7") reads "banner$7" first and, if that is absent or cleared,
            // falls back to "banner".
            String key = compType + "$" + compId;
            rect = mCompPaddings.get(key);
            if (rect == null) {
                rect = mCompPaddings.get(compType);
            }
        }

        return rect;
    }

}
