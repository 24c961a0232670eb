// Stand-in for com.zte.vrlib.GLTextureView, the GL-drawn TextureView of the bullet-time VR
// renderer, which is not served. A plain TextureView: nothing is drawn on it.
package com.zte.vrlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
