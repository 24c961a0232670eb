package com.zalritix.common.util.transform;

/**
 * Glide 圆角图片，默认 4dp 圆角
 */
public class YstGlideRoundTransform extends YstGlideRadianTransform {

    public YstGlideRoundTransform() {
        // Keys and equals come from the parent, so this equals a YstGlideRadianTransform(4).
        super(4);
    }
}
