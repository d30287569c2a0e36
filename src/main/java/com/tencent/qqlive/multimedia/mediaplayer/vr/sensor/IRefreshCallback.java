/*
 * Abstract callbacks for orientation updates; VRSensorListener hands updateSensorRun a Runnable to
 * execute.
 */
package com.tencent.qqlive.multimedia.mediaplayer.vr.sensor;

public abstract class IRefreshCallback {
    public abstract void updateAngle(float lastAngle, float currentAngle, float detal);
    public abstract void updateSensor(float[] mat);
    public abstract void updateSensorRun(Runnable mat);
}
