/*
 * Wraps a page view for the library image holder; the constructor only forwards it.
 */
package com.zalritix.common.widget.banner.holder;

import android.view.View;

import com.youth.banner.holder.BannerImageHolder;

/**
 * 只含一个 ImageView（imageView）的轮播页
 */
public class YstBannerImageHolder extends BannerImageHolder {
    public YstBannerImageHolder(View view) {
        super(view);
    }
}
