/*
 * Models a template slot that can hold a sample video, a user-chosen video clip and audio clip, a
 * list of speed ranges and a volume. Duration, path, cover and clip conversion all read these
 * fields in the same order: the speed ranges first, then the user's clip, then the sample video.
 * When speed ranges are set, conversion cuts the source into one segment per range. The state
 * moves between copies through Gson field names, a Parcel, update and clone. The parcel write and
 * read must keep the same field order.
 */
package com.tencent.firevideo.publish.template.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.firevideo.library.media.extractor.AssetExtractorFactory;
import com.tencent.firevideo.library.media.extractor.MediaInfoHelper;
import com.tencent.firevideo.library.media.TimeUtils;
import com.tencent.firevideo.publish.template.api.ITemplateItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.data.Point;
import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.edit.AssetExtractor;
import tv.fenvavex.videocore.VideoClip;

public class TemplateItemCustomClip extends TemplateItem {

    @SerializedName("sample_video")
    private TemplateSampleVideo mSampleVideo = null;

    @SerializedName("video_clip")
    private TemplateItemClipVideo mClipVideo = null;

    @SerializedName("audio_clip")
    private TemplateItemClipAudio mClipAudio = null;

    @SerializedName("speed_ranges")
    private List<TemplateSpeedRange> mSpeedRanges = new ArrayList<>();

    @SerializedName("volume")
    private float mVolume = 1.0f;

    public TemplateItemCustomClip(int itemId, int itemIndex) {
        // The last argument is 1, which is the same number TemplateItemSerializer reads from
        // "type" to choose this class.
        super(itemId, itemIndex, true, 1);
    }

    public TemplateItemCustomClip() {
        // The id and index are -1 until set; clone and the parcel creator start from here and then
        // assign both.
        super(-1, -1, true, 1);
    }

    public TemplateSampleVideo sampleVideo() {
        return mSampleVideo;
    }

    public TemplateItemClipVideo clipVideo() {
        return mClipVideo;
    }

    public TemplateItemClipAudio clipAudio() {
        return mClipAudio;
    }

    public List<TemplateSpeedRange> speedRanges() {
        return mSpeedRanges;
    }

    public float volume(){
        return mVolume;
    }

    public void sampleVideo(TemplateSampleVideo sampleVideo) {
        mSampleVideo = sampleVideo;
    }

    public void clipVideo(TemplateItemClipVideo clipVideo) {
        mClipVideo = clipVideo;
    }

    public void clipAudio(TemplateItemClipAudio clipAudio) {
        mClipAudio = clipAudio;
    }

    /**
     * The caller's elements are copied into this item's own list, so later changes to the caller's
     * list do not reach this item. A null or empty argument leaves the list empty.
     */
    public void speedRanges(List<TemplateSpeedRange> speedRanges) {
        if (speedRanges == null || speedRanges.isEmpty()) {
            mSpeedRanges.clear();
        } else {
            mSpeedRanges.clear();
            mSpeedRanges.addAll(speedRanges);
        }
    }

    public void volume(float volume){
        mVolume = volume;
    }

    @Override
    public boolean edited() {
        // Only user content counts as an edit; a slot with just a sample video reports false.
        return mClipVideo != null || mClipAudio != null;
    }

    @Override
    public String coverPath() {
        // The user's clip cover wins, then the sample cover. The result is "" rather than null
        // when neither has a non-empty path.
        if (mClipVideo != null && !TextUtils.isEmpty(mClipVideo.localCoverPath())) {
            return mClipVideo.localCoverPath();
        } else if (mSampleVideo != null && !TextUtils.isEmpty(mSampleVideo.localCoverPath())) {
            return mSampleVideo.localCoverPath();
        } else {
            return "";
        }
    }

