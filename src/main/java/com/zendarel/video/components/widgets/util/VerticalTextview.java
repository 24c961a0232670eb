/*
 * Cycles a list of strings through a TextSwitcher, sliding each new line up from below while the
 * old line leaves upward. While scrolling is on and the list holds more than one entry, a
 * main-thread Handler reposts scrollTask every textStillTime milliseconds. currentId counts every
 * step, and currentId modulo the list size gives the index on screen. Clicks and scroll steps
 * report that same index to the optional listeners. The style fields reach both TextViews the
 * switcher owns, whether they already exist or are made later, and auto scroll stops when the view
 * is detached.
 */
package com.zendarel.video.components.widgets.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 竖直滚动的文字：按停留时间依次向上切换文字列表中的各条
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemScrollListener {
        void onItemScroll(int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<String> textList = new ArrayList<>();
    /**
     * Counts the steps taken since the list was last set. The value -1 means nothing has been
     * shown yet, so the first step shows index 0.
     */
    private int currentId = -1;
    /**
     * Pause between switches in milliseconds. It is read at each repost, so a change takes effect
     * from the next step.
     */
    private long textStillTime = 3000;
    private long animDuration = 300;
    private float mTextSize = 12;
    private int mPadding = 0;
    private int textColor = Color.BLACK;
    private boolean scrolling;
    private OnItemClickListener itemClickListener;
    private OnItemScrollListener itemScrollListener;

    /**
     * Each run advances one item. For example, with 3 entries and currentId 4, currentId becomes 5
     * and index 5 % 3 = 2 is shown and reported.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 0) {
                currentId++;
                int position = currentId % textList.size();
                setText(textList.get(position));
                if (itemScrollListener != null) {
                    itemScrollListener.onItemScroll(position);
                }
            }
            // An empty list or a list with one entry ends the loop here. If the list later grows,
            // only startAutoScroll starts the loop again.
            if (scrolling && textList.size() > 1) {
                handler.postDelayed(this, textStillTime);
            }
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory has to be set before any text is shown, because TextSwitcher creates its two
        // TextViews through makeView.
        setFactory(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check currentId >= 0 ignores clicks that come before the first step has
                // shown anything.
                if (itemClickListener != null && textList.size() > 0 && currentId >= 0) {
                    itemClickListener.onItemClick(currentId % textList.size());
                }
            }
        });
        updateAnimations();
    }

    /**
     * @param textSize  文字大小（sp）
     * @param padding   内边距（px）
     * @param textColor 文字颜色
     */
    public void setText(float textSize, int padding, int textColor) {
        this.mTextSize = textSize;
        this.mPadding = padding;
        this.textColor = textColor;
        // This overload changes only the style, not the text. It restyles the children that
        // already exist, and views made later read the same fields in makeView.
        for (int i = 0; i < getChildCount(); i++) {
            styleView((TextView) getChildAt(i));
        }
    }

    public void setTextList(ArrayList<String> titles) {
        // The titles are copied, so later changes to the caller's list do not affect scrolling. A
        // null list leaves the list empty.
        textList.clear();
        if (titles != null) {
            textList.addAll(titles);
        }
        // Resetting the counter makes the next step show index 0. The text now on screen stays
        // until that step runs.
        currentId = -1;
    }

    public void setTextStillTime(long time) {
        textStillTime = time;
    }

    public void setAnimTime(long animDuration) {
        this.animDuration = animDuration;
        updateAnimations();
    }

    /**
     * Cancelling first keeps at most one scrollTask pending, so repeated calls do not speed up
     * switching. The first item appears right away rather than after the pause.
     */
    public void startAutoScroll() {
        stopAutoScroll();
        scrolling = true;
        handler.post(scrollTask);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemScrollListener(OnItemScrollListener listener) {
        itemScrollListener = listener;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // Each line is limited to one row and aligned to the start, centred vertically.
        t.setMaxLines(1);
        styleView(t);
        return t;
    }

    private void styleView(TextView t) {
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
    }

    /**
     * The incoming view slides from one own height below up to rest, and the outgoing view slides
     * from rest to one height above. Both use animDuration. New Animation objects are set on each
     * call, so setAnimTime affects only switches that come after it.
     */
    private void updateAnimations() {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending task means the main-thread handler no longer holds a runnable that
        // refers to this view.
        stopAutoScroll();
    }
}
