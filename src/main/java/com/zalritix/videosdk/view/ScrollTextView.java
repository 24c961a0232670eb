/*
 * Shows a list of content titles one at a time, sliding the next title up into view every 4
 * seconds and wrapping back to the first. Two stacked TextViews swap roles on each step: the
 * visible one slides up and out while the other, already filled with the next title, slides in
 * from offsetY below. A main-looper handler drives the cycle by posting one message again after
 * each step. setList stores the data and the tracking fields, and startScroll must then be called
 * to show item 0 and start the timer. A tap on either text builds click data from the item
 * currently shown.
 */
package com.zalritix.videosdk.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 滚动文字（跑马灯公告）：两行文字轮流向上滑入，依次显示列表里的标题并循环；
 * 每换一条通知 setScrollTextView 当前序号，点击打开当前这条
 */
public class ScrollTextView extends FrameLayout {
    /**
     * Message code of the single self-repeating tick; removing messages by this value stops the
     * cycle.
     */
    private static final int LOOPERNUM = 1004;
    private final TextView mTextView1;
    private final TextView mTextView2;
    private final Handler handler;
    /**
     * Milliseconds between ticks.
     */
    private final int time = 4000;
    /**
     * Slide distance in pixels (30dp), and also the resting offset of the hidden text view below
     * the visible one.
     */
    private final int offsetY;
    /**
     * False while mTextView1 is the visible line and true while mTextView2 is; setScroll picks the
     * outgoing and incoming views from it and then flips it.
     */
    private boolean isShow = false;
    private int position = 0;
    private List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> list;
    /**
     * The item currently on screen; sendData reads it, so it has to change together with position.
     */
    private YstTopicBean.YstDataBean.YstItemBean.YstContentBean ystContentBean;
    private setScrollTextView scrollListener;

    private String flowId;
    private String topicId;
    private int compIndex;
    private String comName;
    private int layoutType;
    private String itemId;
    private String itemTitle;

    public ScrollTextView(@NonNull Context context) {
        this(context, null);
    }

