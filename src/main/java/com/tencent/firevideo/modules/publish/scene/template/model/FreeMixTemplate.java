/*
 * Template subclass fixed to type value 2 that adds no fields. Parceling, printing and equality
 * defer to Template, and cloning passes a fresh FreeMixTemplate to Template's cloneInTo.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 普通拼接模版
 */
public class FreeMixTemplate extends Template {

    public static Parcelable.Creator<FreeMixTemplate> CREATOR = new Parcelable.Creator<FreeMixTemplate>() {
        @Override
        public FreeMixTemplate createFromParcel(Parcel in) {
            return new FreeMixTemplate(in);
        }

        @Override
        public FreeMixTemplate[] newArray(int size) {
            return new FreeMixTemplate[size];
        }
    };

    public FreeMixTemplate() {
        super(2);
    }

    public FreeMixTemplate(Parcel in) {
        super(in);
        // Overrides whatever type Template read, so a parceled instance always reports type 2.
        super.type(2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Template clone() {
        return cloneInTo(new FreeMixTemplate());
    }

    @Override
    public String toString() {
        return "FreeMixTemplate{" +
                super.toString() +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A DramaTemplate with the same contents is rejected here before Template compares
        // anything.
        if (!(o instanceof FreeMixTemplate)) return false;
        return super.equals(o);
    }

}
