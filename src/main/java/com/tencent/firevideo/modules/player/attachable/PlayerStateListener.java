package com.tencent.firevideo.modules.player.attachable;

/**
 * Callbacks for player show, hide, resume and pause events.
 */
public interface PlayerStateListener {
    void onShow();
    void onHide();
    void onResumePlay();
    void onPausePlay();

}
