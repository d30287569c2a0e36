package com.tencent.qqlive.multimedia.tvkmonet.monetprocess.processnative;

/**
 * Told the phone's new rotation (0, 90, 180 or 270 degrees) whenever it changes.
 */
public interface TVKRotationCallback {
    void notifyRotationChanged(int rotation);
}
