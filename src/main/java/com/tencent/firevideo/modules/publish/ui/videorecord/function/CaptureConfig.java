package com.tencent.firevideo.modules.publish.ui.videorecord.function;

/**
 * What the record engine captures with (the capture type of the current setting: a new type makes
 * the engine apply its configuration again) and whether the light can be used with the camera in
 * use.
 */
public class CaptureConfig {
    private static final CaptureConfig INSTANCE = new CaptureConfig();

    private int captureType;

    public static CaptureConfig getInstance() {
        return INSTANCE;
    }

    public int getCaptureType() {
        return captureType;
    }

    public void setCaptureType(int captureType) {
        this.captureType = captureType;
    }

    public boolean isFlashEnabled() {
        return CameraController.getInstance().hasFlash();
    }
}
