// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
package com.asha.vrlib.model;

public class MDHitPoint {
    private final boolean hit;

    private MDHitPoint(boolean hit) {
        this.hit = hit;
    }

    public static MDHitPoint notHit() {
        return new MDHitPoint(false);
    }
}
