/*
 * Extends the TVK media player interface with video-id access, an explicit prepare step and one
 * no-argument callback.
 */
package com.tencent.firevideo.modules.player;

import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;

/**
 * 播放器的宿主
 */
public interface VideoPlayerHost extends ITVKMediaPlayer {

    interface Callback {
        void onCallback();
    }

    void prepare();

    String getVideoId();

    void setVideoId(String videoId);

    void setCallback(Callback callback);
}
