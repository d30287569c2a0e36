package com.tencent.firevideo.library.view.timepicker;

/**
 * The range chosen on a time picker, in microseconds: where it starts, how long it is and the
 * bounds it may be dragged within; for a clip, also the length of its source.
 */
public class PickerRange {
    public int index;
    public long start;
    public long duration;
    public long minDuration;
    public long maxDuration;
    /** The length a new range takes when nothing else sets it. */
    public long defaultDuration;
    public boolean showTimeText;
    public long sourceTime;

    public PickerRange copy() {
        PickerRange range = new PickerRange();
        range.index = index;
        range.start = start;
        range.duration = duration;
        range.minDuration = minDuration;
        range.maxDuration = maxDuration;
        range.defaultDuration = defaultDuration;
        range.showTimeText = showTimeText;
        range.sourceTime = sourceTime;
        return range;
    }
}
