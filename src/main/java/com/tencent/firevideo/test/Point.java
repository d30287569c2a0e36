/*
 * Mutable pair of float coordinates that can be passed through an Android Parcel. writeToParcel
 * writes x then y, and CREATOR reads them back in that same order, so the two must change
 * together. copy and clone each build a new Point with the same coordinates.
 */
package com.tencent.firevideo.test;

import android.os.Parcel;
import android.os.Parcelable;

public class Point implements Parcelable {

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel source) {
            Point point = new Point();
            point.x = source.readFloat();
            point.y = source.readFloat();
            return point;
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };

    // The X coordinate of this Point.
    public float x;

    // The Y coordinate of this Point.
    public float y;

    @Override
    public Object clone() {
        return copy();
    }

    public Point() {
        this(0.0f, 0.0f);
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point copy() {
        Point point = new Point();
        point.x = this.x;
        point.y = this.y;
        return point;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Point))
            return false;
        Point point = (Point) o;
        // Float.compare treats NaN as equal to itself and tells 0.0f apart from -0.0f, unlike the
        // == operator.
        if (Float.compare(point.x, x) != 0)
            return false;
        return Float.compare(point.y, y) == 0;
    }

    @Override
    public String toString() {
        return "Point{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }

    @Override
    public int hashCode() {
        // Both +0.0f and -0.0f compare equal to +0.0f, so either zero contributes 0; other values
        // use their canonical bits, e.g. x=1.0f gives 0x3F800000, and then y is folded in as
        // 31*result + bits(y).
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

        dest.writeFloat(x);
        dest.writeFloat(y);
    }
}
