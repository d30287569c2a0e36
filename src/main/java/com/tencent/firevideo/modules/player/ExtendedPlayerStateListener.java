/*
 * Redeclares four of PlayerStateListener's callbacks (info change, completion, full-screen
 * request, detach) with identical signatures and adds no methods, so implementers still owe every
 * inherited callback.
 */
package com.tencent.firevideo.modules.player;

public interface ExtendedPlayerStateListener extends PlayerStateListener {

    @Override
    void onPlayerInfoChanged(VideoPlayer player, IFirePlayerInfo playerInfo);

    @Override
    void onPlayCompletion(VideoPlayer player, PlayerInfo playerInfo);

    @Override
    void onFullScreenRequested(VideoPlayer player, boolean isFullScreen, boolean isFromUserClick);

    @Override
    void onPlayerDetached(VideoPlayer player);

}
