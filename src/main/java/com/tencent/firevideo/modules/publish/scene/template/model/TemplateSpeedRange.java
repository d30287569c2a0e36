/*
 * Pairs a time range with a float speed, nesting the TemplateTimeRange inside its own Parcel.
 * Equality leans on TemplateTimeRange.equals, so two speed ranges whose times differ only within
 * that class's tolerance count as equal when their speeds match exactly.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import java.util.Objects;
import android.os.Parcel;
import android.os.Parcelable;


/**
 * 速率范围
 */

public class TemplateSpeedRange implements Parcelable {

    public static final Creator<TemplateSpeedRange> CREATOR = new Creator<TemplateSpeedRange>() {
        @Override
        public TemplateSpeedRange createFromParcel(Parcel in) {
            return new TemplateSpeedRange(in);
        }

        @Override
        public TemplateSpeedRange[] newArray(int size) {
            return new TemplateSpeedRange[size];
        }
    };

    public TemplateTimeRange timeRange;

    public float speed;

    public TemplateSpeedRange() {
    }

    public TemplateSpeedRange(TemplateTimeRange timeRange, float speed) {
        this.timeRange = timeRange;
        this.speed = speed;
    }

    protected TemplateSpeedRange(Parcel in) {
        // Reads the nested range with its own class loader, in the order writeToParcel wrote it; a
        // null range written by writeParcelable comes back as null.
        timeRange = in.readParcelable(TemplateTimeRange.class.getClassLoader());
        speed = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(timeRange, flags);
        dest.writeFloat(speed);
    }

    /**
     * Chosen over equals(Object) whenever the argument's static type is TemplateSpeedRange; when
     * both time ranges are null it returns true without comparing speeds.
     */
    public boolean equals(TemplateSpeedRange o) {
        if (o == this) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (!(o instanceof TemplateSpeedRange)) {
            return false;
        }

        if (o.timeRange != null) {
            if (!o.timeRange.equals(timeRange)) {
                return false;
            }

            if (Float.compare(o.speed, speed) != 0) {
                return false;
            }
        } else if (this.timeRange != null) {
            return false;
        }

        return true;
    }

    /**
     * The copy shares the same TemplateTimeRange object, so changing its start or duration affects
     * both.
     */
    @Override
    public TemplateSpeedRange clone() {
        return new TemplateSpeedRange(timeRange, speed);
    }

    @Override
    public String toString() {
        return "TemplateSpeedRange{" +
                "timeRange=" + (timeRange == null ? null : timeRange.toString()) +
                ", speed=" + speed +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateSpeedRange)) return false;

        TemplateSpeedRange that = (TemplateSpeedRange) o;

        return Float.compare(that.speed, speed) == 0 && Objects.equals(timeRange, that.timeRange);

    }

    @Override
    public int hashCode() {
        // TemplateTimeRange.hashCode is always 0, so this hash varies only with speed, which keeps
        // it consistent with the tolerant equals.
        return Objects.hash(timeRange, speed);
    }
}
