package com.tencent.qqlive.multimedia.tvkplayer.player.self.tvsubtitlenative;

/**
 * Tells the subtitle plugin whether a subtitle file loaded.
 */
public interface ITVKSubtitleNativeCallBack {

    void onSuccessLoaded(long subtitleId, String subtitleUrl);

    void onFailedLoaded(long subtitleId, String subtitleUrl);
}
