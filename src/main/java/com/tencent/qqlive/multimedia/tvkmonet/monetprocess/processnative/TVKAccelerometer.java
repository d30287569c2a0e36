package com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows how the phone is held, from its accelerometer, and tells the callback each time the
 * rotation (0, 90, 180, 270) changes.
 */
public class TVKAccelerometer implements SensorEventListener {

    private final SensorManager mSensorManager;
    private final TVKRotationCallback mCallback;
    private int mRotation = -1;

    public TVKAccelerometer(Context context, TVKRotationCallback callback) {
        mSensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mCallback = callback;
    }

    public void start() {
        if (mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mRotation = -1;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        int rotation;
        if (Math.abs(x) > Math.abs(y)) {
            rotation = x > 0 ? 90 : 270;
        } else {
            rotation = y > 0 ? 0 : 180;
        }
        if (rotation != mRotation) {
            mRotation = rotation;
            if (mCallback != null) {
                mCallback.notifyRotationChanged(rotation);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
