package com.tencent.firevideo.modules.player;

/**
 * 用于一些额外的播放器控制
 */
public interface PlayerControlListener extends ExtendedPlayerStateListener {

    /**
     * Switches to another video.
     * @param next   {@code true} plays the next video, {@code false} the previous one
     * @param manual whether the user asked for it
     */
    void switchVideo(boolean next, boolean manual);

    /**
     * Reports the height the player is displayed at.
     * @param displayHeight
     */
    void onDisplayHeightChanged(int displayHeight);

    /**
     * @return Whether or not the page holding the player is locked.
     */
    boolean isPageLocked();

    /**
     * Called before the player's layout changes, so the change can be animated.
     */
    void beginLayoutTransition();
}
