/*
 * Holds a track as an ordered list of effect segments, and can be parcelled, deep-cloned, compared
 * and printed. Each segment is parcelled and cloned through its own methods, so the track
 * delegates all per-segment work to TemplateEffectSegment. The Parcel constructor and
 * writeToParcel handle only this one list.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Effect track
 * 特效轨道
 */
public class TemplateEffectTrack implements Parcelable, Cloneable {

    //轨道时间排布,(特效序列)
    public ArrayList<TemplateEffectSegment> effectSegments;

    public TemplateEffectTrack() {
        effectSegments = new ArrayList<>();
    }

    protected TemplateEffectTrack(Parcel in) {
        // createTypedArrayList rebuilds each segment through TemplateEffectSegment.CREATOR. It
        // returns null when a null list was written.
        effectSegments = in.createTypedArrayList(TemplateEffectSegment.CREATOR);
    }

    public static final Creator<TemplateEffectTrack> CREATOR = new Creator<TemplateEffectTrack>() {
        @Override
        public TemplateEffectTrack createFromParcel(Parcel in) {
            return new TemplateEffectTrack(in);
        }

        @Override
        public TemplateEffectTrack[] newArray(int size) {
            return new TemplateEffectTrack[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(effectSegments);
    }

    @Override
    public TemplateEffectTrack clone() {
        TemplateEffectTrack target = new TemplateEffectTrack();
        // As with segments, the clone always holds a non-null list, and any null entries in the
        // source are left out.
        target.effectSegments = new ArrayList<>();

        //Clone subNodes
        if (effectSegments != null && effectSegments.size() > 0) {
            for (TemplateEffectSegment it : effectSegments) {
                if (it != null) {
                    target.effectSegments.add(it.clone());
                }
            }
        }
        return target;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else {
            if (obj == null || getClass() != obj.getClass()) {
                result = false;
            } else {
                TemplateEffectTrack effectTrack = (TemplateEffectTrack) obj;
                // Tracks are equal only when their segment lists match element by element in
                // order, using segment equality.
                result = Objects.equals(effectSegments, effectTrack.effectSegments);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(effectSegments);
    }

    @Override
    public String toString() {

        // One "Segment: ...\n" line is emitted per non-null segment. Any exception raised while
        // formatting is swallowed, so toString still returns. A null or empty list prints as
        // "TemplateEffectTrack{effectSegments=}".
        StringBuffer effectSegmentsStr = new StringBuffer();
        try {
            if (effectSegments != null && effectSegments.size() > 0) {
                for (TemplateEffectSegment it : effectSegments) {
                    if (it != null) {
                        effectSegmentsStr.append("Segment: " + it.toString() + "\n");
                    }
                }
            }
        } catch (Exception e) {

        }

        return "TemplateEffectTrack{" +
                "effectSegments=" + effectSegmentsStr +
                '}';
    }
}
