// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
package com.asha.vrlib.common;

import android.opengl.GLES20;
import android.util.Log;

public class GLUtil {
    private GLUtil() {
    }

    /** Logs any pending GL error. */
    public static void glCheck(String label) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("GLUtil", label + ": glError " + error);
        }
    }
}
