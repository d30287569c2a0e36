/*
 * Playable PAG animation whose Android View comes from getBaseView; it shares IPAGRenderer's file,
 * progress, scale, matrix, cache, frame-rate, text and image controls, and adds play, stop, repeat
 * count and animator listeners.
 */
package com.tencent.firevideo.plugin.pag;

import android.animation.Animator;
import android.graphics.Matrix;
import android.view.TextureView;
import android.view.View;

public interface IPAGView {
    public View getBaseView();

    /**
     * Listeners follow the platform Animator.AnimatorListener contract of start, end, cancel and
     * repeat callbacks.
     */
    public void addListener(Animator.AnimatorListener listener);

    public void removeListener(Animator.AnimatorListener listener);

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener);

    public void setFile(IPAGFile file);

    public IPAGFile getFile();

    public void play();

    public void stop();

    public boolean isPlaying();

    public double getProgress();

    public void setProgress(double percent);

    public void setScaleMode(int mode);

    public int scaleMode();

    public void setMatrix(Matrix matrix);

    public Matrix matrix();

    public void setCacheEnabled(boolean enable);

    public boolean cacheEnabled();

    public void setCacheScale(float scale);

    public float cacheScale();

    public void freeCache();

    public void setMaxFrameRate(float fps);

    public float maxFrameRate();

    public long duration();

    /**
     * index picks an editable text counted by IPAGFile.numTexts(), and replaceImage's
     * editableIndex counts against numImages().
     */
    public void setTextData(int index, IPAGText textData);

    public void replaceImage(int editableIndex, IPAGImage pagImage);

    public void setRepeatCount(int repeatCount);

    public boolean flush();

}
