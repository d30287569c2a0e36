package com.tencent.firevideo.modules.publish.ui.videorecord.function;

/**
 * Tells the record page when the camera preview shows its first frame, so the cover over the
 * preview can go.
 */
public class PreviewFrameMonitor {
    private static final PreviewFrameMonitor INSTANCE = new PreviewFrameMonitor();

    private OnFrameEnableListener listener;

    public static PreviewFrameMonitor getInstance() {
        return INSTANCE;
    }

    public void setOnFrameEnableListener(OnFrameEnableListener listener) {
        this.listener = listener;
    }

    /** The preview started: frames are on screen. */
    public void onPreviewStarted() {
        OnFrameEnableListener l = listener;
        if (l != null) {
            l.onFrameEnable();
        }
    }

    public interface OnFrameEnableListener {
        void onFrameEnable();
    }
}
