package com.tencent.qqlive.multimedia.tvkcommon.api;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;

/**
 * Makes the player library's objects for the app: players, the views they draw into and the
 * preload cache.
 */
public interface ITVKProxyFactory {

    ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView);

    /**
     * A view for players inside scrolling lists (drawn on a TextureView, so it moves with them).
     */
    ITVKVideoViewBase createVideoView_Scroll(Context context);

    ITVKCacheMgr createCacheMgr();
}
