/*
 * Groups a time range with an ordered list of effect nodes, and can be parcelled, deep-cloned and
 * compared by value. Parcelling writes the time range and then the typed node list, and each node
 * is written by its own writeToParcel. clone copies the time range and every node, so the copy
 * shares no objects with the source.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A effect segment
 * 特效 段
 */
public class TemplateEffectSegment implements Parcelable, Cloneable {

    public TemplateTimeRange timeRange;                  //轨道的时间信息
    /**
     * The null initializer is replaced by both constructors. A segment read from a parcel whose
     * list was written as null ends up with null nodes, because createTypedArrayList returns null
     * in that case.
     */
    public ArrayList<TemplateEffectNode> nodes = null;   //轨道序列内容

    public TemplateEffectSegment() {
        timeRange = new TemplateTimeRange();
        nodes = new ArrayList<>();
    }

    protected TemplateEffectSegment(Parcel in) {
        timeRange = in.readParcelable(TemplateTimeRange.class.getClassLoader());
        // The read order must mirror writeToParcel: first the time range, then the typed node
        // list.
        nodes = in.createTypedArrayList(TemplateEffectNode.CREATOR);
    }

    public static final Creator<TemplateEffectSegment> CREATOR = new Creator<TemplateEffectSegment>() {
        @Override
        public TemplateEffectSegment createFromParcel(Parcel in) {
            return new TemplateEffectSegment(in);
        }

        @Override
        public TemplateEffectSegment[] newArray(int size) {
            return new TemplateEffectSegment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(timeRange, i);
        parcel.writeTypedList(nodes);
    }

    @Override
    public TemplateEffectSegment clone() {
        TemplateEffectSegment target = new TemplateEffectSegment();
        target.timeRange = (timeRange == null) ? null : timeRange.clone();
        // The clone always gets a non-null list, even when the source has no list. Null entries
        // are skipped, so a source list [a, null] clones to a one-element list [copy of a].
        target.nodes = new ArrayList<>();

        //Clone subNodes
        if (nodes != null && nodes.size() > 0) {
            for (TemplateEffectNode it : nodes) {
                if (it != null) {
                    target.nodes.add(it.clone());
                }
            }
        }
        return target;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                result = false;
            } else {
                TemplateEffectSegment effectSegment = (TemplateEffectSegment)obj;
                if (!Objects.equals(timeRange, effectSegment.timeRange) || !Objects
                        .equals(nodes, effectSegment.nodes)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timeRange, nodes);
    }

    @Override
    public String toString() {
        return "TemplateEffectSegment{" + "timeRange=" + timeRange + ", nodes=" + nodes + '}';
    }
}
