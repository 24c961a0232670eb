package com.zalritix.tvinteraction.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable name inside a comment: drawn without underline in the link colour, with a light
 * background while the finger is on it (YstTextMovementMethods sets the pressed state).
 */
public abstract class YstTextClickSpans extends ClickableSpan {
    private static final int TEXT_COLOR = Color.parseColor("#0AACFF");
    /**
     * The link blue at alpha 0x33, about 20% opaque.
     */
    private static final int PRESSED_BG_COLOR = Color.parseColor("#330AACFF");

    private boolean mPressed;

    public void setPressed(boolean pressed) {
        // This only records the state. The new colour shows the next time the text is drawn.
        mPressed = pressed;
    }

    public boolean isPressed() {
        return mPressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(TEXT_COLOR);
        // The background is set in both cases so that releasing clears the highlight.
        ds.bgColor = mPressed ? PRESSED_BG_COLOR : Color.TRANSPARENT;
        ds.setUnderlineText(false);
    }
}
