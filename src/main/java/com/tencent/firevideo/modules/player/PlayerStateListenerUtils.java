/*
 * Static methods named after ExtendedPlayerStateListener callbacks, each taking the listener plus
 * that callback's arguments. Every body is empty, so a call never forwards to the listener and has
 * no effect.
 */
package com.tencent.firevideo.modules.player;

/**
 * Empty helper methods for {@link ExtendedPlayerStateListener}.
 */
public abstract class PlayerStateListenerUtils {

    public static void onOneLoopComplete(ExtendedPlayerStateListener listener, VideoPlayer player) {
    }

    public static void onPlayerError(ExtendedPlayerStateListener listener, VideoPlayer player,
                                           PlayerError error) {
    }

    public static void onPlayCompletion(ExtendedPlayerStateListener listener,
                                       VideoPlayer player, PlayerInfo playerInfo) {
    }

    public static void onFullScreenChanged(ExtendedPlayerStateListener listener, boolean fullScreen) {
    }

    public static void onPlayStart(ExtendedPlayerStateListener listener, VideoPlayer player,
                                           PlayerInfo playerInfo) {
    }

    public static void onVideoPrepared(ExtendedPlayerStateListener listener, VideoPlayer player) {
    }

}
