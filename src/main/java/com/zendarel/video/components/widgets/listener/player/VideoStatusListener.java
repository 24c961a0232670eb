/*
 * Callback signalling that a video started playing, with page id, view and autoplay flag.
 */
package com.zendarel.video.components.widgets.listener.player;

import android.view.View;

public interface VideoStatusListener {
    void hasVideoStartPlay(String allPageId, View view, boolean isAutoPlay);
}
