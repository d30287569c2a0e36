package com.tencent.firevideo.modules.player.attachable;

/**
 * Callbacks for player show and hide events and for a popup showing or closing.
 */
public interface PlayerStateListener {
    void onShow();
    void onHide();
    void onPopupShow();
    void onPopupClose();

}