    @Override
    public String videoPath() {
        // The path is chosen in the same order as the cover: the user clip's local path, then the
        // sample video's path, otherwise "".
        if (mClipVideo != null && !TextUtils.isEmpty(mClipVideo.localPath())) {
            return mClipVideo.localPath();
        } else if (mSampleVideo != null && !TextUtils.isEmpty(mSampleVideo.localVideoPath())) {
            return mSampleVideo.localVideoPath();
        } else {
            return "";
        }
    }

    @Override
    public long durationMs() {
        // Speed ranges win even when a user clip exists: each range adds its length divided by its
        // speed. For example, ranges of 2000 ms at speed 2 and 1000 ms at speed 1 give 1000 + 1000
        // = 2000. Otherwise the clip's duration is used if it is positive, then the sample video's
        // duration, and 0 if none of these apply.
        long durationMs = 0;
        if (mSpeedRanges != null && !mSpeedRanges.isEmpty()) {
            for (TemplateSpeedRange speedRange : mSpeedRanges) {
                durationMs += speedRange.durationMs / speedRange.speed;
            }
        } else if (mClipVideo != null && mClipVideo.durationMs() > 0) {
            durationMs = mClipVideo.durationMs();
        } else if (mSampleVideo != null && !TextUtils.isEmpty(mSampleVideo.localVideoPath())) {
            long videoDurationMs = mSampleVideo.videoDurationMs();
            if (videoDurationMs <= 0) {
                // 判断如果是未初始化过的选择视频，则储存微秒时间，毫秒取整
                videoDurationMs = TimeUtils.usToMs(MediaInfoHelper.getMediaInfo(mSampleVideo.localVideoPath()).durationUs());
                // The probed value is cached on the sample video so later calls skip reading the
                // file. If the probe yields 0 or less, the next call probes again.
                mSampleVideo.videoDurationMs(videoDurationMs);
            }
            durationMs = videoDurationMs;
        }
        return durationMs;
    }

    @Override
    public long originalDurationMs() {
        // This follows the same order as durationMs but sums the raw range lengths without
        // dividing by speed. The same ranges, 2000 ms at speed 2 and 1000 ms at speed 1, give
        // 3000.
        long durationMs = 0;
        if (mSpeedRanges != null && !mSpeedRanges.isEmpty()) {
            for (TemplateSpeedRange speedRange : mSpeedRanges) {
                durationMs += speedRange.durationMs;
            }
        } else if (mClipVideo != null && mClipVideo.durationMs() > 0) {
            durationMs = mClipVideo.durationMs();
        } else if (mSampleVideo != null && !TextUtils.isEmpty(mSampleVideo.localVideoPath())) {
            long videoDurationMs = mSampleVideo.videoDurationMs();
            if (videoDurationMs <= 0) {
                // 判断如果是未初始化过的选择视频，则储存微秒时间，毫秒取整
                videoDurationMs = TimeUtils.usToMs(MediaInfoHelper.getMediaInfo(mSampleVideo.localVideoPath()).durationUs());
                mSampleVideo.videoDurationMs(videoDurationMs);
            }
            durationMs = videoDurationMs;
        }
        return durationMs;
    }

