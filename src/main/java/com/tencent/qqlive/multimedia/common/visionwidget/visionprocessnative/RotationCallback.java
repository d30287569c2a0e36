/*
 * Callback contract that hands a listener an integer rotation value when notified.
 */
package com.tencent.qqlive.multimedia.common.visionwidget.visionprocessnative;

public interface RotationCallback {
    void notifyRotationChanged(int rotation);
}
