package com.zendarel.video.mgsv_palyer_sdk.widgets.overscroll.adapters;

import android.view.View;

/*
 * Bounce back view component decoration adapter interface. The interface makes
 * it possible to abstract view specific behavior info for the over-scroll
 * bounce back effect to be applicable.
 */
public interface IOverScrollDecoratorAdapter {
    // Determines whether the view is in "absolute" start position
    public boolean isInAbsoluteStart();

    // Determines whether the view is in "absolute" end position
    public boolean isInAbsoluteEnd();

    // Gets the actual view instance required for performing the effect
    public View getView();
}
