/*
 * Makes clickable spans in a TextView react to touch. Pressing a span marks it pressed and selects
 * its text, releasing fires its click, and any other ending action clears the press. getTextSpan
 * maps each touch position to a text offset, and every event is then handed to Touch for
 * scrolling.
 */
package com.zalritix.tvinteraction.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class YstTextMovementMethods extends LinkMovementMethod {

    /**
     * The span found on ACTION_DOWN, kept until ACTION_UP or another ending action.
     */
    private YstTextClickSpans mTextClickSpan;
    /**
     * Records whether the last ACTION_DOWN landed on a span, for callers to read.
     */
    private boolean isSpanClick = false;

    public boolean isSpanClick() {
        return isSpanClick;
    }

    public void setSpanClick(boolean spanClick) {
        isSpanClick = spanClick;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTextClickSpan = getTextSpan(widget, buffer, event);
            if (mTextClickSpan != null) {
                setSpanClick(true);
                mTextClickSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(mTextClickSpan),
                        buffer.getSpanEnd(mTextClickSpan));
            } else {
                setSpanClick(false);
            }
        } else {
            // Moves change nothing, so the span hit on press is clicked on release wherever the
            // finger lifts.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mTextClickSpan != null) {
                    mTextClickSpan.onClick(widget);
                    mTextClickSpan.setPressed(false);
                    mTextClickSpan = null;
                }
                Selection.removeSelection(buffer);
            } else {
                if (mTextClickSpan != null) {
                    mTextClickSpan.setPressed(false);
                    mTextClickSpan = null;
                }
                Selection.removeSelection(buffer);
            }
        }
        // Touch.onTouchEvent handles drag scrolling, and its result becomes this method's return
        // value.
        return Touch.onTouchEvent(widget, buffer, event);
    }


    private YstTextClickSpans getTextSpan(TextView widget, Spannable buffer, MotionEvent event) {
        YstTextClickSpans clicksSpans = null;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Removing padding and adding scroll turns view coordinates into layout coordinates; a
        // touch at x 120 with 20 px of left padding and no scroll gives 100.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // A zero-length range returns the spans covering that offset, and the first one is used.
        YstTextClickSpans[] links = buffer.getSpans(off, off, YstTextClickSpans.class);
        if (links.length > 0) {
            clicksSpans = links[0];
        }
        return clicksSpans;
    }

}
