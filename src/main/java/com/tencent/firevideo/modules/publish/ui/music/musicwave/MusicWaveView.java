/*
 * Draws an audio waveform through a WaveRenderer and turns single-finger touches into drag events
 * that it passes to that renderer. setWaveData must run first: until it builds the renderer, the
 * view measures to zero size, draws nothing and ignores touches. The last offset and the move
 * listener are kept in fields, so a renderer built later still receives them. setWindow, seekTo
 * and resetWave pass straight through to the renderer once it exists.
 */
package com.tencent.firevideo.modules.publish.ui.music.musicwave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.helper.DensityUtils;

public class MusicWaveView extends View {
    private Paint paint = new Paint();
    private WaveRenderer waveRenderer;
    private long audioDuration;
    private long videoDuration;
    private long currentOffset;

    private int touchSlop;
    private float touchDownX;
    private boolean dragging;
    private WaveRenderer.WaveMoveListener moveListener;

    public MusicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once here. ACTION_MOVE uses it only when no drag is active.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setWaveData(long audioDuration, long videoDuration, int viewScrollWidth, int viewHeight) {
        if (audioDuration > 0 && videoDuration > 0) {
            int offsetLeft = DensityUtils.dipToPx(getContext(), 0);
            // The renderer is rebuilt only on first use or when either duration changes. A new
            // scroll width or height with the same durations keeps the existing renderer.
            if (waveRenderer == null || audioDuration != this.audioDuration || videoDuration != this.videoDuration) {
                this.audioDuration = audioDuration;
                this.videoDuration = videoDuration;
                waveRenderer = new WaveRenderer(this, audioDuration, videoDuration, offsetLeft, viewScrollWidth, viewHeight);
            }
            // Reapplies the last stored offset, so a freshly built renderer starts at the same
            // window as the old one.
            setWindow(currentOffset, audioDuration);
            // A listener set before the renderer existed is attached here.
            if (moveListener != null) {
                waveRenderer.setMoveListener(moveListener);
            }
            paint.setAntiAlias(true);
            requestLayout();
        } else {
            Logger.error("MusicWaveView", "audio duration or video duration is less than 0");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (waveRenderer == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width follows the parent's spec size as is. Height always comes from the renderer,
        // whatever the spec allows.
        int measuredHeight = waveRenderer.getWaveHeight();
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (waveRenderer != null) {
            waveRenderer.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || waveRenderer == null) {
            return false;
        }

        if (event.getPointerCount() > 1) {
            // 屏蔽多手指触摸操作
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch resets the renderer and starts a drag at once, so a normal
                // gesture skips the slop check in ACTION_MOVE. Disallowing the parent's intercept
                // keeps a scrolling parent from taking the swipe.
                waveRenderer.reset();
                touchDownX = event.getX();
                setPressed(true);
                invalidate();
                startDrag();
                forwardTouchEvent(event);
                disallowParentIntercept();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging()) {
                    forwardTouchEvent(event);
                } else {
                    if (Math.abs(event.getX() - touchDownX) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        startDrag();
                        forwardTouchEvent(event);
                        disallowParentIntercept();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging()) {
                    forwardTouchEvent(event);
                    stopDrag();
                    setPressed(false);
                } else {
                    startDrag();
                    forwardTouchEvent(event);
                    stopDrag();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // On cancel the drag flag is cleared before the event is forwarded, the opposite
                // order from ACTION_UP.
                if (isDragging()) {
                    stopDrag();
                    forwardTouchEvent(event);
                    setPressed(false);
                }
                invalidate();
                break;
        }
        return true;
    }

    private void forwardTouchEvent(MotionEvent event) {
        waveRenderer.onTouchEvent(event);
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void startDrag() {
        dragging = true;
    }

    boolean isDragging() {
        return dragging;
    }

    void stopDrag() {
        dragging = false;
    }

    public void setOnMusicMoveListener(WaveRenderer.WaveMoveListener listener) {
        moveListener = listener;
        if (waveRenderer != null) {
            waveRenderer.setMoveListener(moveListener);
        }
    }

    /**
     * The renderer position is the renderer's own current start plus the offset, for example 5000
     * + 2000 = 7000 ms. The offset is stored even without a renderer, so setWaveData can reapply
     * it.
     */
    public void setWindow(long offset, long audioDuration) {
        currentOffset = offset;
        if (waveRenderer != null) {
            waveRenderer.updatePosition(getCurrentStart() + offset, audioDuration);
        }
    }

    public long getCurrentStart() {
        // Returns 0 before setWaveData has built a renderer.
        return waveRenderer != null ? waveRenderer.getCurrentStart() : 0;
    }

    public void seekTo(long currentTimeMs) {
        if (waveRenderer != null) {
            waveRenderer.seekTo(currentTimeMs);
        }
    }

    public void resetWave() {
        if (waveRenderer != null) {
            waveRenderer.reset();
        }
    }
}
