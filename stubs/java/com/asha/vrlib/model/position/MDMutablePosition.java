// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
// A position made of a translation and a pitch (about the y axis), as a model matrix.
package com.asha.vrlib.model.position;

import android.opengl.Matrix;

import com.asha.vrlib.model.MDPosition;

public class MDMutablePosition extends MDPosition {
    private float x;
    private float y;
    private float z;
    private float pitch;

    public MDMutablePosition setX(float x) {
        this.x = x;
        return this;
    }

    public MDMutablePosition setY(float y) {
        this.y = y;
        return this;
    }

    public MDMutablePosition setZ(float z) {
        this.z = z;
        return this;
    }

    public MDMutablePosition setPitch(float pitch) {
        this.pitch = pitch;
        return this;
    }

    @Override
    public float[] getMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, x, y, z);
        Matrix.rotateM(matrix, 0, pitch, 0, 1, 0);
        return matrix;
    }
}
