/*
 * Gives access to the helpers a capture screen uses: inactivity timer, beep, ambient light and
 * camera managers.
 */
package com.zalritix.multiscreen.scan;

import com.zalritix.multiscreen.scan.camera.CameraManager;

public interface CaptureManager {

    InactivityTimer getInactivityTimer();

    BeepManager getBeepManager();

    AmbientLightManager getAmbientLightManager();

    CameraManager getCameraManager();
}
