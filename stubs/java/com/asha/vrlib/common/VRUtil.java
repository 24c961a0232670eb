// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
// The vector helpers the drift view calls, with plain 4x4 matrix arithmetic.
package com.asha.vrlib.common;

import android.opengl.Matrix;
import android.os.Looper;

import com.asha.vrlib.model.MDVector3D;

public class VRUtil {
    private VRUtil() {
    }

    public static void checkMainThread(String error) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(error);
        }
    }

    public static void notNull(Object object, String error) {
        if (object == null) {
            throw new IllegalStateException(error);
        }
    }

    /** Where the model matrix puts the origin. */
    public static MDVector3D origin_position_at_wcs(float[] modelMatrix, MDVector3D out) {
        return transform(modelMatrix, 0, 0, 0, out);
    }

    /** Screen coordinates (0..1, y down) to normalised device coordinates. */
    public static MDVector3D sc_to_ndc(float x, float y, MDVector3D out) {
        if (out == null) {
            out = new MDVector3D();
        }
        return out.setX(x * 2 - 1).setY(1 - y * 2).setZ(-1);
    }

    /** Normalised device coordinates to view coordinates, through the inverse projection. */
    public static MDVector3D ndc_to_vc(MDVector3D ndc, float[] projectionMatrix, MDVector3D out) {
        float[] inverse = new float[16];
        if (!Matrix.invertM(inverse, 0, projectionMatrix, 0)) {
            Matrix.setIdentityM(inverse, 0);
        }
        return transform(inverse, ndc.getX(), ndc.getY(), ndc.getZ(), out);
    }

    /** View coordinates to world coordinates, through the inverse view matrix. */
    public static MDVector3D vc_to_wc(MDVector3D vc, float[] invertViewMatrix, MDVector3D out) {
        return transform(invertViewMatrix, vc.getX(), vc.getY(), vc.getZ(), out);
    }

    private static MDVector3D transform(float[] matrix, float x, float y, float z, MDVector3D out) {
        if (out == null) {
            out = new MDVector3D();
        }
        float[] in = {x, y, z, 1};
        float[] result = new float[4];
        Matrix.multiplyMV(result, 0, matrix, 0, in, 0);
        float w = result[3] != 0 ? result[3] : 1;
        return out.setX(result[0] / w).setY(result[1] / w).setZ(result[2] / w);
    }
}
