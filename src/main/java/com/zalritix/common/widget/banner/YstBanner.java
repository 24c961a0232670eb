/*
 * Subclass of the library Banner that forwards each of the three standard view constructors
 * unchanged. It pins the adapter type to YstBannerAdapter, so callers must use the app's adapter
 * base.
 */
package com.zalritix.common.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;
import com.zalritix.common.widget.banner.adapter.YstBannerAdapter;

/**
 * 轮播控件（ViewPager2 实现的 com.youth.banner.Banner）
 */
public class YstBanner<T, BA extends YstBannerAdapter<T, ?>> extends Banner<T, BA> {

    public YstBanner(Context context) {
        super(context);
    }

    /**
     * Inflation from XML uses this two-argument form.
     */
    public YstBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YstBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
