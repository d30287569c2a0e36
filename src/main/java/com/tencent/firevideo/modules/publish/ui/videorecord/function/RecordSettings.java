package com.tencent.firevideo.modules.publish.ui.videorecord.function;

import com.tencent.firevideo.common.global.prefs.AppPreferences;

/**
 * The record page's switches that outlive one recording: the countdown choice (kept in the app's
 * preferences), and the camera's facing and flash, which it asks the camera for.
 */
public class RecordSettings {
    private static final String KEY_COUNTDOWN = "record_countdown_enabled";
    private static final RecordSettings INSTANCE = new RecordSettings();

    public static RecordSettings getInstance() {
        return INSTANCE;
    }

    public boolean isCountdownEnabled() {
        return AppPreferences.getBoolean(KEY_COUNTDOWN, false);
    }

    public void setCountdownEnabled(boolean enabled) {
        AppPreferences.putBoolean(KEY_COUNTDOWN, enabled);
    }

    public boolean isFrontCamera() {
        return CameraController.getInstance().isFrontCamera();
    }

    public boolean switchCamera(int cameraFacing) {
        return CameraController.getInstance().switchCamera(cameraFacing);
    }

    public boolean isFlashSupported() {
        return CameraController.getInstance().hasFlash();
    }

    public boolean isFlashOn() {
        return CameraController.getInstance().isFlashOn();
    }

    public void toggleFlash() {
        CameraController.getInstance().setFlashOn(!isFlashOn());
    }
}
