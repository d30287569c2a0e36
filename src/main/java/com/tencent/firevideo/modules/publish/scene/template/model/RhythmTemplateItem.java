/*
 * Template slot for rhythm editing that pairs a sample video with an optional user clip, a list of
 * speed ranges and a volume defaulting to 0. Conversion to videocore clips is delegated to
 * TemplateUtils with those three inputs, and the playback durations are summed from that
 * conversion. The source duration comes from the sample video and is read from the file when none
 * is recorded. Computed durations are memoised per instance in a map keyed by toString plus the
 * query name. Parceling writes the base fields, the sample, the clip, a presence byte with the
 * ranges, then the volume, and the Parcel constructor reads them back in that order.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import java.util.Objects;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.library.media.extractor.ExtractorPool;
import com.tencent.firevideo.library.media.extractor.MediaInfoParser;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.VideoClip;

public class RhythmTemplateItem extends TemplateItem {

    public static final Parcelable.Creator<RhythmTemplateItem> CREATOR = new Parcelable.Creator<RhythmTemplateItem>() {
        @Override
        public RhythmTemplateItem createFromParcel(Parcel source) {
            return new RhythmTemplateItem(source);
        }

        @Override
        public RhythmTemplateItem[] newArray(int size) {
            return new RhythmTemplateItem[size];
        }
    };

    public TemplateSampleVideo mSampleVideo = null;
    public TemplateVideoClip mVideoClip = null;
    /**
     * The constructors, clone and parcel reading keep this list non-null, and update refills it in
     * place when it exists.
     */
    public List<TemplateSpeedRange> mSpeedRanges = new ArrayList<TemplateSpeedRange>();
    public float mVolume = 0f;

    /**
     * This is the cache of computed durations. It is neither parceled nor copied by clone, so a
     * parceled or cloned item recomputes its durations on the first query.
     */
    private HashMap<String, Long> itemDurations = new HashMap<>();

    public RhythmTemplateItem() {
        super(-1, -1, false, 0, 1);
    }

    public RhythmTemplateItem(int itemId, int index, boolean editable) {
        super(itemId, index, editable, 0, 1);
    }

    public RhythmTemplateItem(Parcel source) {
        super(source);
        mSampleVideo = source.readParcelable(TemplateSampleVideo.class.getClassLoader());
        mVideoClip = source.readParcelable(TemplateVideoClip.class.getClassLoader());
        // The list is read only when writeToParcel set the presence byte to 1; otherwise the
        // default list is kept.
        if (source.readByte() == 1) {
            mSpeedRanges = source.readArrayList(TemplateSpeedRange.class.getClassLoader());
        }
        if (mSpeedRanges == null) {
            mSpeedRanges = new ArrayList<TemplateSpeedRange>();
        }
        mVolume = source.readFloat();
    }

    @Override
    public boolean edited() {
        return mVideoClip != null && !TextUtils.isEmpty(mVideoClip.localPath);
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
    public void setVideoClip(TemplateVideoClip clip) {
        mVideoClip = clip;
    }

    @Override
    public List<TemplateSpeedRange> speedRanges() {
        return mSpeedRanges;
    }

    @Override
    public String videoPath() {
        // The user clip's path comes first, then the sample video's path, with an empty string as
        // the fallback.
        return (mVideoClip != null && !TextUtils.isEmpty(mVideoClip.localPath)) ? mVideoClip.localPath :
                (mSampleVideo != null && !TextUtils.isEmpty(mSampleVideo.localVideoPath()) ? mSampleVideo.localVideoPath() :
                        "");
    }

    @Override
    public long durationMs() {
        long durationMs = 0;
        // The key embeds toString, which lists the sample, clip, speed ranges and volume. Changing
        // any of them gives a different key and a fresh computation.
        String key = toString() + "-" + "durationMs";
        if (itemDurations.containsKey(key)) {
            durationMs = itemDurations.get(key);
        } else {
            // The durations of all converted clips are summed, skipping nulls; for example, pieces
            // of 1500 ms and 2000 ms give 3500. When conversion returns nothing, 0 is cached so
            // later calls skip the conversion.
            VideoClip[] clips = convertVideoClip();
            if (clips != null && clips.length != 0) {
                for (VideoClip clip : clips) {
                    if (clip != null) {
                        durationMs += TimeUtils.usToMs(clip.getDuration());
                    }
                }
                itemDurations.put(key, durationMs);
            } else {
                itemDurations.put(key, 0L);
            }
        }
        return durationMs;
    }

    @Override
    public long originalDurationMs() {
        long durationMs = 0;
        String key = toString() + "-" + "originalDurationMs";
        if (itemDurations.containsKey(key)) {
            durationMs = itemDurations.get(key);
        } else {
            VideoClip[] clips = convertVideoClip();
            if (clips != null && clips.length != 0) {
                for (VideoClip clip : clips) {
                    if (clip != null) {
                        // This follows the same scheme as durationMs but sums each clip's
                        // getOriginalDuration under its own key.
                        durationMs += TimeUtils.usToMs(clip.getOriginalDuration());
                    }
                }
                itemDurations.put(key, durationMs);
            } else {
                itemDurations.put(key, 0L);
            }
        }
        return durationMs;
    }

    @Override
    public long sourceDurationMs() {
        long durationMs = 0;
        String key = toString() + "-" + "sourceDurationMs";
        if (itemDurations.containsKey(key)) {
            durationMs = itemDurations.get(key);
        } else if (mSampleVideo != null && !TextUtils.isEmpty(mSampleVideo.localVideoPath())) {
            durationMs = mSampleVideo.videoDurationMs();
            if (durationMs <= 0) {
                // 没有记录时长时从视频文件读取
                MediaInfoParser infoParser = MediaInfoParser.parse(mSampleVideo.localVideoPath());
                durationMs = TimeUtils.usToMs(infoParser.getDuration());
                // The parsed length is written back into the sample video, so later reads of it
                // carry the value instead of parsing the file again.
                mSampleVideo.videoDurationMs(durationMs);
            }
            itemDurations.put(key, durationMs);
        } else {
            itemDurations.put(key, 0L);
        }
        return durationMs;
    }

    @Override
    public long getItemDuration() {
        return sourceDurationMs();
    }

    @Override
    public void update(ITemplateItem item) {
        if (item != null && (item instanceof RhythmTemplateItem)) {
            // Null and non-rhythm items are ignored. The source is cloned first, so the speed
            // ranges added below are the clone's own copies and are not shared with the source
            // item.
            RhythmTemplateItem newItem = (RhythmTemplateItem) item.clone();
            // The sample, the clip and the speed ranges each follow the same three cases: create
            // and fill, update or refill in place, or clear when the source has none. Nothing
            // changes when both sides are empty.
            if (mSampleVideo == null && newItem.sampleVideo() != null) {
                mSampleVideo = new TemplateSampleVideo();
                mSampleVideo.update(newItem.sampleVideo());
            } else if (mSampleVideo != null && newItem.sampleVideo() != null) {
                mSampleVideo.update(newItem.sampleVideo());
            } else if (mSampleVideo != null && newItem.sampleVideo() == null) {
                mSampleVideo = null;
            }

            if (mVideoClip == null && newItem.videoClip() != null) {
                mVideoClip = new TemplateVideoClip();
                mVideoClip.update(newItem.videoClip());
            } else if (mVideoClip != null && newItem.videoClip() != null) {
                mVideoClip.update(newItem.videoClip());
            } else if (mVideoClip != null && newItem.videoClip() == null) {
                mVideoClip = null;
            }

            if (speedRanges() == null && newItem.speedRanges() != null) {
                // This branch is only reached when the field is null; the new list is sized to the
                // incoming one.
                mSpeedRanges = new ArrayList<TemplateSpeedRange>(newItem.speedRanges().size());
                mSpeedRanges.addAll(newItem.speedRanges());
            } else if (speedRanges() != null && newItem.speedRanges() != null) {
                mSpeedRanges.clear();
                mSpeedRanges.addAll(newItem.speedRanges());
            } else if (speedRanges() != null && newItem.speedRanges() == null) {
                mSpeedRanges.clear();
            }

            mVolume = newItem.mVolume;
        }
    }

    @Override
    public VideoClip[] convertVideoClip() {
        // This delegates with null pools, and durationMs and originalDurationMs go through this
        // path.
        return convertVideoClip(null, null);
    }

    @Override
    public AudioClip[] convertAudioClip() {
        return new AudioClip[0];
    }

    @Override
    public VideoClip[] convertVideoClip(ExtractorPool videoExtractorPool, ExtractorPool audioExtractorPool) {
        return TemplateUtils.convertVideoClip(videoExtractorPool, audioExtractorPool,
                mVideoClip, mSampleVideo, mSpeedRanges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mSampleVideo, flags);
        dest.writeParcelable(this.mVideoClip, flags);
        // Null and empty lists are both written as flag 0 with no list, which the Parcel
        // constructor reads back as an empty list. The order of these writes must match the reads
        // there.
        if (mSpeedRanges == null || mSpeedRanges.size() == 0) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(mSpeedRanges);
        }
        dest.writeFloat(mVolume);
    }

    /**
     * The sample video is passed to TemplateUtils as the primary input, the reverse of
     * convertVideoClip's argument order, with null pools.
     */
    public VideoClip[] convertSampleVideoClip() {
        return convertSampleVideoClip(null, null);
    }

    private VideoClip[] convertSampleVideoClip(ExtractorPool videoExtractorPool, ExtractorPool audioExtractorPool) {
        return TemplateUtils.convertSampleVideoClip(videoExtractorPool, audioExtractorPool,
                mSampleVideo, mVideoClip, mSpeedRanges);
    }

    /**
     * 深度拷贝
     *
     * @return ITemplateItem
     */
    @Override
    public ITemplateItem clone() {
        RhythmTemplateItem clone = new RhythmTemplateItem();

        clone.mItemId = this.mItemId;
        clone.mItemIndex = this.mItemIndex;
        clone.mItemType = this.mItemType;
        clone.mEditable = this.mEditable;
        clone.mItemDurationType = this.mItemDurationType;
        clone.mItemDuration = this.mItemDuration;

        // The sample and the clip are deep-copied through their own clone. The speed ranges get a
        // fresh list with each range cloned and null entries dropped.
        clone.mSampleVideo = this.mSampleVideo != null ? this.mSampleVideo.clone() : null;

        clone.mVideoClip = this.mVideoClip != null ? this.mVideoClip.clone() : null;

        clone.mSpeedRanges = new ArrayList<>();
        if (this.mSpeedRanges != null && this.mSpeedRanges.size() > 0) {
            for (TemplateSpeedRange range : this.mSpeedRanges) {
                if (range != null) {
                    clone.mSpeedRanges.add(range.clone());
                }
            }
        }

        clone.mVolume = mVolume;

        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RhythmTemplateItem)) {
            return false;
        }
        final RhythmTemplateItem other = (RhythmTemplateItem) obj;
        // Speed ranges are compared as lists, so both order and element equality matter. The
        // volume uses Float.compare, which treats NaN as equal to NaN.
        return super.equals(obj) && Objects.equals(mSampleVideo, other.mSampleVideo)
                && Objects.equals(mVideoClip, other.mVideoClip)
                && Objects.equals(mSpeedRanges, other.mSpeedRanges)
                && Float.compare(mVolume, other.mVolume) == 0;
    }

    @Override
    public int hashCode() {
        // The hash leaves out the base fields and the duration cache. Items that are equal under
        // equals agree on all four inputs, so they share a hash.
        return Objects.hash(mSampleVideo, mVideoClip, mSpeedRanges, mVolume);
    }

    @Override
    public String toString() {
        StringBuffer rangesBuffer = new StringBuffer();
        if (mSpeedRanges != null && mSpeedRanges.size() > 0) {
            // The loop runs over a snapshot copy of the ranges and writes each non-null range on
            // its own line. The resulting string is also what the durations are cached by.
            final List<TemplateSpeedRange> ranges = new ArrayList<>(mSpeedRanges);
            for (TemplateSpeedRange range : ranges) {
                if (range != null) {
                    rangesBuffer.append("TemplateSpeedRange: " + range.toString() + "\n");
                }
            }
        }
        return "RhythmTemplateItem{" +
                super.toString() +
                "mSampleVideo=" + mSampleVideo +
                ", mVideoClip=" + mVideoClip +
                ", mSpeedRanges=" + rangesBuffer +
                ", mVolume=" + mVolume +
                "}";
    }
}
