// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
// A 3D object's vertex data; nothing is uploaded or drawn.
package com.asha.vrlib.objects;

import com.asha.vrlib.MD360Program;

public abstract class MDAbsObject3D {

    public void uploadVerticesBufferIfNeed(MD360Program program, int index) {
    }

    public void uploadTexCoordinateBufferIfNeed(MD360Program program, int index) {
    }

    public void draw() {
    }
}
