// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
package com.asha.vrlib.strategy.projection;

public class ProjectionModeManager {
}
