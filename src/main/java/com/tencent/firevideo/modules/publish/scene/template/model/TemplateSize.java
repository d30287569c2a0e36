/*
 * Holds an integer width and height that can be parcelled, copied with clone and used as a hash
 * key; two sizes are equal only when both dimensions match. The parcel constructor reads width
 * then height, the same order writeToParcel writes them.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TemplateSize implements Parcelable {
    public static final Parcelable.Creator<TemplateSize> CREATOR = new Parcelable.Creator<TemplateSize>() {

        @Override
        public TemplateSize createFromParcel(Parcel source) {
            return new TemplateSize(source);
        }

        @Override
        public TemplateSize[] newArray(int size) {
            return new TemplateSize[size];
        }
    };

    public int mWidth;

    public int mHeight;

    /**
     * Leaves both dimensions at 0.
     */
    public TemplateSize() {

    }

    public TemplateSize(int mWidth, int mHeight) {
        this.mWidth = mWidth;
        this.mHeight = mHeight;
    }

    protected TemplateSize(Parcel in) {
        this.mWidth = in.readInt();
        this.mHeight = in.readInt();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof TemplateSize) {
            final TemplateSize other = (TemplateSize) obj;
            return mWidth == other.mWidth && mHeight == other.mHeight;
        }
        return false;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append("TemplateSize{");
        buffer.append("width=").append(mWidth);
        buffer.append(", height=").append(mHeight);
        buffer.append("}");

        return buffer.toString();
    }

    /**
     * Example: width 1080 becomes 0x04380000 after the swap, and xoring in height 1920 (0x780)
     * gives 0x04380780; the swap also keeps equal width and height from cancelling to 0.
     */
    @Override
    public int hashCode() {
        // Swap the halves of the width before mixing in the height
        return mHeight ^ ((mWidth << 16) | (mWidth >>> 16));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mWidth);
        dest.writeInt(this.mHeight);
    }

    /**
     * Returns an independent instance because both fields are primitives.
     */
    @Override
    public TemplateSize clone() {
        return new TemplateSize(this.mWidth, this.mHeight);
    }
}
