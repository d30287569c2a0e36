package com.tencent.firevideo.modules.publish.ui.frame;

import android.graphics.RectF;

/**
 * How a video stands against the crop frame of the framing page.
 */
public class FrameUtils {
    /** Edges closer than this (px) count as the same. */
    private static final float TOLERANCE = 1f;

    /**
     * 0: the video fills the frame exactly; 1: it covers the frame and spills over it (auto shows
     * the whole video); -1: it leaves part of the frame empty (auto fills the frame).
     */
    public static int getFrameState(RectF video, RectF frame) {
        if (Math.abs(video.width() - frame.width()) <= TOLERANCE && Math.abs(video.height() - frame.height()) <= TOLERANCE) {
            return 0;
        }
        boolean covers = video.width() >= frame.width() - TOLERANCE && video.height() >= frame.height() - TOLERANCE;
        return covers ? 1 : -1;
    }

    /**
     * The horizontal pan, as a share of the video's width, that puts a video of the given size
     * against the frame's left edge when it is shown whole (covering) or filling the frame; 0 when
     * the video is no wider than the frame.
     */
    public static float calculateFitScale(int videoWidth, int videoHeight, int frameWidth, int frameHeight,
                                          boolean covering) {
        if (videoWidth <= 0 || videoHeight <= 0 || frameWidth <= 0 || frameHeight <= 0) {
            return 0f;
        }
        float scale = covering
                ? Math.min(frameWidth * 1f / videoWidth, frameHeight * 1f / videoHeight)
                : Math.max(frameWidth * 1f / videoWidth, frameHeight * 1f / videoHeight);
        float shownWidth = videoWidth * scale;
        return shownWidth <= frameWidth ? 0f : (shownWidth - frameWidth) / 2f / shownWidth;
    }

    /** Whether a stored scale or offset moves the video at all. */
    public static boolean needsTransform(float scale, float scrollXPercent, float scrollYPercent) {
        return scale != 1f || scrollXPercent != 0f || scrollYPercent != 0f;
    }

    /**
     * The move that puts the video's middle on the frame's middle: right is the horizontal move as
     * a share of the video's width, left the vertical move (px), top the time it takes (0).
     */
    public static RectF getCenterOffset(RectF video, RectF frame) {
        float dx = video.width() > 0 ? (frame.centerX() - video.centerX()) / video.width() : 0f;
        float dy = frame.centerY() - video.centerY();
        return new RectF(dy, 0f, dx, 0f);
    }

    /** Whether the video is off the middle by more than the tolerance. */
    public static boolean needsCentering(float dxShare, float dy, float duration) {
        return Math.abs(dxShare) > 0.001f || Math.abs(dy) > TOLERANCE;
    }
}
