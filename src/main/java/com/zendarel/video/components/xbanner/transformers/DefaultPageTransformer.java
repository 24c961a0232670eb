/*
 * All three page hooks are empty, so this transformer adds no scale, alpha or translation of its
 * own.
 */
package com.zendarel.video.components.xbanner.transformers;

import android.view.View;

/**
 * 描述：默认切换效果
 */

public class DefaultPageTransformer extends BasePageTransformer {

    @Override
    public void handleInvisiblePage(View view, float position) {

    }

    @Override
    public void handleLeftPage(View view, float position) {
    }

    @Override
    public void handleRightPage(View view, float position) {
    }
}
