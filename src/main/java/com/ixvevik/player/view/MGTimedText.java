package com.ixvevik.player.view;

import android.graphics.Rect;

/**
 * One subtitle line the player reports, with the area it belongs in.
 */
public final class MGTimedText {
    private final Rect bounds;
    private final String text;

    /**
     * The Rect is kept as given, not copied, so later changes to it show through getBounds.
     */
    public MGTimedText(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getText() {
        return text;
    }
}
