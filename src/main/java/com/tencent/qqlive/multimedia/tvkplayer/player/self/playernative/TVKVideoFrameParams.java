package com.tencent.qqlive.multimedia.tvkplayer.player.self.playernative;

/**
 * One decoded frame of one track when the player outputs several tracks at once.
 */
public class TVKVideoFrameParams {
    public byte[] yData;
    public byte[] uData;
    public byte[] vData;
    public int srcWidth;
    public int srcHeight;
    public int dstWidth;
    public int dstHeight;
    public int rotation;
    public int trackID;
}
