// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
package com.asha.vrlib.strategy.display;

public class DisplayModeManager {
    public static final float kMinBrightnessLevel = -1.0f;
    public static final float kMaxBrightnessLevel = 1.0f;
    public static final float kDefaultBrightnessLevel = 0.0f;
}
