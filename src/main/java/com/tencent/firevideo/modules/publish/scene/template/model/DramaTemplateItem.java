/*
 * Template item that pairs an optional sample video and an optional user clip with speed ranges
 * and a volume, and turns them into video-core clips through TemplateUtils. Durations come from
 * those clips or from the sample file. They are memoized in a per-instance map keyed by the
 * current toString() text, so changing any printed field leads to a fresh computation. The Parcel
 * constructor, writeToParcel, clone and update each handle the same four fields and must be
 * changed together. The item never yields audio clips.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import java.util.Objects;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.firevideo.library.media.extractor.ExtractorPool;
import com.tencent.firevideo.library.media.extractor.MediaInfoParser;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.VideoClip;

public class DramaTemplateItem extends TemplateItem {

    public static final Parcelable.Creator<DramaTemplateItem> CREATOR = new Parcelable.Creator<DramaTemplateItem>() {
        @Override
        public DramaTemplateItem createFromParcel(Parcel source) {
            return new DramaTemplateItem(source);
        }

        @Override
        public DramaTemplateItem[] newArray(int size) {
            return new DramaTemplateItem[size];
        }
    };

    public TemplateSampleVideo mSampleVideo;
    public TemplateVideoClip mVideoClip;
    public List<TemplateSpeedRange> mSpeedRanges;
    public float mVolume;

    // Cache of computed durations, keyed by toString() plus a suffix
    private HashMap<String, Long> itemDurations = new HashMap<>();

    public DramaTemplateItem() {
        // Id and index -1, not editable, then 1 and 0 as the last two base arguments, matching the
        // other constructor. Speed ranges start empty and volume starts at 1.0.
        super(-1, -1, false, 1, 0);
        mSpeedRanges = new ArrayList<>();
        mVolume = 1.0f;
    }

    public DramaTemplateItem(int itemId, int itemIndex, boolean editable) {
        super(itemId, itemIndex, editable, 1, 0);
        mSpeedRanges = new ArrayList<>();
        mVolume = 1.0f;
    }

    public DramaTemplateItem(Parcel in) {
        super(in);
        mSampleVideo = in.readParcelable(TemplateSampleVideo.class.getClassLoader());
        mVideoClip = in.readParcelable(TemplateVideoClip.class.getClassLoader());
        // Reads in writeToParcel's order: base fields, sample video, clip, a flag byte, then
        // volume. The flag is 1 only when a non-empty list follows, so a null or empty list comes
        // back as an empty list.
        if (in.readByte() == 1) {
            mSpeedRanges = in.readArrayList(TemplateSpeedRange.class.getClassLoader());
        }
        if (mSpeedRanges == null) {
            mSpeedRanges = new ArrayList<>();
        }
        mVolume = in.readFloat();
    }

    @Override
    public TemplateSampleVideo sampleVideo() {
        return mSampleVideo;
    }

    public void sampleVideo(TemplateSampleVideo sampleVideo) {
        mSampleVideo = sampleVideo;
    }

    @Override
    public TemplateVideoClip videoClip() {
        return mVideoClip;
    }

    @Override
    public void setVideoClip(TemplateVideoClip videoClip) {
        mVideoClip = videoClip;
    }

    @Override
    public List<TemplateSpeedRange> speedRanges() {
        return mSpeedRanges;
    }

    @Override
    public boolean edited() {
        // Counts as edited only once the clip has a non-empty local path; a sample video alone
        // never does.
        return null != mVideoClip && !TextUtils.isEmpty(mVideoClip.localPath);
    }

    @Override
    public String videoPath() {
        // Prefers the clip's path over the sample's, and returns an empty string rather than null
        // when neither is set.
        if (null != mVideoClip && !TextUtils.isEmpty(mVideoClip.localPath)) {
            return mVideoClip.localPath;
        } else if (null != mSampleVideo && !TextUtils.isEmpty(mSampleVideo.localVideoPath())) {
            return mSampleVideo.localVideoPath();
        }

        return "";
    }


    @Override
    public long durationMs() {
        // The key embeds toString(), which includes sample video, clip, speed ranges and volume.
        // Editing any of them misses the cache, and entries for earlier states stay in the map.
        String key = this.toString() + "-" + "durationMs";
        long itemDuration = 0;
        if (itemDurations.containsKey(key)) {
            itemDuration = itemDurations.get(key);
        } else {
            // Converts each non-null clip's getDuration() to milliseconds and sums them, so
            // converted values 1500 and 2000 give 3500. A null or empty array caches 0.
            VideoClip[] videoClips = convertVideoClip();
            if (videoClips != null && videoClips.length != 0) {
                for (VideoClip clip : videoClips) {
                    if (clip == null) {
                        continue;
                    }
                    long duration = TimeUtils.usToMs(clip.getDuration());
                    itemDuration += duration;
                }
                itemDurations.put(key, itemDuration);
            } else {
                itemDurations.put(key, 0L);
            }
        }
        return itemDuration;
    }

    @Override
    public long originalDurationMs() {
        // Same scheme as durationMs under its own key, but sums getOriginalDuration() instead.
        String key = this.toString() + "-" + "originalDurationMs";
        long originalDuration = 0;
        if (itemDurations.containsKey(key)) {
            originalDuration = itemDurations.get(key);
        } else {
            VideoClip[] videoClips = convertVideoClip();
            if (videoClips != null && videoClips.length != 0) {
                for (VideoClip clip : videoClips) {
                    if (clip == null) {
                        continue;
                    }
                    long duration = TimeUtils.usToMs(clip.getOriginalDuration());
                    originalDuration += duration;
                }
                itemDurations.put(key, originalDuration);
            } else {
                itemDurations.put(key, 0L);
            }
        }
        return originalDuration;
    }

    @Override
    public long sourceDurationMs() {
        // Depends only on the sample video. No sample, or an empty sample path, caches 0.
        String key = this.toString() + "-" + "sourceDurationMs";
        long sourceDuration = 0;
        if (itemDurations.containsKey(key)) {
            sourceDuration = itemDurations.get(key);
        } else if (mSampleVideo != null && !TextUtils.isEmpty(mSampleVideo.localVideoPath())) {
            sourceDuration = mSampleVideo.videoDurationMs();
            // A stored value of 0 or less means unknown, so the sample file is probed. The result
            // is written back into the sample video, which later calls then reuse without probing
            // again.
            if (sourceDuration <= 0) {
                // Duration unknown yet: read it from the media file and remember it
                sourceDuration = TimeUtils.usToMs(MediaInfoParser.parse(mSampleVideo.localVideoPath()).getDuration());
                mSampleVideo.videoDurationMs(sourceDuration);
            }
            itemDurations.put(key, sourceDuration);
        } else {
            itemDurations.put(key, 0L);
        }
        return sourceDuration;
    }

    @Override
    public long getItemDuration() {
        // Reports the sample video's length, not the edited-clip length that durationMs returns.
        return sourceDurationMs();
    }

    @Override
    public void update(ITemplateItem other) {
        if (null == other || !(other instanceof DramaTemplateItem)) {
            return;
        }

        // Returns unchanged for null or a different item type. Values are copied from a clone of
        // other, so the speed ranges added below are the clone's copies, not other's instances.
        DramaTemplateItem dramaTemplateItem = (DramaTemplateItem) other.clone();
        // Each nested object follows the same rule. Missing here but present there creates one and
        // copies into it; present on both sides updates in place; present only here sets it to
        // null.
        if (null == mSampleVideo && null != dramaTemplateItem.sampleVideo()) {
            this.mSampleVideo = new TemplateSampleVideo();
            mSampleVideo.update(dramaTemplateItem.sampleVideo());
        } else if (null != mSampleVideo && null != dramaTemplateItem.sampleVideo()) {
            mSampleVideo.update(dramaTemplateItem.sampleVideo());
        } else if (null != mSampleVideo && null == dramaTemplateItem.sampleVideo()) {
            this.mSampleVideo = null;
        }

        if (null == mVideoClip && null != dramaTemplateItem.videoClip()) {
            this.mVideoClip = new TemplateVideoClip();
            mVideoClip.update(dramaTemplateItem.videoClip());
        } else if (null != mVideoClip && null != dramaTemplateItem.videoClip()) {
            mVideoClip.update(dramaTemplateItem.videoClip());
        } else if (null != mVideoClip && null == dramaTemplateItem.videoClip()) {
            this.mVideoClip = null;
        }

        if (null == speedRanges() && null != dramaTemplateItem.speedRanges()) {
            mSpeedRanges = new ArrayList<>(dramaTemplateItem.speedRanges().size());
            mSpeedRanges.addAll(dramaTemplateItem.speedRanges());
        } else if (null != speedRanges() && null != dramaTemplateItem.speedRanges()) {
            mSpeedRanges.clear();
            mSpeedRanges.addAll(dramaTemplateItem.speedRanges());
        } else if (null != speedRanges() && null == dramaTemplateItem.speedRanges()) {
            mSpeedRanges.clear();
        }

        // Volume is always taken from other; base fields such as id, index and editability are
        // left as they are.
        mVolume = dramaTemplateItem.mVolume;
    }

    @Override
    public VideoClip[] convertVideoClip() {
        return convertVideoClip(null, null);
    }

    public VideoClip[] convertSampleVideoClip() {
        return convertSampleVideoClip(null, null);
    }

    private VideoClip[] convertSampleVideoClip(ExtractorPool generalExtractorPool, ExtractorPool pipExtractorPool) {
        // Same call as convertVideoClip but with sample video and clip in swapped argument order.
        return TemplateUtils.toVideoClips(generalExtractorPool, pipExtractorPool, mSampleVideo, mVideoClip, mSpeedRanges);
    }

    @Override
    public AudioClip[] convertAudioClip() {
        // Always empty, whatever the volume.
        return new AudioClip[0];
    }

    @Override
    public VideoClip[] convertVideoClip(ExtractorPool generalExtractorPool, ExtractorPool pipExtractorPool) {
        return TemplateUtils.toVideoClips(generalExtractorPool, pipExtractorPool, mVideoClip, mSampleVideo, mSpeedRanges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly. The flag byte lets a null or
        // empty list skip writeList.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mSampleVideo, flags);
        dest.writeParcelable(mVideoClip, flags);
        if (mSpeedRanges == null || mSpeedRanges.size() == 0) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(mSpeedRanges);
        }
        dest.writeFloat(mVolume);
    }

    @Override
    public ITemplateItem clone() {
        // Copies base fields one by one, so a field added to TemplateItem must be added here too.
        // The durations cache is not copied; the clone starts with an empty map.
        DramaTemplateItem item = new DramaTemplateItem();
        item.mItemId = this.mItemId;
        item.mItemIndex = this.mItemIndex;
        item.mItemType = this.mItemType;
        item.mEditable = this.mEditable;
        item.mItemDurationType = this.mItemDurationType;
        item.mItemDuration = this.mItemDuration;
        item.mSampleVideo = this.mSampleVideo != null ? this.mSampleVideo.clone() : null;
        item.mVideoClip = this.mVideoClip != null ? this.mVideoClip.clone() : null;

        item.mSpeedRanges = new ArrayList<>();
        // Each range is cloned and null entries are dropped, so the copy's list can be shorter
        // than the original's.
        if (null != mSpeedRanges && mSpeedRanges.size() > 0) {
            for (TemplateSpeedRange range : mSpeedRanges) {
                if (null != range) {
                    item.mSpeedRanges.add(range.clone());
                }
            }
        }
        item.mVolume = this.mVolume;

        return item;
    }

    @Override
    public String toString() {
        return "DramaTemplateItem{" +
                "" + super.toString() +
                "mSampleVideo=" + mSampleVideo +
                ", mVideoClip=" + mVideoClip +
                ", mSpeedRanges=" + mSpeedRanges +
                ", mVolume=" + mVolume +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DramaTemplateItem)) return false;

        DramaTemplateItem that = (DramaTemplateItem) o;

        // Compares base fields plus the four fields here; the cache map plays no part.
        return super.equals(o)
                && Objects.equals(mSampleVideo, that.mSampleVideo)
                && Objects.equals(mVideoClip, that.mVideoClip)
                && Objects.equals(mSpeedRanges, that.mSpeedRanges)
                && Float.compare(mVolume, that.mVolume) == 0;

    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, so equal items hash alike; base fields are
        // left out.
        return Objects.hash(mSampleVideo, mVideoClip, mSpeedRanges, mVolume);
    }


}
