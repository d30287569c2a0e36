/*
 * Holds the start and end positions posted from the player's buffered and last positions.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.playerdata;

public class PlayProgressRange {
    public long startTime;
    public long endTime;

    public PlayProgressRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
