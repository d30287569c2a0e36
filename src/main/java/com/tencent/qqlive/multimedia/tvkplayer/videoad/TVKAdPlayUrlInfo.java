package com.tencent.qqlive.multimedia.tvkplayer.videoad;

/**
 * One play URL of a loop ad, as ITVKVideoLoopAdBase.VideoLoopAdListener receives them. No member
 * is read yet: the ad SDK that fills it is not part of this build.
 */
public class TVKAdPlayUrlInfo {
}
