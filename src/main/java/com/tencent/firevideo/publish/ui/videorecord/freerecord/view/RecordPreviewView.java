/*
 * A preview surface that is passed to the RecordController singleton once both startPreview has
 * been called and a surface exists, in whichever order these happen. Destroying the surface clears
 * it and releases the controller's preview.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.firevideo.publish.ui.videorecord.RecordController;

/**
 * 录制界面：录制预览视图
 */

public class RecordPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private Surface surface;
    /**
     * Records that startPreview was called and stays true afterwards, so a recreated surface is
     * attached again in surfaceChanged.
     */
    private boolean surfaceReady;

    public RecordPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    public void startPreview() {
        surfaceReady = true;
        if (surface != null) {
            RecordController.getInstance().setPreviewSurface(surface);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The surface is taken on every size or format change, not only on creation, and passed on
        // each time.
        surface = holder.getSurface();
        if (surfaceReady) {
            RecordController.getInstance().setPreviewSurface(surface);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        RecordController.getInstance().releasePreview();
    }
}