    public ScrollTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        offsetY = YstPxUtils.dip2px(context, 30);
        mTextView1 = createText(context);
        mTextView2 = createText(context);
        // Parks the second view one slide below the first, so the first step can slide it up to 0.
        mTextView2.setTranslationY(offsetY);
        handler = new TimerHandler(this);
        // Both lines share one listener because either one may be the visible line.
        OnClickListener click = v -> sendData();
        mTextView1.setOnClickListener(click);
        mTextView2.setOnClickListener(click);
    }

    private TextView createText(Context context) {
        TextView tv = new TextView(context);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    /**
     * Holds the view weakly so queued ticks do not keep a detached view alive; once the view has
     * been collected, a tick does nothing and the chain ends.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<ScrollTextView> reference;

        TimerHandler(ScrollTextView view) {
            super(Looper.getMainLooper());
            reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ScrollTextView view = reference.get();
            if (view != null && msg.what == LOOPERNUM) {
                view.setScroll();
                // Posts the next tick after each step, so the cycle keeps exactly one tick
                // pending.
                sendEmptyMessageDelayed(LOOPERNUM, view.time);
            }
        }
    }

    /**
     * 每次换到下一条时回调，参数为当前显示的序号
     */
    public interface setScrollTextView {
        void ScrollTextView(int viewFlipperCurrentIndex);
    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void OnScrollTextView(setScrollTextView listener) {
        this.scrollListener = listener;
    }

    /**
     * Stores the list reference and the tracking values that are sent with clicks; nothing is
     * shown until startScroll runs.
     */
    public void setList(List<YstTopicBean.YstDataBean.YstItemBean.YstContentBean> list, String flowId, String topicId, int compIndex,
                        String comName, int layoutType, String itemId, String itemTitle) {
        this.list = list;
        this.flowId = flowId;
        this.topicId = topicId;
        this.compIndex = compIndex;
        this.comName = comName;
        this.layoutType = layoutType;
        this.itemId = itemId;
        this.itemTitle = itemTitle;
    }

    /**
     * 从第一条开始显示；多于一条时每 4 秒换一条
     */
    public void startScroll() {
        // Clears any pending tick first, so calling this twice does not run two interleaved
        // cycles. A null or empty list leaves the old text on screen and no tick running.
        handler.removeMessages(LOOPERNUM);
        if (list == null || list.isEmpty()) {
            return;
        }
        // Resets to item 0, with mTextView1 at rest and mTextView2 parked below, which matches
        // isShow being false.
        position = 0;
        isShow = false;
        ystContentBean = list.get(0);
        setText(mTextView1, ystContentBean);
        mTextView1.setTranslationY(0);
        mTextView2.setTranslationY(offsetY);
        // A single item stays still and no tick is posted.
        if (list.size() > 1) {
            handler.sendEmptyMessageDelayed(LOOPERNUM, time);
        }
    }

    private void setText(TextView tv, YstTopicBean.YstDataBean.YstItemBean.YstContentBean bean) {
        tv.setText(bean == null ? "" : bean.getTitle());
        YstColorUtils.getInstance().setContentTitleColor(tv);
    }

    /**
     * Advances with wrap-around: with 3 items, position goes 1, 2, 0, 1. The incoming view gets
     * the new title before both 300 ms slides start, so it never moves with stale text. The
     * listener then receives the new index.
     */
    private void setScroll() {
        if (list == null || list.isEmpty()) {
            return;
        }
        position = (position + 1) % list.size();
        ystContentBean = list.get(position);
        TextView out = isShow ? mTextView2 : mTextView1;
        TextView in = isShow ? mTextView1 : mTextView2;
        isShow = !isShow;
        setText(in, ystContentBean);
        ObjectAnimator.ofFloat(out, "translationY", 0, -offsetY).setDuration(300).start();
        ObjectAnimator.ofFloat(in, "translationY", offsetY, 0).setDuration(300).start();
        if (scrollListener != null) {
            scrollListener.ScrollTextView(position);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every pending tick; after the view is attached again, the cycle stays stopped
        // until startScroll is called again.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void sendData() {
        // Nothing has been shown yet, so a tap does nothing.
        if (ystContentBean == null) {
            return;
        }
        YstClickData clickData = new YstClickData();
        clickData.setActionType(ystContentBean.getActionType());
        clickData.setActionUrl(ystContentBean.getActionUrl());
        clickData.setTitle(ystContentBean.getTitle());
        clickData.setChannelSort(ystContentBean.getChannelSort());
        if (ystContentBean.getAppData() != null) {
            clickData.setApkUrl(ystContentBean.getAppData().getApkUrl());
        }
        clickData.setFlowId(flowId);
        clickData.setTopicId(topicId);
        // Index of the shown item within the list.
        clickData.setPosition(position);
        clickData.setComname(comName);
        clickData.setContentId(ystContentBean.getContentId());
        // Sent as strings: for example, compIndex 2 becomes "2".
        clickData.setComindex(compIndex + "");
        clickData.setComtype(layoutType + "");
        clickData.setItemId(itemId);
        clickData.setItemName(itemTitle);
        clickData.setMobilePageId(ystContentBean.getMobilePageId());
        clickData.setMobileDetailPageId(ystContentBean.getMobileDetailPageId());
        clickData.setMobileDetailPageType(ystContentBean.getMobileDetailPageType());
        clickData.setMobileDetailPath(ystContentBean.getMobileDetailPath());
        clickData.setMobileBrowserType(ystContentBean.getMobileBrowserType());
        clickData.setMobilePath(ystContentBean.getMobilePath());
        clickData.setMobileContentId(ystContentBean.getMobileContentId());
        clickData.setMobileOpenWay(ystContentBean.getMobileOpenWay());
        clickData.setMobileMgdbId(ystContentBean.getMobileMgdbId());
        clickData.setMobileProgramTypeV2(ystContentBean.getMobileProgramTypeV2());
        clickData.setProgramSetId(ystContentBean.getProgramSetId());
        YstWaterFallClickUtils.getInstance().startNewPager(getContext(), clickData);
    }
}
