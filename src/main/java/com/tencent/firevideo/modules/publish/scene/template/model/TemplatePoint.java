/*
 * Holds a mutable 2D point of two public floats that can travel inside an Android Parcel, be
 * copied with clone and serve as a hash key. The parcel constructor reads x then y, the same order
 * writeToParcel writes them, so the two must change together.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TemplatePoint implements Parcelable {
    /**
     * Rebuilds points through the protected Parcel constructor; newArray only allocates, leaving
     * every slot null.
     */
    public static final Parcelable.Creator<TemplatePoint> CREATOR = new Parcelable.Creator<TemplatePoint>() {
        @Override
        public TemplatePoint createFromParcel(Parcel source) {
            return new TemplatePoint(source);
        }

        @Override
        public TemplatePoint[] newArray(int size) {
            return new TemplatePoint[size];
        }
    };
    public float x;
    public float y;

    public TemplatePoint() {
        this(0.0f, 0.0f);
    }

    public TemplatePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    protected TemplatePoint(Parcel in) {
        this.x = in.readFloat();
        this.y = in.readFloat();
    }

    @Override
    public TemplatePoint clone() {
        TemplatePoint templatePoint = new TemplatePoint();
        templatePoint.x = this.x;
        templatePoint.y = this.y;
        return templatePoint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplatePoint)) return false;

        TemplatePoint that = (TemplatePoint) o;

        // Float.compare makes NaN equal to NaN and tells -0.0f apart from +0.0f, unlike the ==
        // operator.
        if (Float.compare(that.x, x) != 0) return false;
        return Float.compare(that.y, y) == 0;

    }

    @Override
    public int hashCode() {
        // The != test treats -0.0f like +0.0f, so both hash to 0; points that are equal still
        // always share a hash.
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
    }


    @Override
    public String toString() {
        return "TemplatePoint{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
