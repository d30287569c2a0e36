/*
 * Static helpers named after VideoPlayer operations. Every body is empty, so calling them attaches
 * no host, starts no playback and leaves the player unchanged.
 */
package com.tencent.firevideo.modules.player;

/**
 * {@link VideoPlayer} 相关的空实现方法
 */
public abstract class VideoPlayerUtils {

    public static void attachPlayerHost(VideoPlayer player, VideoPlayerHost host) {
    }

    public static void startPlayback(VideoPlayer player, VideoPlayerHost host, long position, boolean playWhenReady) {
    }

    public static void setPlayerEnabled(VideoPlayer<?> player, boolean enabled) {
    }

    public static void attachPlayer(VideoPlayer player) {
    }

}
