/*
 * Pairs a time range with a loop count, for use in a clip's loopRanges list; TemplateAudioClip
 * passes only the first entry's values into the SDK clip. It is parceled as the time range
 * followed by the int count.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 循环次数
 */
public class TemplateLoopRange implements Parcelable
{
    /**
     * 时间片段
     */
    public TemplateTimeRange timeRange; // 时间片段

    /**
     * 循环次数
     */
    public int loop; // 循环

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.timeRange, flags);
        dest.writeInt(this.loop);
    }
    public TemplateLoopRange()
    {
    }

    /**
     * Stores the given time range reference as is.
     */
    public TemplateLoopRange(TemplateTimeRange templateTimeRange, int mloop)
    {
        this.timeRange = templateTimeRange;
        this.loop = mloop;
    }

    protected TemplateLoopRange(Parcel in) {
        this.timeRange = in.readParcelable(TemplateTimeRange.class.getClassLoader());
        this.loop = in.readInt();
    }

    public static final Creator<TemplateLoopRange> CREATOR = new Creator<TemplateLoopRange>() {
        @Override
        public TemplateLoopRange createFromParcel(Parcel source) {
            return new TemplateLoopRange(source);
        }

        @Override
        public TemplateLoopRange[] newArray(int size) {
            return new TemplateLoopRange[size];
        }
    };
    /**
     * Two ranges match when their loop counts are equal and their time ranges are both null or
     * equal by TemplateTimeRange.equals.
     */
    public boolean equals(TemplateLoopRange object){
        if (object == this){
            return true;
        }
        if (object == null){
            return false;
        }
        if (!(object instanceof TemplateLoopRange)){
            return false;
        }
        if (object.timeRange != null){
            if (!object.timeRange.equals(this.timeRange) || object.loop != this.loop){
                return false;
            }
        }else {
            if (this.timeRange != null || object.loop != this.loop){
                return false;
            }
        }
        return true;
    }
    @Override
    public TemplateLoopRange clone()
    {
        // The copy holds the same TemplateTimeRange reference, so loop ranges copied through
        // TemplateAudioClip.clone share their time ranges with the source.
        return new TemplateLoopRange(timeRange,loop);
    }

    @Override
    public String toString()
    {
        return "TemplateLoopRange{" +
                "timeRange=" + (timeRange == null ? null : timeRange.toString()) +
                ", loop=" + loop +
                '}';
    }
}
