/*
 * Adds an onReset callback to PlayerEventListener.
 */
package com.tencent.firevideo.modules.player.attachable.listener;

public interface PlayListPlayerEventListener extends PlayerEventListener {
    void onReset();
}
