/*
 * Carries one direction flag, fixed at construction and readable only through isForward.
 */
package com.tencent.firevideo.modules.player.event.pluginevent;

/**
 * 请求PlayList加载数据的事件
 */

public class PlayListLoadDataEvent {

    private boolean mIsForward;

    public PlayListLoadDataEvent(boolean isForward) {
        mIsForward = isForward;
    }

    public boolean isForward() {
        return mIsForward;
    }
}
