/*
 * A base banner adapter whose pages are plain ImageViews. Each page fills its parent, is
 * center-cropped and is wrapped in a YstBannerImageHolder. The data list is passed straight to
 * YstBannerAdapter, and the class stays abstract, so a subclass must supply the rest.
 */
package com.zalritix.common.widget.banner.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalritix.common.widget.banner.holder.YstBannerImageHolder;

import java.util.List;

public abstract class YstBannerImageAdapter<D> extends YstBannerAdapter<D, YstBannerImageHolder> {
    public YstBannerImageAdapter(List<D> mData) {
        super(mData);
    }

    @Override
    public YstBannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // A new ImageView is created for each holder, using the parent's context.
        ImageView imageView = new ImageView(parent.getContext());

        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP scales the image to cover the whole page and trims whatever overflows, so
        // the image is never letterboxed.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new YstBannerImageHolder(imageView);
    }
}
