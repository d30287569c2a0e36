/*
 * Turns accelerometer readings into a coarse orientation code and notifies a listener when that
 * code changes. The constructor looks up the default accelerometer, start registers this object at
 * the fastest rate, and stop unregisters it. Each event becomes a tilt angle in degrees, which is
 * snapped to 0, 90, 180 or 270 when it falls inside a window around one of them. The previous and
 * current codes persist between events, so the listener fires only when a snapped reading differs
 * from the last one.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vr.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class OrientationSensorListener implements SensorEventListener {
    private static final String TAG = OrientationSensorListener.class.getSimpleName();
    /**
     * Serves both as the starting orientation code and as the degree value when the device is too
     * flat to give a tilt.
     */
    private static final int ORIENTATION_UNKNOWN = -1;
    private static final int X_DATA_INDEX = 0, Y_DATA_INDEX = 1, Z_DATA_INDEX = 2;
    private int mLastDegree;
    public interface OnOrientationChanged {
        void onOrientationChanged(int lastOriention, int currentOrientation, int degree);
    }

    private OnOrientationChanged mListener;
    private SensorManager mSensorManager;
    private Sensor mAccMeter;
    /**
     * Both start unknown, so the first reading inside any window always differs from the last code
     * and fires the callback.
     */
    private int mLastOrientation, mCurrentOrientation;

    public OrientationSensorListener(Context context, OnOrientationChanged listener) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mAccMeter = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mListener = listener;
        mLastOrientation = mCurrentOrientation = ORIENTATION_UNKNOWN;
    }

    public boolean start() {
        return mSensorManager.registerListener(this, mAccMeter, SensorManager.SENSOR_DELAY_FASTEST);
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d(TAG, "onAccuracyChanged, " + accuracy);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // The raw components are negated, so the angle below comes from the opposite of the
        // measured acceleration.
        float x = -values[X_DATA_INDEX];
        float y = -values[Y_DATA_INDEX];
        float z = -values[Z_DATA_INDEX];
        // This is the squared in-plane length, with no square root, so it is compared against z
        // squared.
        float magnitude = x * x + y * y;
        int degree = ORIENTATION_UNKNOWN;
        boolean refresh = false;

        // The angle is read only when x²+y² ≥ z²/4, that is, when the in-plane length is at least
        // half of |z|; a nearly flat device leaves degree at -1.
        if(magnitude * 4 >= z * z) {
            float oneEightyOverPi = 57.29577957855f;
            // Upright in portrait, raw y ≈ 9.8 gives y ≈ -9.8, atan2(9.8, 0) = 90°, and tempDegree
            // = 90 - 90 = 0.
            float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
            int tempDegree = 90 - Math.round(angle);
            // These loops wrap the value into [0, 360); for example, an angle of 180° gives -90,
            // which becomes 270.
            while(tempDegree >= 360) {
                tempDegree -= 360;
            }
            while(tempDegree < 0) {
                tempDegree += 360;
            }
            degree = tempDegree;
        }

        // The windows are (70,120), (160,200), (250,290) and (340,360) or [0,20). Readings in the
        // gaps, and the unknown -1, fall to the final else.
        if (degree > 70 && degree < 120) {
            // Every matched window shifts the current code into the last one, so repeated readings
            // in the same window make them equal and suppress the callback.
            mLastOrientation = mCurrentOrientation;
            mCurrentOrientation = 8;
            refresh = true;
            degree = 90;
        } else if (degree > 160 && degree < 200) {
            mLastOrientation = mCurrentOrientation;
            mCurrentOrientation = 9;
            refresh = true;
            degree = 180;
        } else if (degree > 250 && degree < 290) {
            mLastOrientation = mCurrentOrientation;
            mCurrentOrientation = 0;
            refresh = true;
            degree = 270;
        } else if ((degree > 340 && degree < 360) || (degree >= 0 && degree < 20)) {
            mLastOrientation = mCurrentOrientation;
            mCurrentOrientation = 1;
            refresh = true;
            degree = 0;
        } else {
            // Outside every window, the orientation codes stay unchanged and the degree becomes 0.
            degree = 0;
        }

        int diff = degree - mLastDegree;
        if(diff > 360) {
            diff = diff - 360;
        }

        if(diff < 0) {
            diff = diff + 360;
        }

        if(refresh) {
            // 横竖屏发生了变化，发出事件
            if(mLastOrientation != mCurrentOrientation && mListener != null) {
                mListener.onOrientationChanged(mLastOrientation, mCurrentOrientation, degree);
            }
        }

        mLastDegree = degree;
    }
}
