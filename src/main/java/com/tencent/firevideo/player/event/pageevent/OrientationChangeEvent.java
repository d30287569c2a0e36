/*
 * Immutable event that reports whether the screen is now horizontal; the flag is set once in the
 * constructor and has no setter.
 */
package com.tencent.firevideo.player.event.pageevent;

/**
 * 屏幕方向变化事件
 */
public class OrientationChangeEvent {

    private boolean mIsHorizontalScreen;

    public OrientationChangeEvent(boolean isHorizontalScreen) {
        this.mIsHorizontalScreen = isHorizontalScreen;
    }

    public boolean isHorizontalScreen() {
        return mIsHorizontalScreen;
    }
}
