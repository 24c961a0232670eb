// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
// A plugin object placed in the VR scene; the GL hooks are the ones the scene calls.
package com.asha.vrlib.plugins.hotspot;

import android.content.Context;
import android.graphics.RectF;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360Program;
import com.asha.vrlib.model.MDHitPoint;
import com.asha.vrlib.model.MDPluginBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.model.MDRay;
import com.asha.vrlib.objects.MDAbsObject3D;

public abstract class MDAbsHotspot {
    protected MD360Program program;
    protected MDAbsObject3D object3D;
    protected RectF size;
    private MDPosition modelPosition;

    public MDAbsHotspot(MDPluginBuilder builder) {
        size = new RectF(0, 0, builder.width, builder.height);
        modelPosition = builder.position != null ? builder.position : MDPosition.newInstance();
    }

    protected abstract void initInGL(Context context);

    public abstract void beforeRenderer(int totalWidth, int totalHeight);

    public abstract void renderer(int index, int totalWidth, int totalHeight, MD360Director director);

    public abstract void destroyInGL();

    protected boolean removable() {
        return true;
    }

    public MDPosition getModelPosition() {
        return modelPosition;
    }

    public void setModelPosition(MDPosition position) {
        modelPosition = position;
    }

    public MDPosition getModelPosition_UIThread() {
        return modelPosition;
    }

    /**
     * Never a hit here; the library intersects the ray with the hotspot's plane.
     */
    public MDHitPoint hit(MDRay ray) {
        return MDHitPoint.notHit();
    }
}
