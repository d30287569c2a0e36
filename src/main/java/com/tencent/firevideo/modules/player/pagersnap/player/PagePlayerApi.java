/*
 * Contract for players in a paging view: focus and unfocus, pausing, re-rendering, layout updates
 * and info data access, on top of VideoPlayer with PageSnapCallback.
 */
package com.tencent.firevideo.modules.player.pagersnap.player;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;

public interface PagePlayerApi extends VideoPlayer<PageSnapCallback> {

    @Override
    String toString();

    void pausePlayer();

    void onReRender();

    void hideMobileTip();

    void onFocus();

    void onUnFocus();

    boolean isVideoPlayer();

    void setExpandStruct(PlayerLayoutConfig attachInfo);

    void setFullScreen3(boolean isFull);

    IFirePlayerInfo getPlayerInfoData();
}
