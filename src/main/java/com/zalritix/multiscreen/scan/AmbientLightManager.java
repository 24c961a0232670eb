/*
 * Registers with the default light sensor and turns each reading into a dark or bright verdict for
 * one listener. Readings of 45 lux or less report dark and readings of 100 lux or more report
 * bright. Readings in between report nothing, so the verdict does not flicker around a single
 * threshold. register and unregister are meant to be paired; a device without a light sensor
 * simply never reports.
 */
package com.zalritix.multiscreen.scan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the light sensor: in the dark (below 45 lux) the torch button is offered, and once it
 * is bright again (above 100 lux) it is withdrawn.
 */
public final class AmbientLightManager implements SensorEventListener {
    private static final float TOO_DARK_LUX = 45.0f;
    private static final float BRIGHT_ENOUGH_LUX = 100.0f;

    public interface OnLightSensorEventListener {
        void onSensorChanged(boolean dark, float lux);
    }

    private final Context context;
    private Sensor lightSensor;
    private OnLightSensorEventListener listener;

    public AmbientLightManager(Context context) {
        // Only the application context is kept, so the manager holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    public void setOnLightSensorEventListener(OnLightSensorEventListener listener) {
        this.listener = listener;
    }

    public void register() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor != null) {
            // SENSOR_DELAY_NORMAL is the slowest of the standard delivery rates.
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {
        // lightSensor doubles as the registered flag, so calling unregister twice, or without
        // register, does nothing.
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
            lightSensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For TYPE_LIGHT, values[0] is the illuminance in lux.
        float lux = event.values[0];
        if (listener == null) {
            return;
        }
        // Example: 30 lux reports dark, 70 lux reports nothing, and 120 lux reports bright.
        if (lux <= TOO_DARK_LUX) {
            listener.onSensorChanged(true, lux);
        } else if (lux >= BRIGHT_ENOUGH_LUX) {
            listener.onSensorChanged(false, lux);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
