/*
 * Static hooks to which BasePlayerHolder forwards player state codes, error text and play-list
 * load results, passing itself as the listener.
 */
package com.tencent.firevideo.modules.player.attachable.listener;

public abstract class PlayerEventListeners {
    public static void dispatchPlayerState(PlayerEventListener playerEventListener, int state, boolean running) {
    }

    public static void dispatchPlayerError(PlayerEventListener playerEventListener, String error) {
    }

    public static void onPlayListLoadDataEvent(PlayerEventListener playerEventListener, boolean isSucc) {
    }
}
