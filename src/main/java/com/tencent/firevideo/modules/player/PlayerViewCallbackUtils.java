/*
 * Static counterparts of PlayerViewCallback's two methods; both bodies are empty, so calls never
 * reach the callback.
 */
package com.tencent.firevideo.modules.player;

/**
 * Helpers for {@link PlayerViewCallback}
 */
public abstract class PlayerViewCallbackUtils {

    public static void onReset(PlayerViewCallback playerViewCallback) {
    }

    public static void onVidChanged(PlayerViewCallback playerViewCallback, String vid) {
    }
}
