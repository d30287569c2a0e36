package com.tencent.firevideo.modules.publish.ui.videorecord.function;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Drives the camera preview of the record pages: startPreview opens the camera (once) and shows
 * its frames on the given surface, pause stops and releases it, a new surface size restarts the
 * preview on the same surface.
 */
public class PreviewManager {
    private static final String TAG = "PreviewManager";
    private static volatile PreviewManager sInstance;

    private Camera camera;
    private SurfaceHolder holder;
    private final MenuState menuState = new MenuState();

    public static PreviewManager getInstance() {
        if (sInstance == null) {
            synchronized (PreviewManager.class) {
                if (sInstance == null) {
                    sInstance = new PreviewManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void startPreview(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            if (camera == null) {
                RecordLog.warn(TAG, "startPreview: no camera");
                return;
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            PreviewFrameMonitor.getInstance().onPreviewStarted();
        } catch (IOException | RuntimeException e) {
            RecordLog.error(TAG, "startPreview failed", e);
            releaseCamera();
        }
    }

    public synchronized void updateSurfaceSize(int width, int height) {
        RecordLog.log(TAG, "updateSurfaceSize: " + width + "x" + height);
        if (camera != null && holder != null) {
            camera.stopPreview();
            startPreview(holder);
        }
    }

    /**
     * The camera changed facing: the preview reopens on the same surface.
     */
    public synchronized void onCameraSwitched() {
        releaseCamera();
        if (holder != null) {
            startPreview(holder);
        }
    }

    public synchronized void pause() {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The state the record page's menus share while the preview runs.
     */
    public MenuState getMenuState() {
        return menuState;
    }
}
