/*
 * Reads the strip view that holds a TabLayout's tab views and gives every tab equal width, no
 * padding and the given left and right margins, which shortens each tab and so the indicator drawn
 * under it. Any reflection failure prints its stack trace and returns before a tab is touched.
 */
package com.zalritix.videosdk.ui.util;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

/**
 * Adjusts TabLayout tabs through the private "slidingTabIndicator" field, which is read by reflection.
 */
public class TabUtils {
    /**
     * 反射 设置tabLayout 底部指示器的宽
     *
     * @param tabs 控件
     * @param left 左边距，单位dp
     * @param right 右边距，单位dp
     */
    public static void setTabLayoutIndicator(TabLayout tabs, int left, int right) {
        if (tabs == null) {
            return;
        }
        //通过Class对象打开私有属性
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField looks only at fields declared by the runtime class itself, so a
            // subclass of TabLayout does not find this field and the method returns here.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
         // Converts dp to pixels with the system display density and truncates the result; at
         // density 2.0 a left of 10 becomes 20 px.
         left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, Resources.getSystem().getDisplayMetrics());
         right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, Resources.getSystem().getDisplayMetrics());
        int childCount = llTab.getChildCount();
        for (int k = 0; k < childCount; k++) {
            View child = llTab.getChildAt(k);
            child.setPadding(0, 0, 0, 0);
            //通过布局参数对象设置左右边距
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            //重新布局
            child.invalidate();
        }
    }
}
