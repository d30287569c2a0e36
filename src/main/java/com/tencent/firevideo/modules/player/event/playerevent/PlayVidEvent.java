/*
 * Carries one vid string, fixed at construction and returned by getVid without checks.
 */
package com.tencent.firevideo.modules.player.event.playerevent;

/**
 * 指定Vid
 */

public class PlayVidEvent {

    private String mVid;

    public PlayVidEvent(String vid) {
        mVid = vid;
    }

    public String getVid() {
        return mVid;
    }
}
