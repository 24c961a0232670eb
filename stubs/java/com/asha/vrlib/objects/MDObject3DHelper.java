// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
package com.asha.vrlib.objects;

import android.content.Context;

public class MDObject3DHelper {
    private MDObject3DHelper() {
    }

    public static void loadObj(Context context, MDAbsObject3D object3D) {
    }
}
