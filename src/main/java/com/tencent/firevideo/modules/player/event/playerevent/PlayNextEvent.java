/*
 * Carries whether advancing was manual; the flag is fixed at construction and read through
 * isManual.
 */
package com.tencent.firevideo.modules.player.event.playerevent;

public class PlayNextEvent {

    public PlayNextEvent(boolean isManual) {
        mIsManual = isManual;
    }

    private boolean mIsManual;

    public boolean isManual() {
        return mIsManual;
    }
}
