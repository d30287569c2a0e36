/*
 * Immutable description of a request to scale the video view: the direction, separate X and Y
 * ratios, whether the player raised it, and whether it should animate. All five values are fixed
 * in the constructor and read through getters.
 */
package com.tencent.firevideo.player.event.pluginevent;

/**
 * 放大VideoView的事件, 窗口切换
 *
 */

public class ScaleVideoViewEvent {

    private boolean mScaleLarge;
    private boolean mIsFromPlayer;
    private boolean mIsNeedAnimation;
    private float mScaleRationX;
    private float mScaleRationY;

    /**
     * The parameter order differs from the field order: both ratios come right after scaleLarge,
     * before the two flags.
     */
    public ScaleVideoViewEvent(boolean scaleLarge, float scaleRationX, float scaleRationY, boolean isFromPlayer, boolean isNeedAnimation) {
        this.mScaleLarge = scaleLarge;
        this.mScaleRationX = scaleRationX;
        this.mScaleRationY = scaleRationY;
        this.mIsFromPlayer = isFromPlayer;
        this.mIsNeedAnimation = isNeedAnimation;
    }

    public boolean isScaleLarge() {
        return mScaleLarge;
    }

    public boolean isFromPlayer() {
        return mIsFromPlayer;
    }

    public boolean isNeedAnimation() {
        return mIsNeedAnimation;
    }

    public float getScaleRationX() {
        return mScaleRationX;
    }

    public float getScaleRationY() {
        return mScaleRationY;
    }
}
