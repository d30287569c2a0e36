package com.tencent.firevideo.modules.publish.ui.composition;

/**
 * Where the preview stood when its surface went away, so that the player rebuilt on the next
 * surface starts there: the time (microseconds) and whether it was playing.
 */
public class PlaybackState {
    public long playTime;
    public boolean needPlay;
}
