package com.tencent.qqlive.multimedia.tvkcommon.wrapper;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKProxyFactory;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKSimpleMediaPlayerMgr;
import com.tencent.qqlive.multimedia.tvkplayer.renderview.TVKPlayerVideoView;

/**
 * The factory TVKSDKMgr hands out: players are the library's TVKSimpleMediaPlayerMgr, views its
 * TVKPlayerVideoView.
 */
public class TVKProxyFactory implements ITVKProxyFactory {

    @Override
    public ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView) {
        return new TVKSimpleMediaPlayerMgr(context, videoView);
    }

    @Override
    public ITVKVideoViewBase createVideoView_Scroll(Context context) {
        return new TVKPlayerVideoView(context, true);
    }

    /**
     * No preload cache is built in: callers get null and play without preloading.
     */
    @Override
    public ITVKCacheMgr createCacheMgr() {
        return null;
    }
}
