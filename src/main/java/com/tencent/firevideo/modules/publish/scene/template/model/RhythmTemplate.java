/*
 * Template for rhythm editing, tagged with the code 0 both when built and when read from a parcel.
 * It adds no fields, so parceling, toString and equality rest on the base class apart from the
 * class check. clone gives cloneInTo a fresh RhythmTemplate, so copies keep this class.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RhythmTemplate extends Template {

    public static Parcelable.Creator<RhythmTemplate> CREATOR = new Parcelable.Creator<RhythmTemplate>() {

        @Override
        public RhythmTemplate createFromParcel(Parcel source) {
            return new RhythmTemplate(source);
        }

        @Override
        public RhythmTemplate[] newArray(int size) {
            return new RhythmTemplate[size];
        }
    };

    public RhythmTemplate() {
        super(0);
    }

    public RhythmTemplate(Parcel source) {
        super(source);
        // This is applied after the base reads the parcel, so the rebuilt instance ends with the
        // same 0 that the no-arg constructor passes.
        super.type(0);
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
        RhythmTemplate rhythmTemplate = new RhythmTemplate();
        return cloneInTo(rhythmTemplate);
    }

    @Override
    public String toString() {
        return "RhythmTemplate{" +
                super.toString() +
                "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RhythmTemplate)) {
            return false;
        }
        return super.equals(obj);
    }
}
