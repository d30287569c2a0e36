/*
 * Keeps the recording preview on this SurfaceView in step with the surface lifecycle and with the
 * host's enable, pause and resume calls, and passes the work to the PreviewManager singleton. The
 * surface holder is stored only once surfaceChanged reports it, and it is cleared on
 * surfaceDestroyed. Preview therefore starts from whichever comes last, enablePreview2 or the
 * surface. previewEnabled gates all pause and resume work, and resumePending lets onResume2
 * restart preview only after onPause2 has paused it.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.function;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RecordPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    @Nullable
    private SurfaceHolder surfaceHolder;
    private boolean previewEnabled;
    /**
     * Set by onPause2 and cleared when onResume2 restarts preview or the surface is destroyed;
     * after the surface is destroyed, a new surface restarts preview through surfaceChanged
     * instead.
     */
    private boolean resumePending;

    public RecordPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        RecordLog.log("RecordPreviewView", "RecordPreviewView() called with: context = [" + context + "], attrs = [" + attrs + "]");
    }

    public void enablePreview2() {
        RecordLog.log("RecordPreviewView", "enablePreview() called");
        previewEnabled = true;
        SurfaceHolder surfaceHolder = this.surfaceHolder;

        // With no surface yet, preview starts later in surfaceChanged, which checks
        // previewEnabled.
        if (surfaceHolder != null) {
            PreviewManager.getInstance().startPreview(surfaceHolder);
        }
    }

    public void onResume2() {
        RecordLog.log("RecordPreviewView", "onResume() called");
        if (previewEnabled && resumePending && this.surfaceHolder != null) {
            PreviewManager.getInstance().startPreview(this.surfaceHolder);
            resumePending = false;
        }
    }

    public void onPause2() {
        RecordLog.log("RecordPreviewView", "onPause() called");
        if (previewEnabled) {
            PreviewManager.getInstance().pause();
            resumePending = true;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        RecordLog.log("RecordPreviewView", "surfaceCreated() called with: holder = [" + holder + "]");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        RecordLog.log("RecordPreviewView", "surfaceChanged() called with: holder = [" + holder + "], format = [" + format + "]," +
                " width = [" + width + "], height = [" + height + "]");
        // Before preview is enabled, the holder is only remembered so that enablePreview2 can
        // start preview on it.
        if (!previewEnabled) {
            this.surfaceHolder = holder;
        } else {
            // A null holder here means preview was enabled before any surface existed or the
            // surface was recreated, so preview starts on the new holder; otherwise the running
            // preview only needs the new size.
            if (this.surfaceHolder == null) {
                PreviewManager.getInstance().startPreview(holder);
                this.surfaceHolder = holder;
                return;
            }

            PreviewManager.getInstance().updateSurfaceSize(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        RecordLog.log("RecordPreviewView", "surfaceDestroyed() called with: holder = [" + holder + "]");
        // Clearing resumePending stops onResume2 from starting preview on a surface that no longer
        // exists.
        surfaceHolder = null;
        resumePending = false;
        PreviewManager.getInstance().pause();
    }
}
