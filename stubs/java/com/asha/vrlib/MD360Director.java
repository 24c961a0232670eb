// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
// The camera of a VR scene; here it keeps identity matrices.
package com.asha.vrlib;

import android.opengl.Matrix;

import com.asha.vrlib.model.MDPosition;

public class MD360Director {
    private final float[] projectionMatrix = new float[16];
    private final float[] invertViewMatrix = new float[16];
    private final float projectYShift;

    private MD360Director(float projectYShift) {
        this.projectYShift = projectYShift;
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(invertViewMatrix, 0);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private float projectYShift;

        public Builder setProjectYShift(float shift) {
            projectYShift = shift;
            return this;
        }

        public MD360Director build() {
            return new MD360Director(projectYShift);
        }
    }

    /**
     * Ignored here; the library rebuilds its projection from the new aspect ratio.
     */
    public void setViewport(int width, int height) {
    }

    public void beforeShot() {
    }

    public void shot(MD360Program program, MDPosition modelPosition) {
    }

    public float[] getProjectionMatrix() {
        return projectionMatrix;
    }

    public float[] getInvertViewMatrix() {
        return invertViewMatrix;
    }
}
