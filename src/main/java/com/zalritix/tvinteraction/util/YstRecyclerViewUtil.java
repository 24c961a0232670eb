package com.zalritix.tvinteraction.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * List scrolling helper: image loads are paused while the list is flung and resumed when it
 * settles, so a long comment list scrolls without decoding every avatar it passes.
 */
public class YstRecyclerViewUtil {

    /**
     * Each call adds another listener, so the same list should be set up once.
     */
    public void initScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                Context context = view.getContext();
                if (context == null) {
                    return;
                }
                // Only a fling pauses loading. Idle and finger-dragging both resume it, so images
                // still arrive during a slow drag.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // This pauses every request of this context's Glide manager, not only this
                    // list's.
                    Glide.with(context).pauseRequests();
                } else {
                    Glide.with(context).resumeRequests();
                }
            }
        });
    }
}
