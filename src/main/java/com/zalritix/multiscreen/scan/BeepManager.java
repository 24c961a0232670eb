/*
 * Vibrates the device for 200 ms on each playBeepSoundAndVibrate call, but only after
 * setVibrate(true); vibrate starts false, so a new instance does nothing when called, and no sound
 * is played.
 */
package com.zalritix.multiscreen.scan;

import android.content.Context;
import android.os.Vibrator;

/**
 * Tells the user a code was read: a short vibration when vibrate is on.
 */
public final class BeepManager {
    private static final long VIBRATE_DURATION = 200L;

    private final Context context;
    private boolean vibrate;

    public BeepManager(Context context) {
        // Holds the application context, so keeping this object does not keep the caller's
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    @SuppressWarnings("deprecation")
    public synchronized void playBeepSoundAndVibrate() {
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }

    public synchronized void close() {
    }
}
