// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
package com.asha.vrlib.model;

import com.asha.vrlib.model.position.MDMutablePosition;

public abstract class MDPosition {

    public static MDMutablePosition newInstance() {
        return new MDMutablePosition();
    }

    /** The model matrix of this position. */
    public abstract float[] getMatrix();
}
