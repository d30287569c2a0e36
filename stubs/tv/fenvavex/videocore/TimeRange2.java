// Stand-in for the video-editing SDK's time range as the composition code names it: the same range as data.TimeRange.
package tv.fenvavex.videocore;

import tv.fenvavex.videocore.data.TimeRange;

public class TimeRange2 extends TimeRange {
    public TimeRange2(long start, long duration) {
        super(start, duration);
    }
}
