package com.tencent.firevideo.modules.publish.ui.videorecord;

/**
 * What one visit to the record page chose and how it ended: the aspect ratio and camera facing
 * picked (the next page open starts from them), and whether recording and clipping finished.
 */
public class RecordSession {
    private static final RecordSession INSTANCE = new RecordSession();

    private float aspectRatio = -1;
    private int cameraFacing = -1;
    private boolean recordFinished;
    private boolean clipFinished;

    public static RecordSession getInstance() {
        return INSTANCE;
    }

    public void saveAspectRatio(float ratio) {
        aspectRatio = ratio;
    }

    /** The ratio picked last, or -1 (the default 9:16) when none was. */
    public float getAspectRatio() {
        return aspectRatio;
    }

    public void saveCameraFacing(int facing) {
        cameraFacing = facing;
    }

    /** The facing picked last, or -1 when none was. */
    public int getCameraFacing() {
        return cameraFacing;
    }

    public void onRecordFinished() {
        recordFinished = true;
    }

    public void onClipFinished() {
        clipFinished = true;
    }

    public boolean isRecordFinished() {
        return recordFinished;
    }

    public boolean isClipFinished() {
        return clipFinished;
    }
}
