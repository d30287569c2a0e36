package com.tencent.firevideo.modules.player;

/**
 * Listener that IFirePlayerInfo.setInfoListener takes; the player info keeps it.
 */
public interface PlayerInfoListener {
}
