/*
 * Holds an integer transition type with an optional raw byte payload, parcelled as an int followed
 * by a byte array. Equality and hashing look at the array contents, not its identity, so two
 * transitions with equal bytes are equal.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import java.util.Arrays;
import java.util.Objects;
import android.os.Parcel;
import android.os.Parcelable;


/**
 * 转场效果
 */
public class TemplateTransition implements Parcelable {
    public static final Creator<TemplateTransition> CREATOR = new Creator<TemplateTransition>() {
        @Override
        public TemplateTransition createFromParcel(Parcel in) {
            return new TemplateTransition(in);
        }

        @Override
        public TemplateTransition[] newArray(int size) {
            return new TemplateTransition[size];
        }
    };
    public int type;
    public byte[] data = null;

    /**
     * Package-private; clone fills in the fields after calling it.
     */
    TemplateTransition() {

    }

    public TemplateTransition(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    protected TemplateTransition(Parcel in) {
        this.type = in.readInt();
        // createByteArray returns null when writeByteArray was given null, so a missing payload
        // survives the round trip.
        this.data = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeByteArray(this.data);

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateTransition)) return false;

        TemplateTransition that = (TemplateTransition) o;

        if (type != that.type) return false;
        return Arrays.equals(data, that.data);

    }

    @Override
    public int hashCode() {
        return Objects.hash(type, Arrays.hashCode(data));
    }

    /**
     * Copies the array reference, so the clone and the original share the same bytes and see each
     * other's changes to them.
     */
    @Override
    public TemplateTransition clone() {
        TemplateTransition transition = new TemplateTransition();
        transition.type = this.type;
        transition.data = this.data;
        return transition;
    }

    @Override
    public String toString() {
        // A null or empty payload prints as an empty string; otherwise the bytes are decoded with
        // the platform default charset.
        String dataStr = "";
        if (data != null && data.length > 0) {
            dataStr = new String(data);
        }
        return "TemplateTransition{" +
                "type=" + type +
                ", data=" + dataStr +
                '}';
    }
}
