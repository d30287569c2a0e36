package com.tencent.qqlive.multimedia.tvkplayer.api;

import android.content.Context;

/**
 * Preloads the start of a video into the download cache before it is played.
 */
public interface ITVKCacheMgr {

    /**
     * Returns the preload task's id, or -1 when nothing was started.
     */
    int preLoadVideoById(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition,
                         boolean isNewFirst, long startPositionSec, long skipEndPositionSec);

    void stopPreloadById(int taskId);
}
