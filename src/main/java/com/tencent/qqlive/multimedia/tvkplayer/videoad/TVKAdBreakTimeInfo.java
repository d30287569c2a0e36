/*
 * Plain holder of public fields for one ad break: its index, break time, requested ad type, play
 * mode and an untyped key.
 */
package com.tencent.qqlive.multimedia.tvkplayer.videoad;

public class TVKAdBreakTimeInfo {
    public int index;
    public int adBreakTime;
    public int requestAdType;
    public int mPlayMode;
    public Object adBreakKey;
}