    @Override
    public void update(ITemplateItem clip) {
        // Items of any other class, and null, leave this item unchanged. The id and index are
        // never taken from the other item.
        if (clip == null || !(clip instanceof TemplateItemCustomClip)) {
            return;
        }
        TemplateItemCustomClip item = (TemplateItemCustomClip) clip;

        // In each of the three branches a missing local object is created and filled through
        // update, so it does not hold the other item's reference. A field that is null on both
        // sides stays null.
        if (mSampleVideo == null && item.sampleVideo() != null) {
            mSampleVideo = new TemplateSampleVideo();
            mSampleVideo.update(item.sampleVideo());
        } else if (mSampleVideo != null && item.sampleVideo() != null) {
            mSampleVideo.update(item.sampleVideo());
        } else if (mSampleVideo != null && item.sampleVideo() == null) {
            mSampleVideo = null;
        }

        if (mClipVideo == null && item.clipVideo() != null) {
            mClipVideo = new TemplateItemClipVideo();
            mClipVideo.update(item.clipVideo());
        } else if (mClipVideo != null && item.clipVideo() != null) {
            mClipVideo.update(item.clipVideo());
        } else if (mClipVideo != null && item.clipVideo() == null) {
            mClipVideo = null;
        }

        if (mClipAudio == null && item.clipAudio() != null) {
            mClipAudio = new TemplateItemClipAudio();
            mClipAudio.update(item.clipAudio());
        } else if (mClipAudio != null && item.clipAudio() != null) {
            mClipAudio.update(item.clipAudio());
        } else if (mClipAudio != null && item.clipAudio() == null) {
            mClipAudio = null;
        }

        // The new list gets the same TemplateSpeedRange objects; the elements are shared, not
        // copied.
        if (speedRanges() == null && item.speedRanges() != null) {
            mSpeedRanges = new ArrayList<>(item.speedRanges().size());
            mSpeedRanges.addAll(item.speedRanges());
        } else if (speedRanges() != null && item.speedRanges() != null) {
            mSpeedRanges.clear();
            mSpeedRanges.addAll(item.speedRanges());
        } else if (speedRanges() != null && item.speedRanges() == null) {
            mSpeedRanges.clear();
        }

        volume(item.volume());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof TemplateItemCustomClip))
            return false;

        TemplateItemCustomClip item = (TemplateItemCustomClip) o;
        // The base-class fields must match and each nested object is compared null-safely. The
        // lists are compared element by element in order, and the volume must match exactly with
        // ==.
        return super.equals(o) &&
                (sampleVideo() != null ? sampleVideo().equals(item.sampleVideo()) : item.sampleVideo() == null) &&
                (clipVideo() != null ? clipVideo().equals(item.clipVideo()) : item.clipVideo() == null) &&
                (clipAudio() != null ? clipAudio().equals(item.clipAudio()) : item.clipAudio() == null) &&
                (speedRanges() != null ? speedRanges().equals(item.mSpeedRanges) : item.mSpeedRanges == null) &&
                volume() == item.volume();
    }

    @Override
    public TemplateItemCustomClip clone() {
        // The nested objects are cloned. The speed-range list is new, but its elements are the
        // same objects as in this item.
        TemplateItemCustomClip clip = new TemplateItemCustomClip();
        clip.itemId(this.itemId());
        clip.itemIndex(this.itemIndex());

        clip.sampleVideo(mSampleVideo == null ? null : mSampleVideo.clone());
        clip.clipVideo(mClipVideo == null ? null : mClipVideo.clone());
        clip.clipAudio(mClipAudio == null ? null : mClipAudio.clone());

        List<TemplateSpeedRange> speedRanges = new ArrayList<>();
        if (this.speedRanges() != null) {
            speedRanges.addAll(this.speedRanges());
        }
        clip.speedRanges(speedRanges);
        clip.volume(this.volume());

        return clip;
    }

    @Override
    public VideoClip[] convertVideoClip() {
        // Without a user clip that has a local path, the sample video is converted instead.
        if (mClipVideo == null || TextUtils.isEmpty(mClipVideo.localPath())) {
            return convertSampleVideoClip();
        }
        if (mSpeedRanges == null || mSpeedRanges.isEmpty()) {
            return new VideoClip[]{mClipVideo.convertVideoClip()};
        } else {
            // There is one VideoClip per range, and each opens its own pair of extractors on the
            // same file.
            VideoClip[] videoClip = new VideoClip[mSpeedRanges.size()];
            // Every extractor created is recorded, so a failed open can release all of them,
            // including those already given to earlier segments.
            List<AssetExtractor> createdExtractors = new ArrayList<>();
            for (int i = 0; i < mSpeedRanges.size(); i++) {
                AssetExtractor assetExtractor = new AssetExtractor();
                AssetExtractor assetExtractor2 = new AssetExtractor();
                createdExtractors.add(assetExtractor);
                createdExtractors.add(assetExtractor2);
                try {
                    assetExtractor.setDataSource(mClipVideo.localPath());
                    assetExtractor2.setDataSource(mClipVideo.localPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    releaseExtractors(createdExtractors);
                    // On failure the partly filled array is discarded and callers get an empty
                    // array, never a partial one.
                    return new VideoClip[0];
                }
                MediaInfoHelper.applyMediaInfo(mClipVideo.localPath(), assetExtractor);
                MediaInfoHelper.applyMediaInfo(mClipVideo.localPath(), assetExtractor2);
                // The range start is relative to the user clip's trim start and is converted from
                // ms to µs. For example, a clip start of 500 ms and a range start of 1000 ms give
                // 1,500,000 µs.
                long weightStartTimeUs = (mClipVideo.startTimeMs() + mSpeedRanges.get(i).startTimeMs) * 1000L;
                long weightDurationUs = (long) (mSpeedRanges.get(i).durationMs) * 1000L;
                videoClip[i] = new VideoClip(assetExtractor, assetExtractor2, weightStartTimeUs, weightDurationUs);
                videoClip[i].volume = mVolume;
                // Each segment gets the clip's visual settings, while the speed comes from its own
                // range.
                videoClip[i].rotation = mClipVideo.rotation();
                videoClip[i].mirror = mClipVideo.mirror();
                videoClip[i].aspectRatio = mClipVideo.aspectRatio();
                videoClip[i].scale = mClipVideo.scale();
                videoClip[i].speed = mSpeedRanges.get(i).speed;
                videoClip[i].loop = mClipVideo.loop();
                videoClip[i].filter = mClipVideo.filter().convertFilter();

                if (mClipVideo.loopRange() != null) {
                    // The loop range is stored in ms and converted to µs here.
                    videoClip[i].setLoopRange(new TimeRange(mClipVideo.loopRange().start() * 1000L, mClipVideo.loopRange().duration() * 1000L));
                }

                if (mClipVideo.offset() != null) {
                    videoClip[i].offset = new Point(mClipVideo.offset().x, mClipVideo.offset().y);
                }
            }
            return videoClip;
        }
    }

    /**
     * For the sample video, range starts are used as given with no trim offset, and only speed and
     * volume are set on each segment.
     */
    public VideoClip[] convertSampleVideoClip() {
        if (mSampleVideo == null) {
            return new VideoClip[0];
        }

        if (mSpeedRanges == null || mSpeedRanges.isEmpty()) {
            return new VideoClip[]{mSampleVideo.coverVideoClip()};
        } else {
            VideoClip[] videoClip = new VideoClip[mSpeedRanges.size()];
            List<AssetExtractor> createdExtractors = new ArrayList<>();
            for (int i = 0; i < mSpeedRanges.size(); i++) {
                AssetExtractor assetExtractor = new AssetExtractor();
                AssetExtractor assetExtractor2 = new AssetExtractor();
                createdExtractors.add(assetExtractor);
                createdExtractors.add(assetExtractor2);
                // Unlike the user-clip path, the media-info step is inside the try, so any
                // Exception from opening or probing releases every extractor and returns an empty
                // array.
                try {
                    assetExtractor.setDataSource(mSampleVideo.localVideoPath());
                    assetExtractor2.setDataSource(mSampleVideo.localVideoPath());
                    MediaInfoHelper.applyMediaInfo(mSampleVideo.localVideoPath(), assetExtractor);
                    MediaInfoHelper.applyMediaInfo(mSampleVideo.localVideoPath(), assetExtractor2);
                } catch (Exception e) {
                    e.printStackTrace();
                    releaseExtractors(createdExtractors);
                    return new VideoClip[0];
                }

                long weightStartTimeUs = TimeUtils.msToUs(mSpeedRanges.get(i).startTimeMs);
                long weightDurationUs = TimeUtils.msToUs(mSpeedRanges.get(i).durationMs);
                videoClip[i] = new VideoClip(assetExtractor, assetExtractor2, weightStartTimeUs, weightDurationUs);
                videoClip[i].speed = mSpeedRanges.get(i).speed;
                videoClip[i].volume = mVolume;
            }
            return videoClip;
        }
    }

    private static void releaseExtractors(List<AssetExtractor> extractors) {
        for (AssetExtractor extractor : extractors) {
            extractor.release();
        }
    }

    @Override
    public AudioClip[] convertAudioClip() {
        // With no user clip there is no audio, even when a sample video exists.
        if (mClipVideo == null || TextUtils.isEmpty(mClipVideo.localPath())) {
            return new AudioClip[0];
        }
        if (mSpeedRanges == null || mSpeedRanges.isEmpty()) {
            return new AudioClip[]{mClipVideo.convertAudioClip()};
        } else {
            AudioClip[] audioClip = new AudioClip[mSpeedRanges.size()];
            for (int i = 0; i < mSpeedRanges.size(); i++) {
                // The clip's converter is called once per range, and its start, length, speed and
                // volume are then replaced with the range's values.
                audioClip[i] = mClipVideo.convertAudioClip();
                audioClip[i].startTimeUs = (mClipVideo.startTimeMs() + mSpeedRanges.get(i).startTimeMs) * 1000L;
                // The length is the range length in µs. Speed is set on the clip separately below.
                audioClip[i].durationUs = (long) (mSpeedRanges.get(i).durationMs) * 1000L;
                audioClip[i].speed = mSpeedRanges.get(i).speed;
                // The loop range is cleared so each segment plays just its own window.
                audioClip[i].loopRange = null;
                audioClip[i].volume = mVolume;
            }
            return audioClip;
        }
    }

    /**
     * This does the same as the no-argument sample conversion, but the extractors come already
     * opened from the two factories. If either factory returns null, the result is an empty array.
     */
    private VideoClip[] convertSampleVideoClip(AssetExtractorFactory releasableExtractorFactory,
                                             AssetExtractorFactory releasableExtractorFactory2) {
        if (mSampleVideo == null) {
            return new VideoClip[0];
        }

        if (mSpeedRanges == null || mSpeedRanges.isEmpty()) {
            return new VideoClip[]{mSampleVideo.coverVideoClip(releasableExtractorFactory, releasableExtractorFactory2)};
        } else {
            VideoClip[] videoClip = new VideoClip[mSpeedRanges.size()];
            for (int i = 0; i < mSpeedRanges.size(); i++) {
                AssetExtractor assetExtractor = releasableExtractorFactory.create(mSampleVideo.localVideoPath());
                AssetExtractor assetExtractor2 = releasableExtractorFactory2.create(mSampleVideo.localVideoPath());
                if (assetExtractor == null || assetExtractor2 == null) {
                    return new VideoClip[0];
                }

                long weightStartTimeUs = TimeUtils.msToUs(mSpeedRanges.get(i).startTimeMs);
                long weightDurationUs = TimeUtils.msToUs(mSpeedRanges.get(i).durationMs);
                videoClip[i] = new VideoClip(assetExtractor, assetExtractor2, weightStartTimeUs, weightDurationUs);
                videoClip[i].speed = mSpeedRanges.get(i).speed;
                videoClip[i].volume = mVolume;
            }
            return videoClip;
        }
    }

    /**
     * This follows the same segment rules as the no-argument convertVideoClip, but the extractors
     * come from the factories. If either factory returns null, it returns an empty array.
     */
    @Override
    public VideoClip[] convertVideoClip(AssetExtractorFactory releasableExtractorFactory,
                                      AssetExtractorFactory releasableExtractorFactory2) {
        if (mClipVideo == null || TextUtils.isEmpty(mClipVideo.localPath())) {
            return convertSampleVideoClip(releasableExtractorFactory, releasableExtractorFactory2);
        }
        if (mSpeedRanges == null || mSpeedRanges.isEmpty()) {
            return new VideoClip[]{mClipVideo.convertVideoClip(releasableExtractorFactory, releasableExtractorFactory2)};
        } else {
            VideoClip[] videoClip = new VideoClip[mSpeedRanges.size()];
            for (int i = 0; i < mSpeedRanges.size(); i++) {
                AssetExtractor assetExtractor = releasableExtractorFactory.create(mClipVideo.localPath());
                AssetExtractor assetExtractor2 = releasableExtractorFactory2.create(mClipVideo.localPath());
                if (assetExtractor == null || assetExtractor2 == null) {
                    return new VideoClip[0];
                }

                long weightStartTimeUs = (mClipVideo.startTimeMs() + mSpeedRanges.get(i).startTimeMs) * 1000L;
                long weightDurationUs = (long) (mSpeedRanges.get(i).durationMs) * 1000L;
                videoClip[i] = new VideoClip(assetExtractor, assetExtractor2, weightStartTimeUs, weightDurationUs);
                videoClip[i].volume = mVolume;
                videoClip[i].rotation = mClipVideo.rotation();
                videoClip[i].mirror = mClipVideo.mirror();
                videoClip[i].aspectRatio = mClipVideo.aspectRatio();
                videoClip[i].scale = mClipVideo.scale();
                videoClip[i].speed = mSpeedRanges.get(i).speed;
                videoClip[i].loop = mClipVideo.loop();
                videoClip[i].filter = mClipVideo.filter().convertFilter();

                if (mClipVideo.loopRange() != null) {
                    videoClip[i].setLoopRange(new TimeRange(mClipVideo.loopRange().start() * 1000L, mClipVideo.loopRange().duration() * 1000L));
                }

                if (mClipVideo.offset() != null) {
                    videoClip[i].offset = new Point(mClipVideo.offset().x, mClipVideo.offset().y);
                }
            }
            return videoClip;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly: id, index, type, the three
        // parcelables, the list, then volume.
        dest.writeInt(itemId());
        dest.writeInt(itemIndex());
        dest.writeInt(itemType());
        dest.writeParcelable(sampleVideo(), flags);
        dest.writeParcelable(clipVideo(), flags);
        dest.writeParcelable(clipAudio(), flags);
        dest.writeList(mSpeedRanges);
        dest.writeFloat(mVolume);
    }

    @Override
    public String toString() {
        return "TemplateItemCustomClip{" +
                ", mSampleVideo=" + mSampleVideo +
                ", mClipVideo=" + mClipVideo +
                ", mClipAudio=" + mClipAudio +
                ", mSpeedRanges=" + mSpeedRanges +
                ", mVolume =" + mVolume +
                '}';
    }

    /**
     * Each field is read back in the same order writeToParcel wrote it.
     */
    public static final Parcelable.Creator<TemplateItemCustomClip> CREATOR = new Parcelable.Creator<TemplateItemCustomClip>() {
        @Override
        public TemplateItemCustomClip createFromParcel(Parcel in) {
            TemplateItemCustomClip clip = new TemplateItemCustomClip();
            clip.itemId(in.readInt());
            clip.itemIndex(in.readInt());
            clip.itemType(in.readInt());
            clip.sampleVideo((TemplateSampleVideo) in.readParcelable(getClass().getClassLoader()));
            clip.clipVideo((TemplateItemClipVideo) in.readParcelable(getClass().getClassLoader()));
            clip.clipAudio((TemplateItemClipAudio) in.readParcelable(getClass().getClassLoader()));
            // The list read from the parcel is copied through the setter, so a null or empty list
            // leaves the item with an empty list.
            clip.speedRanges(in.readArrayList(TemplateSpeedRange.class.getClassLoader()));
            clip.volume(in.readFloat());
            return clip;
        }

        @Override
        public TemplateItemCustomClip[] newArray(int size) {
            return new TemplateItemCustomClip[size];
        }
    };
}
