/*
 * Pager adapter whose pages are the given RecyclerViews themselves. Each view is its own page key;
 * it is added to the ViewPager when instantiated and removed when destroyed.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.adpater;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class MGSVEpisodePageAdapter extends PagerAdapter {

    List<RecyclerView> mViews;

    public MGSVEpisodePageAdapter(List<RecyclerView> views){
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An out-of-range position adds nothing and returns null.
        if (position < getCount()) {
            // The view is added only when the container is a ViewPager, though it is returned
            // either way.
            if (container instanceof ViewPager) {
                ((ViewPager) container).addView(mViews.get(position));
            }
            return mViews.get(position);
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position < getCount()
                && container instanceof ViewPager) {
            ((ViewPager) container).removeView(mViews.get(position));
        }
    }
}
