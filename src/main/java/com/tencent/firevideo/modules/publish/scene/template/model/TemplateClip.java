/*
 * Base clip model holding a type, a local path, a volume, one time range and lists of loop and
 * speed ranges, all public and reached through plain accessors. writeToParcel and the Parcel
 * constructor must keep the same order: int, string, float, parcelable time range, then two typed
 * lists. clone here is shallow, so the copy shares the range object and both lists. equals and
 * hashCode both use all six fields.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import java.util.Objects;
import android.os.Parcel;
import android.os.Parcelable;


import java.util.List;

/**
 * 模板片段（Clip）
 */
public class TemplateClip implements Parcelable, Cloneable
{
    /**
     * 类型
     */
    public int type; // 类型

    /**
     * 本地路径
     */
    public String localPath; // 本地路径

    /**
     * 音量
     */
    public float volume; // 音量

    /**
     * 时间规划
     */
    public TemplateTimeRange timeRange;

    /**
     * 循环次数
     */
    public List<TemplateLoopRange> loopRanges;

    /**
     * 速率
     */
    public List<TemplateSpeedRange> speedRanges;

    /**
     * Leaves references null and numbers at zero; subclasses set their own defaults.
     */
    public TemplateClip() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public TemplateTimeRange getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(TemplateTimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public List<TemplateLoopRange> getLoopRanges() {
        return loopRanges;
    }

    public void setLoopRanges(List<TemplateLoopRange> loopRanges) {
        this.loopRanges = loopRanges;
    }

    public List<TemplateSpeedRange> getSpeedRanges() {
        return speedRanges;
    }

    public void setSpeedRanges(List<TemplateSpeedRange> speedRanges) {
        this.speedRanges = speedRanges;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order has to stay in step with the reads in the Parcel constructor, or every
        // field after a mismatch is read wrongly.
        dest.writeInt(this.type);
        dest.writeString(this.localPath);
        dest.writeFloat(this.volume);
        dest.writeParcelable(this.timeRange, flags);
        dest.writeTypedList(this.loopRanges);
        dest.writeTypedList(this.speedRanges);
    }
    protected TemplateClip(Parcel in) {
        this.type = in.readInt();
        this.localPath = in.readString();
        this.volume = in.readFloat();
        // writeParcelable records the class, so a class loader is passed to rebuild the time
        // range.
        this.timeRange = in.readParcelable(TemplateTimeRange.class.getClassLoader());
        // Lists written as null come back as null.
        this.loopRanges = in.createTypedArrayList(TemplateLoopRange.CREATOR);
        this.speedRanges = in.createTypedArrayList(TemplateSpeedRange.CREATOR);
    }

    public static final Creator<TemplateClip> CREATOR = new Creator<TemplateClip>() {
        @Override
        public TemplateClip createFromParcel(Parcel source) {
            return new TemplateClip(source);
        }

        @Override
        public TemplateClip[] newArray(int size) {
            return new TemplateClip[size];
        }
    };

    @Override
    public TemplateClip clone()
    {
        // The time range and the lists are shared with the copy, not duplicated, so editing one of
        // them through the copy also changes this clip.
        TemplateClip templateClip = new TemplateClip();
        templateClip.type = this.type;
        templateClip.localPath = this.localPath;
        templateClip.volume = this.volume;
        templateClip.timeRange = this.timeRange;
        templateClip.loopRanges = this.loopRanges;
        templateClip.speedRanges = this.speedRanges;
        return templateClip;
    }

    @Override
    public String toString()
    {
        StringBuffer tempBuffer1 = new StringBuffer();
        // Null entries are skipped, and each entry is followed by a newline.
        if (this.loopRanges != null && this.loopRanges.size() > 0)
        {
            for (TemplateLoopRange clip:loopRanges)
            {
                if (clip != null)
                {
                    tempBuffer1.append("TemplateLoopRange: "+clip.toString() + "\n");
                }
            }
        }
        StringBuffer tempBuffer2 = new StringBuffer();
        if (this.speedRanges != null && this.speedRanges.size() > 0)
        {
            for (TemplateSpeedRange clip:speedRanges)
            {
                if (clip != null)
                {
                    tempBuffer2.append("TemplateSpeedRange: "+clip.toString() + "\n");
                }
            }
        }
        // The range lists are printed from the buffers, so a null list and an empty list both
        // print as nothing.
        return "TemplateClip{" +
                "type=" + type +
                ", localPath=" + localPath +
                ", volume=" + volume +
                ", timeRange=" + (timeRange == null ? null : timeRange.toString()) +
                ", loopRanges=" + tempBuffer1.toString() +
                ", speedRanges=" + tempBuffer2.toString() +
                '}';
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TemplateClip)) {
            return false;
        }

        TemplateClip that = (TemplateClip) o;

        // Float.compare counts NaN as equal to NaN and counts 0.0 and -0.0 as different volumes.
        return type == that.type
                && Float.compare(that.volume, volume) == 0
                && Objects.equals(localPath, that.localPath)
                && Objects.equals(timeRange, that.timeRange)
                && Objects.equals(loopRanges, that.loopRanges)
                && Objects.equals(speedRanges, that.speedRanges);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal clips hash alike.
        return Objects.hash(type, localPath, volume, timeRange, loopRanges, speedRanges);
    }
}
