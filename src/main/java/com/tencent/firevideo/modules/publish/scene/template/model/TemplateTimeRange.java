/*
 * Holds a start and a duration as longs, gives the end as their sum, and can be parcelled, cloned
 * or updated in place. Its equals accepts small differences, which forces the constant hash code
 * below and makes hashed collections of ranges fall back to equals on every lookup.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import java.util.Objects;
import android.os.Parcel;
import android.os.Parcelable;


/**
 * 时间范围
 */
public class TemplateTimeRange implements Parcelable {
    /**
     * Reads start then duration, mirroring writeToParcel.
     */
    public static final Creator<TemplateTimeRange> CREATOR = new Creator<TemplateTimeRange>() {
        @Override
        public TemplateTimeRange createFromParcel(Parcel in) {
            TemplateTimeRange templateTimeRange = new TemplateTimeRange();
            templateTimeRange.start = in.readLong();
            templateTimeRange.duration = in.readLong();
            return templateTimeRange;
        }

        @Override
        public TemplateTimeRange[] newArray(int size) {
            return new TemplateTimeRange[size];
        }
    };

    public long start;

    public long duration;

    public TemplateTimeRange() {
    }

    public TemplateTimeRange(long start, long duration) {
        this.start = start;
        this.duration = duration;
    }

    public long start() {
        return start;
    }

    public long duration() {
        return duration;
    }

    /**
     * Computed on each call, e.g. start 1000 with duration 2500 gives end 3500.
     */
    public long end() {
        return start + duration;
    }

    /**
     * Changes this object in place, so every holder of it, such as a speed range sharing it, sees
     * the new values.
     */
    public void update(long inStart, long inDuration) {
        this.start = inStart;
        this.duration = inDuration;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (!(o instanceof TemplateTimeRange)) {
            return false;
        }

        // Example: starts 1000 and 1049 pass, 1050 does not; durations 2000 and 2099 pass, 2100
        // does not.
        TemplateTimeRange objRange = (TemplateTimeRange) o;

        // Ranges count as equal within a small tolerance on start and duration
        return Math.abs(start - objRange.start) < 50 && Math.abs(duration - objRange.duration) < 100;
    }

    @Override
    public TemplateTimeRange clone() {
        return new TemplateTimeRange(start, duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(start);
        dest.writeLong(duration);
    }

    @Override
    public String toString() {
        return "TemplateTimeRange{" +
                "start=" + start +
                ", duration=" + duration +
                '}';
    }

    @Override
    public int hashCode() {
        // Equal ranges may differ within the tolerance used by equals, so all share one hash code
        return 0;
    }
}
