// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
package com.asha.vrlib.model;

public class MDVector3D {
    private float x;
    private float y;
    private float z;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public MDVector3D setX(float x) {
        this.x = x;
        return this;
    }

    public MDVector3D setY(float y) {
        this.y = y;
        return this;
    }

    public MDVector3D setZ(float z) {
        this.z = z;
        return this;
    }
}
