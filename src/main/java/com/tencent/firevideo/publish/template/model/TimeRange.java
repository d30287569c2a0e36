/*
 * Holds a start and a duration as longs, derives the end from them, and supports value equality,
 * hashing and parceling. Instances are mutable through update.
 */
package com.tencent.firevideo.publish.template.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeRange implements Parcelable {
    /**
     * Reads start then duration, the same order writeToParcel uses.
     */
    public static final Creator<TimeRange> CREATOR = new Creator<TimeRange>() {
        public TimeRange createFromParcel(Parcel in) {
            TimeRange tr = new TimeRange();
            tr._start = in.readLong();
            tr._duration = in.readLong();
            return tr;
        }

        public TimeRange[] newArray(int size) {
            return new TimeRange[size];
        }
    };
    private long _start;
    private long _duration;

    public TimeRange() {
    }

    public TimeRange(long timeStart, long duration) {
        this._start = timeStart;
        this._duration = duration;
    }

    public long start() {
        return _start;
    }

    public long duration() {
        return _duration;
    }

    /**
     * Example: start 1000 and duration 500 give end 1500.
     */
    public long end() {
        return _start + _duration;
    }

    /**
     * Changes hashCode, so an instance should not be updated while it sits as a key in a
     * hash-based collection.
     */
    public void update(long start, long duration) {
        _start = start;
        _duration = duration;
    }

    /**
     * Null gives false and the same instance true; otherwise both start and duration must match.
     */
    public boolean equals(TimeRange tr) {
        boolean result = true;
        if (tr == this) {
            return true;
        }
        if (tr == null) {
            result = false;
        } else if (this._start != tr._start)
            result = false;
        else if (this._duration != tr._duration)
            result = false;

        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TimeRange && equals((TimeRange) o);
    }

    @Override
    public int hashCode() {
        // Folds each long to an int the way Long.hashCode does and combines them with 31, so equal
        // ranges hash equally.
        return 31 * (int) (_start ^ (_start >>> 32)) + (int) (_duration ^ (_duration >>> 32));
    }

    @Override
    public TimeRange clone() {
        return new TimeRange(this._start, this._duration);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_start);
        dest.writeLong(_duration);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TimeRange{");
        sb.append("_start=" + _start);
        sb.append(", _duration=" + _duration);
        sb.append('}');
        return sb.toString();
    }
}
