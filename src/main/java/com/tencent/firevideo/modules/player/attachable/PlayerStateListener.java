package com.tencent.firevideo.modules.player.attachable;

/**
 * Callbacks for the page pausing or resuming and for a popup showing or closing.
 */
public interface PlayerStateListener {
    void onPagePause();
    void onPageResume();
    void onPopupShow();
    void onPopupClose();

}
