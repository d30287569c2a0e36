// Stand-in for the record engine's camera controller (a device): keeps the facing, flash and focus state so the record page runs without a camera.
package com.tencent.firevideo.modules.publish.ui.videorecord.function;

import android.graphics.Rect;
import android.hardware.Camera;

public class CameraController {
    private static final CameraController INSTANCE = new CameraController();

    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private boolean flashOn;
    private Rect focusArea;

    public static CameraController getInstance() {
        return INSTANCE;
    }

    public boolean isFrontCamera() {
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public boolean switchCamera(int facing) {
        cameraFacing = facing;
        flashOn = false;
        return true;
    }

    /** Only the back camera has a flash. */
    public boolean hasFlash() {
        return !isFrontCamera();
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void setFlashOn(boolean on) {
        flashOn = on && hasFlash();
    }

    public int getDisplayOrientation() {
        return 90;
    }

    public boolean isFocusAvailable() {
        return !isFrontCamera();
    }

    public void focusOnArea(Rect focusRect, Rect meteringRect, Camera.AutoFocusCallback callback) {
        focusArea = focusRect;
        if (callback != null) {
            callback.onAutoFocus(true, null);
        }
    }

    public void cancelFocus() {
        focusArea = null;
    }
}
