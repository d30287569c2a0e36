/*
 * Describes a span of a clip played at a changed speed: a start time and a duration in
 * milliseconds plus a speed factor. It has Gson keys for JSON and a Parcelable form for passing
 * between components. update, clone and equals all work on the same three fields.
 */
package com.tencent.firevideo.publish.template.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Clip video speed range.
 */
public class TemplateSpeedRange implements Parcelable {

    @SerializedName("start_time")
    public long startTimeMs;
    @SerializedName("duration")
    public long durationMs;
    @SerializedName("play_speed")
    public float speed;

    public TemplateSpeedRange() {}

    public TemplateSpeedRange(long startTimeMs, long durationMs, float speed) {
        this.startTimeMs = startTimeMs;
        this.durationMs = durationMs;
        this.speed = speed;
    }

    /**
     * Reads the long, long, float sequence in the same order writeToParcel writes it.
     */
    private TemplateSpeedRange(Parcel in) {
        startTimeMs = in.readLong();
        durationMs = in.readLong();
        speed = in.readFloat();
    }

    public static final Creator<TemplateSpeedRange> CREATOR = new Creator<TemplateSpeedRange>() {

        @Override
        public TemplateSpeedRange createFromParcel(Parcel source) {
            return new TemplateSpeedRange(source);
        }

        @Override
        public TemplateSpeedRange[] newArray(int size) {
            return new TemplateSpeedRange[size];
        }
    };

    /**
     * Copies the values into this object so that existing references see the change. other must
     * not be null, or the field access throws NullPointerException.
     */
    public void update(TemplateSpeedRange other) {
        startTimeMs = other.startTimeMs;
        durationMs = other.durationMs;
        speed = other.speed;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TemplateSpeedRange)) {
            return false;
        }

        TemplateSpeedRange videoSpeed = (TemplateSpeedRange) obj;
        if (startTimeMs != videoSpeed.startTimeMs) {
            return false;
        }

        if (durationMs != videoSpeed.durationMs) {
            return false;
        }

        // Speeds must match exactly, with no tolerance. A NaN speed only matches when an object is
        // compared with itself.
        if (speed != videoSpeed.speed) {
            return false;
        }

        return true;

    }

    @Override
    protected TemplateSpeedRange clone() {
        TemplateSpeedRange videoSpeed = new TemplateSpeedRange();
        videoSpeed.startTimeMs = startTimeMs;
        videoSpeed.durationMs = durationMs;
        videoSpeed.speed = speed;

        return videoSpeed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTimeMs);
        dest.writeLong(durationMs);
        dest.writeFloat(speed);
    }

}
