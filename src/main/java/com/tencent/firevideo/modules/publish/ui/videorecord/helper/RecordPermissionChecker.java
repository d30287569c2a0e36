package com.tencent.firevideo.modules.publish.ui.videorecord.helper;

import android.Manifest;
import android.app.Activity;

import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordState;

/**
 * Asks for the camera and the microphone before the record page shows the preview. The result is
 * given once, when both are answered: granted only when both are.
 */
public class RecordPermissionChecker {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private final Activity activity;
    private final RecordState recordState;

    public RecordPermissionChecker(Activity activity, RecordState recordState) {
        this.activity = activity;
        this.recordState = recordState;
    }

    public void check(Callback callback) {
        if (PermissionManager.getInstance().areAllGranted(activity, PERMISSIONS)) {
            setGranted(true);
            callback.onResult(true);
            return;
        }
        PermissionManager.getInstance().requestAll(activity, PERMISSIONS, new PermissionManager.PermissionListener() {
            private int answered;
            private boolean allGranted = true;

            @Override
            public void onRequestPermissionResult(String permission, boolean isGranted, boolean everDeny) {
                allGranted &= isGranted;
                if (++answered == PERMISSIONS.length) {
                    setGranted(allGranted);
                    callback.onResult(allGranted);
                }
            }

            @Override
            public void onRequestPermissionEverDeny(String permission) {
            }
        });
    }

    /**
     * Reads the permissions again (they may be taken away while the page is in the background);
     * without them the controls take no taps.
     */
    public void refresh() {
        setGranted(PermissionManager.getInstance().areAllGranted(activity, PERMISSIONS));
    }

    private void setGranted(boolean granted) {
        recordState.controlsEnabled = granted;
    }

    public interface Callback {
        void onResult(boolean granted);
    }
}
