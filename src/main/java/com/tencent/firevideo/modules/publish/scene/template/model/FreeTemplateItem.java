/*
 * Template slot for a free-form edit that holds at most one user video clip and a volume, which
 * defaults to 1.0. Whether it is edited, its path and its duration queries are read from that
 * clip, giving false, an empty string or 0 when no clip is present. It has no sample video or
 * speed ranges. Conversion to videocore clips yields zero or one VideoClip, and the no-pool
 * overload also trims the stored time range to the real clip length. Parceling writes the base
 * fields, then the clip, then the volume, and the Parcel constructor must read them in that order.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import java.util.Objects;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.firevideo.library.media.extractor.ExtractorPool;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;

import java.util.List;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.VideoClip;

public class FreeTemplateItem extends TemplateItem {

    public static final Parcelable.Creator<FreeTemplateItem> CREATOR = new Parcelable.Creator<FreeTemplateItem>() {
        @Override
        public FreeTemplateItem createFromParcel(Parcel source) {
            return new FreeTemplateItem(source);
        }

        @Override
        public FreeTemplateItem[] newArray(int size) {
            return new FreeTemplateItem[size];
        }
    };

    /**
     * This stays null until a clip is set. edited and videoPath also treat a clip with an empty
     * localPath as absent.
     */
    public TemplateVideoClip mVideoClip = null;
    public float mVolume = 1.0f;

    public FreeTemplateItem() {
        super(-1, -1, true, -1, -1);
    }

    public FreeTemplateItem(int itemId, int index, boolean editable) {
        super(itemId, index, editable, -1, -1);
    }


    public FreeTemplateItem(Parcel source) {
        super(source);
        mVideoClip = source.readParcelable(TemplateVideoClip.class.getClassLoader());
        mVolume = source.readFloat();
    }

    @Override
    public boolean edited() {
        return mVideoClip != null && !TextUtils.isEmpty(mVideoClip.localPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mVideoClip, flags);
        dest.writeFloat(this.mVolume);
    }

    @Override
    public String videoPath() {
        return (mVideoClip != null && !TextUtils.isEmpty(mVideoClip.localPath)) ? mVideoClip.localPath : "";
    }

    @Override
    public TemplateSampleVideo sampleVideo() {
        return null;
    }

    @Override
    public List<TemplateSpeedRange> speedRanges() {
        return null;
    }

    /**
     * The clip's time range is used only when it is positive, so a missing clip, a missing range,
     * or a zero or negative duration all give 0. For example, 3000 gives 3000 and -1 gives 0.
     */
    @Override
    public long durationMs() {
        if (mVideoClip != null && mVideoClip.timeRange != null && mVideoClip.timeRange.duration > 0) {
            return mVideoClip.timeRange.duration;
        }
        return 0;
    }

    @Override
    public TemplateVideoClip videoClip() {
        return mVideoClip;
    }

    @Override
    public void setVideoClip(TemplateVideoClip clip) {
        mVideoClip = clip;
    }

    @Override
    public long originalDurationMs() {
        if (mVideoClip != null && mVideoClip.timeRange != null && mVideoClip.timeRange.duration > 0) {
            return mVideoClip.timeRange.duration;
        }
        return 0;
    }

    /**
     * Source, original and item durations all resolve to the same time-range value here.
     */
    @Override
    public long sourceDurationMs() {
        return originalDurationMs();
    }

    @Override
    public long getItemDuration() {
        return sourceDurationMs();
    }

    @Override
    public void update(ITemplateItem item) {
        // Null and other item classes are ignored entirely, volume included. The incoming item is
        // cloned first, so whatever the clip update copies comes from a private copy rather than
        // from the source item.
        if (item != null && (item instanceof FreeTemplateItem)) {
            FreeTemplateItem newItem = (FreeTemplateItem) item.clone();
            // There are three cases: create a clip and fill it, update the existing clip in place,
            // or drop it when the source has none. If both are null, nothing changes.
            if (mVideoClip == null && newItem.videoClip() != null) {
                mVideoClip = new TemplateVideoClip();
                mVideoClip.update(newItem.videoClip());
            } else if (mVideoClip != null && newItem.videoClip() != null) {
                mVideoClip.update(newItem.videoClip());
            } else if (mVideoClip != null && newItem.videoClip() == null) {
                mVideoClip = null;
            }

            mVolume = newItem.mVolume;
        }
    }

    @Override
    public VideoClip[] convertVideoClip() {
        final VideoClip[] videoClipArray;
        if (mVideoClip != null && !TextUtils.isEmpty(mVideoClip.localPath)) {
            VideoClip videoClip;
            if (mVideoClip != null && !TextUtils.isEmpty(mVideoClip.localPath)) {
                videoClip = mVideoClip.convertVideoClip();
                if (videoClip != null) {
                    // As a side effect, the stored duration is shortened to the converted clip's
                    // durationMs when that is smaller. For example, a range of 5000 with a 4200 ms
                    // clip becomes 4200, while 3000 stays 3000.
                    mVideoClip.timeRange.duration = Math.min(mVideoClip.timeRange.duration, videoClip.durationMs);
                    videoClipArray = new VideoClip[1];
                    videoClipArray[0] = videoClip;
                } else {
                    videoClipArray = new VideoClip[0];
                }
            } else {
                videoClipArray = new VideoClip[0];
            }
        } else {
            videoClipArray = new VideoClip[0];
        }
        return videoClipArray;
    }

    @Override
    public AudioClip[] convertAudioClip() {
        return new AudioClip[0];
    }

    @Override
    public VideoClip[] convertVideoClip(ExtractorPool videoExtractorPool, ExtractorPool audioExtractorPool) {
        VideoClip[] videoClipArray;
        if (mVideoClip != null && !TextUtils.isEmpty(mVideoClip.localPath)) {
            videoClipArray = new VideoClip[1];
            // Unlike the no-argument overload, the converted clip goes into the array without a
            // null check, and the stored time range is not trimmed.
            videoClipArray[0] = mVideoClip.convertVideoClip(videoExtractorPool, audioExtractorPool);
        } else {
            videoClipArray = new VideoClip[0];
        }
        return videoClipArray;
    }

    /**
     * 深度拷贝
     *
     * @return ITemplateItem
     */
    @Override
    public ITemplateItem clone() {
        FreeTemplateItem clone = new FreeTemplateItem();

        // Base fields are copied one by one, and the clip is deep-copied through its own clone, so
        // editing the copy's clip leaves this one alone.
        clone.mItemId = this.mItemId;
        clone.mItemIndex = this.mItemIndex;
        clone.mItemType = this.mItemType;
        clone.mEditable = this.mEditable;
        clone.mItemDurationType = this.mItemDurationType;
        clone.mItemDuration = this.mItemDuration;

        clone.mVideoClip = this.mVideoClip != null ? this.mVideoClip.clone() : null;

        clone.mVolume = this.mVolume;

        return clone;
    }

    @Override
    public String toString() {
        return "FreeTemplateItem{" +
                super.toString() +
                "mVideoClip=" + mVideoClip +
                ", mVolume=" + mVolume +
                "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FreeTemplateItem)) {
            return false;
        }
        final FreeTemplateItem other = (FreeTemplateItem) obj;
        // Float.compare makes NaN volumes equal to each other and tells 0.0 apart from -0.0.
        return super.equals(obj) && Objects.equals(mVideoClip, other.mVideoClip) && Float.compare(mVolume, other.mVolume) == 0;
    }

    @Override
    public int hashCode() {
        // The hash is built only from the clip and the volume. Items that are equal under equals
        // always agree on both, so they share a hash.
        return Objects.hash(mVideoClip, mVolume);
    }
}
