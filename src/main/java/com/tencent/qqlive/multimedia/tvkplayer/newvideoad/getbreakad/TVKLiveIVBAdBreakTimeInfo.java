/*
 * Public-field record of a live IVB break: its ad type, container start and ad interval.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.getbreakad;

public class TVKLiveIVBAdBreakTimeInfo {
    // 广告类型, see TVKNetVideoInfo.AD_TYPE_MID
    public int requestAdType;
    // ivb容器的起始位置
    public int startBreakTime;
    // 广告间隔时间
    public int adInterval;
}
