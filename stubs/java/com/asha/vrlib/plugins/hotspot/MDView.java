// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
// An Android view shown as a plane in the scene; nothing is drawn.
package com.asha.vrlib.plugins.hotspot;

import android.content.Context;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.model.MDViewBuilder;

public class MDView extends MDAbsView {
    public MDView(MDViewBuilder builder) {
        super(builder.builderDelegate);
    }

    @Override
    protected void initInGL(Context context) {
    }

    @Override
    public void beforeRenderer(int totalWidth, int totalHeight) {
    }

    @Override
    public void renderer(int index, int totalWidth, int totalHeight, MD360Director director) {
    }

    @Override
    public void destroyInGL() {
    }
}
