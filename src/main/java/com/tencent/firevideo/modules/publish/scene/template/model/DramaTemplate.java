/*
 * Template subclass fixed to type value 1 that adds no fields of its own. Parceling, printing and
 * equality defer to Template, and cloning hands a fresh DramaTemplate to Template's cloneInTo to
 * fill.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The model of drama type template.
 */
public class DramaTemplate extends Template {
    public static Parcelable.Creator<DramaTemplate> CREATOR = new Parcelable.Creator<DramaTemplate>() {
        @Override
        public DramaTemplate createFromParcel(Parcel in) {
            return new DramaTemplate(in);
        }

        @Override
        public DramaTemplate[] newArray(int size) {
            return new DramaTemplate[size];
        }
    };

    public DramaTemplate() {
        super(1);
    }

    public DramaTemplate(Parcel in) {
        super(in);
        // The type read by Template is overwritten after it reads its state, so an instance
        // rebuilt from a parcel always reports type 1.
        super.type(1);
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
        return cloneInTo(new DramaTemplate());
    }

    @Override
    public String toString() {
        return "DramaTemplate{" +
                super.toString() +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Rejects other Template subclasses before Template's comparison runs, so a
        // FreeMixTemplate with identical contents never equals this.
        if (!(o instanceof DramaTemplate)) return false;
        return super.equals(o);
    }
}
