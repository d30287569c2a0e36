/*
 * Carries whether the screen is horizontal; the flag is private, set only in the constructor and
 * read through isHorizontalScreen.
 */
package com.tencent.firevideo.modules.player.event.pageevent;

public class OrientationChangeEvent {
    private boolean mIsHorizontalScreen;

    public OrientationChangeEvent(boolean isHorizontalScreen) {
        mIsHorizontalScreen = isHorizontalScreen;
    }

    public boolean isHorizontalScreen() {
        return mIsHorizontalScreen;
    }
}
