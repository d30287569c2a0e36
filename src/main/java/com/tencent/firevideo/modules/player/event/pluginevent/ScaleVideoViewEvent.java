/*
 * Event built once with three flags and read through getters only; with no setters, the values
 * cannot change after construction, so a different request needs a new event.
 */
package com.tencent.firevideo.modules.player.event.pluginevent;

/**
 * 请求播放器缩放视频界面事件
 */

public class ScaleVideoViewEvent {

    private boolean mScaleLarge;   // 是要放大到全屏?
    private boolean mIsFromPlayer; // 事件的发起者是播放器?
    private boolean mIsNeedAnimation;  // 是否需要动画

    public ScaleVideoViewEvent(boolean scaleLarge, boolean isFromPlayer, boolean needAnimation) {
        mScaleLarge = scaleLarge;
        mIsFromPlayer = isFromPlayer;
        mIsNeedAnimation = needAnimation;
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
}
