package com.tencent.firevideo.modules.publish.ui.music.musicwave;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.firevideo.common.utils.helper.DensityUtils;

/**
 * Draws a music track as a row of bars and lets the user drag it to pick which part of the music
 * plays with the video. The window (from offsetLeft, viewScrollWidth wide) spans the video's
 * length; the bars of the music played so far in the window are drawn in the accent colour.
 * Times are milliseconds.
 */
public class WaveRenderer {
    private static final int BAR_COLOR = Color.parseColor("#66FFFFFF");
    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int PLAYED_COLOR = Color.parseColor("#FFFF4B6E");

    private final View host;
    private final long audioDuration;
    private final long videoDuration;
    private final int offsetLeft;
    private final int viewScrollWidth;
    private final int viewHeight;
    private final int barWidth;
    private final int barSpace;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float scrollX;
    private long playPosition = -1;
    private float lastX;
    private WaveMoveListener moveListener;

    public interface WaveMoveListener {
        void onMove(long startPosition, long endPosition);

        void onMoveStart();

        void onMoveEnd();
    }

    public WaveRenderer(View host, long audioDuration, long videoDuration, int offsetLeft, int viewScrollWidth,
                        int viewHeight) {
        this.host = host;
        this.audioDuration = audioDuration;
        this.videoDuration = videoDuration;
        this.offsetLeft = offsetLeft;
        this.viewScrollWidth = viewScrollWidth;
        this.viewHeight = viewHeight;
        this.barWidth = Math.max(1, DensityUtils.dipToPx(host.getContext(), 2));
        this.barSpace = Math.max(1, DensityUtils.dipToPx(host.getContext(), 1));
    }

    public void setMoveListener(WaveMoveListener listener) {
        this.moveListener = listener;
    }

    public int getWaveHeight() {
        return viewHeight;
    }

    /**
     * Where in the music the window starts.
     */
    public long getCurrentStart() {
        float pxPerMs = pxPerMs();
        return pxPerMs <= 0 ? 0 : (long) (scrollX / pxPerMs);
    }

    /**
     * Moves the window so it starts at {@code startMs}, kept inside the music.
     */
    public void seekTo(long startMs) {
        scrollX = startMs * pxPerMs();
        clampScroll();
        host.invalidate();
    }

    /**
     * Marks the music played up to {@code positionMs}.
     */
    public void updatePosition(long positionMs, long audioDuration) {
        playPosition = Math.min(positionMs, audioDuration);
        host.invalidate();
    }

    public void reset() {
        playPosition = -1;
        host.invalidate();
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (moveListener != null) {
                    moveListener.onMoveStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollX += lastX - event.getX();
                lastX = event.getX();
                clampScroll();
                host.invalidate();
                if (moveListener != null) {
                    long start = getCurrentStart();
                    moveListener.onMove(start, Math.min(start + videoDuration, audioDuration));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moveListener != null) {
                    moveListener.onMoveEnd();
                }
                break;
            default:
                break;
        }
    }

    public void draw(Canvas canvas) {
        float pxPerMs = pxPerMs();
        if (pxPerMs <= 0) {
            return;
        }
        float total = audioDuration * pxPerMs;
        float windowRight = offsetLeft + viewScrollWidth;
        float playedRight = playPosition < 0 ? offsetLeft : offsetLeft + playPosition * pxPerMs - scrollX;
        int step = barWidth + barSpace;
        for (int i = (int) (scrollX / step); i * step < total; i++) {
            float left = offsetLeft + i * step - scrollX;
            if (left > host.getWidth()) {
                break;
            }
            float barHeight = viewHeight * (0.3f + 0.7f * ((i * 37) % 11) / 10f);
            float top = (viewHeight - barHeight) / 2f;
            if (left >= offsetLeft && left < playedRight) {
                paint.setColor(PLAYED_COLOR);
            } else if (left >= offsetLeft && left < windowRight) {
                paint.setColor(SELECTED_COLOR);
            } else {
                paint.setColor(BAR_COLOR);
            }
            canvas.drawRect(left, top, left + barWidth, top + barHeight, paint);
        }
    }

    private float pxPerMs() {
        long windowDuration = Math.min(audioDuration, videoDuration);
        return windowDuration <= 0 ? 0 : (float) viewScrollWidth / windowDuration;
    }

    private void clampScroll() {
        float max = Math.max(0, audioDuration * pxPerMs() - viewScrollWidth);
        scrollX = Math.max(0, Math.min(scrollX, max));
    }
}
