/*
 * Supplies the animators that the AnimationAdapter base plays on bound rows. It also sends binds
 * that carry payloads straight to the wrapped adapter.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

/**
 * RecyclerView.Adapter Wrapper for adding scale in animation to every item of
 * the list.
 */

public class MGSVScaleInAnimationAdapter extends AnimationAdapter {

    /**
     * With this default a row starts at 80% width and 80% opacity.
     */
    private static final float DEFAULT_SCALE_FROM = .8f;

    private final float mFrom;

    public MGSVScaleInAnimationAdapter(RecyclerView.Adapter adapter) {
        this(adapter, DEFAULT_SCALE_FROM);
    }

    public MGSVScaleInAnimationAdapter(RecyclerView.Adapter adapter, float from) {
        super(adapter);
        this.mFrom = from;
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // Scale is applied on X only, and alpha reuses the same start value, so a from of 0.5
        // starts a row at half width and half opacity.
        return new ObjectAnimator[]{
            ObjectAnimator.ofFloat(view, "scaleX", new float[]{mFrom, 1f}),
            ObjectAnimator.ofFloat(view, "alpha", new float[]{mFrom, 1f})
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Full binds, and binds made when there is no wrapped adapter, go through the base class;
        // partial binds with payloads skip it and reach the wrapped adapter directly.
        if (payloads == null || payloads.isEmpty() || getWrappedAdapter() == null) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            getWrappedAdapter().onBindViewHolder(holder, position, payloads);
        }
    }
}
