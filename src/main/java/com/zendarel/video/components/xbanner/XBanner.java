/*
 * Displays a looping, optionally auto-advancing banner on a ViewPager that it creates and fills
 * itself. setBannerData stores the layout and the models, installs a fresh page adapter, jumps to
 * a middle page and starts auto play. The adapter inflates one page per position and finds its
 * model with position modulo the model count. With more than one model, the adapter reports the
 * model count times LOOP_FACTOR pages, so a swipe in either direction runs a long way before
 * reaching an end. A main-thread handler turns one page every AUTO_PLAY_INTERVAL, and this is
 * cancelled on detach or when auto play is switched off.
 */
package com.zendarel.video.components.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendarel.video.components.xbanner.entity.BaseBannerInfo;
import com.zendarel.video.components.xbanner.transformers.BasePageTransformer;
import com.zendarel.video.components.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：图片轮播。每页由 setBannerData 给出的布局生成，内容由 loadImage 给出的适配器填充，
 * 多于一页时循环并可自动轮播
 */
public class XBanner extends RelativeLayout {

    /**
     * Multiplier for the page count the pager sees. For example, 4 models make 4000 pages.
     */
    private static final int LOOP_FACTOR = 1000;
    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long AUTO_PLAY_INTERVAL = 5000;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<? extends BaseBannerInfo> mModels = new ArrayList<>();
    private int mLayoutResId;
    private boolean mAutoPlayAble = true;
    private boolean mIsClipChildrenMode;
    private OnItemClickListener mOnItemClickListener;
    private XBannerAdapter mAdapter;

    /**
     * The task reposts itself only while there are at least two models. The smooth setCurrentItem
     * runs the page transformer during the turn.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (getRealCount() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        // The pager is added as a child first, so views added later are drawn above it.
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 设置页面填充适配器，已有数据时刷新各页
     */
    public void loadImage(XBannerAdapter adapter) {
        // Each page reads the adapter when the page is made, so setting it after setBannerData
        // needs the refresh below. Because getItemPosition returns POSITION_NONE, that refresh
        // rebuilds every page.
        mAdapter = adapter;
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setPageTransformer(Transformer transformer) {
        // Passing true makes the pager draw pages from last to first while this transformer is
        // set.
        mViewPager.setPageTransformer(true, BasePageTransformer.getPageTransformer(transformer));
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        // Setting this back to true does not restart playback. startAutoPlay or setBannerData has
        // to be called for that.
        mAutoPlayAble = autoPlayAble;
        if (!autoPlayAble) {
            stopAutoPlay();
        }
    }

    /**
     * 一屏显示多页（左右露出相邻页）
     */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        mIsClipChildrenMode = clipChildrenMode;
        // Clipping is turned off on both this layout and the pager, so page content drawn outside
        // the pager's bounds stays visible.
        setClipChildren(!clipChildrenMode);
        mViewPager.setClipChildren(!clipChildrenMode);
    }

    public void setBannerData(int layoutResId, List<? extends BaseBannerInfo> models) {
        mLayoutResId = layoutResId;
        mModels = models == null ? new ArrayList<BaseBannerInfo>() : models;
        // A new adapter instance on every call drops all pages built from the old data. Null
        // models become an empty list, which gives zero pages.
        mViewPager.setAdapter(new XBannerPageAdapter());
        if (getRealCount() > 1) {
            // Starting in the middle lets the user swipe back as far as forward. For example, 3
            // models give 1000 / 2 * 3 = 1500, and 1500 % 3 = 0, so the first model is shown. The
            // result is always a multiple of the count.
            int middle = LOOP_FACTOR / 2 * getRealCount();
            mViewPager.setCurrentItem(middle, false);
        }
        // startAutoPlay cancels any pending turn first, so repeated data updates keep a single
        // schedule.
        startAutoPlay();
    }

    public int getRealCount() {
        return mModels == null ? 0 : mModels.size();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (mAutoPlayAble && getRealCount() > 1) {
            // The first turn comes a full interval after the call, not at once.
            mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    private class XBannerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int real = getRealCount();
            // With zero models or one model, the real count is used. A single banner then has
            // exactly one page and cannot loop.
            return real > 1 ? real * LOOP_FACTOR : real;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Maps a looped position back to a model. For example, position 1502 with 3 models
            // gives index 2.
            final int realPosition = position % getRealCount();
            // The container is passed only so the layout's parameters can be resolved. The view is
            // attached further down, after it has been set up.
            final View itemView = LayoutInflater.from(getContext()).inflate(mLayoutResId, container, false);
            final Object model = mModels.get(realPosition);
            // The listener captures this page's model and its real index, so a click reports the
            // model index rather than the looped position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, model, itemView, realPosition);
                    }
                }
            });
            // Content is filled every time a page is made, including when the pager rebuilds a
            // page it destroyed earlier.
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, model, itemView, realPosition);
            }
            container.addView(itemView);
            // The page view itself is returned as the key object, which matches the identity check
            // in isViewFromObject.
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
            // pages, so new data or a new adapter reaches pages already on screen.
            return POSITION_NONE;
        }
    }
}
