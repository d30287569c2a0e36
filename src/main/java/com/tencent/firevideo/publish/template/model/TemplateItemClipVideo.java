/*
 * Models one video clip of a template and converts it into videocore video or audio clip objects.
 * Gson maps the persisted fields by their serialized names, while the transition is transient and
 * is held only in memory. Each conversion multiplies the stored millisecond times by 1000 before
 * handing them to the videocore constructors and range setters. The extractors are either opened
 * fresh on the local path and cached, or taken from providers the caller supplies. Parcelling
 * writes the persisted fields in a fixed order that CREATOR reads back, and the transition keeps
 * its default.
 */
package com.tencent.firevideo.publish.template.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.firevideo.library.media.extractor.AssetExtractorCache;
import com.tencent.firevideo.library.media.extractor.AssetExtractorProvider;
import com.tencent.firevideo.utils.Offset;

import java.io.IOException;

import tv.fenvavex.videocore.ClipTransition;
import tv.fenvavex.videocore.data.b;
import tv.fenvavex.videocore.edit.AssetExtractor;
import tv.fenvavex.videocore.h;

/**
 * TemplateItemClipVideo必须用clone来复制
 */
public class TemplateItemClipVideo implements Parcelable {

    @SerializedName("videoPath")
    private String mLocalPath = "";
    @SerializedName("coverPath")
    private String mLocalCoverPath = "";
    @SerializedName("startTime")
    private long mStartTimeMs = 0;
    @SerializedName("duration")
    private long mDurationMs = 0;
    @SerializedName("speed")
    private float mSpeed = 1;
    /**
     * Optional. A null range is skipped by every conversion, and clone keeps it null.
     */
    @SerializedName("speedRange")
    private TimeRange mSpeedRange = null;
    @SerializedName("loop")
    private int mLoop = 1;
    @SerializedName("loopRange")
    private TimeRange mLoopRange = null;
    @SerializedName("volume")
    private float mVolume = 1;
    /**
     * Stays 0 unless set by Gson, the setter, update or a Parcel, and is copied to the converted
     * clip as stored.
     */
    @SerializedName("ratio")
    private float mAspectRatio = 0;
    @SerializedName("rotation")
    private int mRotation = 0;
    @SerializedName("mirror")
    private int mMirror = 0;
    @SerializedName("scale")
    private float mScale = 1;
    /**
     * Starts as a fresh Offset. clone copies it with copy(), and the conversions leave the clip's
     * offset alone when this is null.
     */
    @SerializedName("offset")
    private Offset mOffset = new Offset();
    /**
     * Starts as a fresh filter, and the conversions call convertFilter() on it. The setter
     * replaces a null argument, so it remains non-null unless Gson or a Parcel supplies null.
     */
    @SerializedName("filter")
    private TemplateVideoFilter mFilter = new TemplateVideoFilter();

    /**
     * Because the field is transient, Gson neither reads nor writes it, and the parcel methods
     * skip it as well. A clip restored from JSON or a Parcel therefore starts with
     * ClipTransition.None.
     */
    private transient ClipTransition mTransition = ClipTransition.None;

    public String localPath() {
        return mLocalPath;
    }

    public String localCoverPath() {
        return mLocalCoverPath;
    }

    public long startTimeMs() {
        return mStartTimeMs;
    }

    public long durationMs() {
        return mDurationMs;
    }

    public TimeRange speedRange() {
        return mSpeedRange;
    }

    public float speed() {
        return mSpeed;
    }

    public TimeRange loopRange() {
        return mLoopRange;
    }

    public int loop() {
        return mLoop;
    }

    public float volume() {
        return mVolume;
    }

    public float aspectRatio() {
        return mAspectRatio;
    }

    public int rotation() {
        return mRotation;
    }

    public int mirror() {
        return mMirror;
    }

    public float scale() {
        return mScale;
    }

    public Offset offset() {
        return mOffset;
    }

    public TemplateVideoFilter filter() {
        return mFilter;
    }

    public ClipTransition transition() {
        return mTransition;
    }

    public void localPath(String localPath) {
        this.mLocalPath = localPath;
    }

    public void localCoverPath(String localCoverPath) {
        this.mLocalCoverPath = localCoverPath;
    }

    public void startTimeMs(long startTimeMs) {
        this.mStartTimeMs = startTimeMs;
    }

    public void durationMs(long durationMs) {
        this.mDurationMs = durationMs;
    }

    public void speedRange(TimeRange speedRange) {
        this.mSpeedRange = speedRange;
    }

    public void speed(float speed) {
        this.mSpeed = speed;
    }

    public void loopRange(TimeRange loopRange) {
        this.mLoopRange = loopRange;
    }

    public void loop(int loop) {
        this.mLoop = loop;
    }

    public void volume(float volume) {
        this.mVolume = volume;
    }

    public void aspectRatio(float aspectRatio) {
        this.mAspectRatio = aspectRatio;
    }

    public void rotation(int rotation) {
        this.mRotation = rotation;
    }

    public void mirror(int mirror) {
        this.mMirror = mirror;
    }

    public void scale(float scale) {
        this.mScale = scale;
    }

    public void offset(Offset offset) {
        this.mOffset = offset;
    }

    /**
     * A null argument is replaced by what noneFilter() returns from the current filter, so the
     * current filter must be non-null when null is passed.
     */
    public void filter(TemplateVideoFilter filter) {
        this.mFilter = filter == null ? this.mFilter.noneFilter() : filter;
    }

    public void transition(ClipTransition transition) {
        this.mTransition = transition;
    }

    /**
     * Returns without change on null. Otherwise it copies path, timing, speed, loop, volume,
     * ratio, rotation, mirror, scale, offset, filter and transition from src. The range and offset
     * objects are shared with src rather than copied.
     */
    public void update(TemplateItemClipVideo src) {
        if (src == null) {
            return;
        }
        localPath(src.localPath());
        startTimeMs(src.startTimeMs());
        durationMs(src.durationMs());
        speedRange(src.speedRange());
        speed(src.speed());
        loopRange(src.loopRange());
        loop(src.loop());
        volume(src.volume());
        aspectRatio(src.aspectRatio());
        rotation(src.rotation());
        mirror(src.mirror());
        scale(src.scale());
        offset(src.offset());
        filter(src.filter());
        transition(src.transition());
    }

    /**
     * Gives the copy its own ranges, offset and filter: ranges through clone(), offset through
     * copy(), and filter through clone(). A null filter becomes a new TemplateVideoFilter. The
     * transition is shared by value.
     */
    @Override
    public TemplateItemClipVideo clone() {
        TemplateItemClipVideo clip = new TemplateItemClipVideo();
        clip.mLocalPath = mLocalPath;
        clip.mLocalCoverPath = mLocalCoverPath;
        clip.mStartTimeMs = mStartTimeMs;
        clip.mDurationMs = mDurationMs;
        clip.mSpeedRange = mSpeedRange == null ? null : mSpeedRange.clone();
        clip.mSpeed = mSpeed;
        clip.mLoopRange = mLoopRange == null ? null : mLoopRange.clone();
        clip.mLoop = mLoop;
        clip.mVolume = mVolume;
        clip.mAspectRatio = mAspectRatio;
        clip.mRotation = mRotation;
        clip.mMirror = mMirror;
        clip.mScale = mScale;
        clip.mOffset = mOffset == null ? null : mOffset.copy();
        clip.mFilter = mFilter == null ? new TemplateVideoFilter() : mFilter.clone();
        clip.mFilter.update(mFilter);
        clip.mTransition = mTransition;
        return clip;
    }

    /**
     * Returns null when mLocalPath is null or empty, or when either extractor throws IOException
     * while opening. Two separate AssetExtractors are opened on the same file and both are passed
     * to the h constructor.
     */
    public h convertVideoClip() {
        h clip = null;
        if (!TextUtils.isEmpty(mLocalPath)) {
            AssetExtractor ae1 = new AssetExtractor();
            AssetExtractor ae2 = new AssetExtractor();
            try {
                ae1.setDataSource(mLocalPath);
                ae2.setDataSource(mLocalPath);
            } catch (IOException e) {
                e.printStackTrace();
                return clip;
            }
            // Both extractors go into AssetExtractorCache under the same path key, and only after
            // both opened.
            AssetExtractorCache.put(mLocalPath, ae1);
            AssetExtractorCache.put(mLocalPath, ae2);
            // Millisecond fields are multiplied by 1000 here and in the range setters below. For
            // example, a start of 1500 and a duration of 3000 become 1,500,000 and 3,000,000.
            clip = new h(ae1, ae2, mStartTimeMs * 1000, mDurationMs * 1000);
            clip.i = mVolume;
            clip.d = mRotation;
            clip.e_3 = mMirror;
            clip.c = mAspectRatio;
            clip.f = mScale;
            clip.k = mSpeed;
            clip.m = mLoop;
            // Calls convertFilter() on the current filter each time a clip is built.
            clip.q = mFilter.convertFilter();
            if (mSpeedRange != null) {
                clip.a(new tv.fenvavex.videocore.data.TimeRange(mSpeedRange.start() * 1000, mSpeedRange.duration() * 1000));
            }
            if (mLoopRange != null) {
                clip.b(new tv.fenvavex.videocore.data.TimeRange(mLoopRange.start() * 1000, mLoopRange.duration() * 1000));
            }
            // The offset reaches the clip only when set, built from its x and y.
            if (mOffset != null) {
                clip.p = new b(mOffset.x, mOffset.y);
            }
        }
        return clip;
    }

    /**
     * Uses the same field mapping as convertVideoClip(), but each extractor comes from its
     * provider for this path instead of being opened and cached here. If either provider returns
     * null, the result is null. An empty path also gives null.
     */
    public h convertVideoClip(AssetExtractorProvider ae1Provider, AssetExtractorProvider ae2Provider) {
        h clip = null;
        if (!TextUtils.isEmpty(mLocalPath)) {
            AssetExtractor ae1 = ae1Provider.extractorFor(mLocalPath);
            AssetExtractor ae2 = ae2Provider.extractorFor(mLocalPath);
            if (ae1 == null || ae2 == null) return clip;
            clip = new h(ae1, ae2, mStartTimeMs * 1000, mDurationMs * 1000);
            clip.i = mVolume;
            clip.d = mRotation;
            clip.e_3 = mMirror;
            clip.c = mAspectRatio;
            clip.f = mScale;
            clip.k = mSpeed;
            clip.m = mLoop;
            clip.q = mFilter.convertFilter();
            if (mSpeedRange != null) {
                clip.a(new tv.fenvavex.videocore.data.TimeRange(mSpeedRange.start() * 1000, mSpeedRange.duration() * 1000));
            }
            if (mLoopRange != null) {
                clip.b(new tv.fenvavex.videocore.data.TimeRange(mLoopRange.start() * 1000, mLoopRange.duration() * 1000));
            }
            if (mOffset != null) {
                clip.p = new b(mOffset.x, mOffset.y);
            }
        }
        return clip;
    }

    /**
     * The return type is written fully qualified because b in this file names the imported
     * tv.fenvavex.videocore.data.b. Returns null for an empty path or a failed open. Otherwise it
     * caches the single extractor under the path and scales times and ranges by 1000, as the video
     * conversion does.
     */
    public tv.fenvavex.videocore.b convertAudioClip() {
        tv.fenvavex.videocore.b clip = null;
        if (!TextUtils.isEmpty(mLocalPath)) {
            AssetExtractor extractor = new AssetExtractor();
            try {
                extractor.setDataSource(mLocalPath);
            } catch (IOException e) {
                e.printStackTrace();
                return clip;
            }
            AssetExtractorCache.put(mLocalPath, extractor);
            clip = new tv.fenvavex.videocore.b(extractor);
            clip.n = mStartTimeMs * 1000;
            clip.o = mDurationMs * 1000;
            clip.k = mSpeed;
            clip.m = mLoop;
            clip.i = mVolume;
            if (mSpeedRange != null) {
                clip.a(new tv.fenvavex.videocore.data.TimeRange(mSpeedRange.start() * 1000, mSpeedRange.duration() * 1000));
            }
            if (mLoopRange != null) {
                clip.b(new tv.fenvavex.videocore.data.TimeRange(mLoopRange.start() * 1000, mLoopRange.duration() * 1000));
            }
        }
        return clip;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if ((o instanceof TemplateItemClipVideo) == false) {
            return false;
        } else {
            TemplateItemClipVideo clipVideo = (TemplateItemClipVideo) o;
            // Fields match when both are null or equals() holds, and numeric fields use exact
            // comparison. The transition is compared by identity and takes part even though
            // neither Gson nor the Parcel carries it.
            if ((localPath() == null ? clipVideo.localPath() != null : !localPath().equals(clipVideo.localPath())) ||
                    (localCoverPath() == null ? clipVideo.localCoverPath() != null : !localCoverPath().equals(clipVideo.localCoverPath())) ||
                    startTimeMs() != clipVideo.startTimeMs() ||
                    durationMs() != clipVideo.durationMs() ||
                    (speedRange() == null ? clipVideo.speedRange() != null : !speedRange().equals(clipVideo.speedRange())) ||
                    speed() != clipVideo.speed() ||
                    (loopRange() == null ? clipVideo.loopRange() != null : !loopRange().equals(clipVideo.loopRange())) ||
                    loop() != clipVideo.loop() ||
                    volume() != clipVideo.volume() ||
                    aspectRatio() != clipVideo.aspectRatio() ||
                    rotation() != clipVideo.rotation() ||
                    mirror() != clipVideo.mirror() ||
                    scale() != clipVideo.scale() ||
                    (offset() == null ? clipVideo.offset() != null : !offset().equals(clipVideo.offset())) ||
                    (filter() == null ? clipVideo.filter() != null : !filter().equals(clipVideo.filter())) ||
                    (filter() == null ? clipVideo.filter() != null : !filter().equals(clipVideo.filter())) ||
                    transition() != clipVideo.transition()) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fifteen fields and leaves out mTransition. createFromParcel must read them in exactly
     * this order with matching types; speed, for example, is a float here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mLocalPath);
        dest.writeString(this.mLocalCoverPath);
        dest.writeLong(this.mStartTimeMs);
        dest.writeLong(this.mDurationMs);
        dest.writeParcelable(this.mSpeedRange, flags);
        dest.writeFloat(this.mSpeed);
        dest.writeParcelable(this.mLoopRange, flags);
        dest.writeInt(this.mLoop);
        dest.writeFloat(this.mVolume);
        dest.writeFloat(this.mAspectRatio);
        dest.writeInt(this.mRotation);
        dest.writeInt(this.mMirror);
        dest.writeFloat(this.mScale);
        dest.writeParcelable(this.mOffset, flags);
        dest.writeParcelable(mFilter, flags);
    }

    public static final Creator<TemplateItemClipVideo> CREATOR = new Creator<TemplateItemClipVideo>() {
        @Override
        public TemplateItemClipVideo createFromParcel(Parcel source) {
            TemplateItemClipVideo templateItemClip = new TemplateItemClipVideo();
            templateItemClip.mLocalPath = source.readString();
            templateItemClip.mLocalCoverPath = source.readString();
            templateItemClip.mStartTimeMs = source.readLong();
            templateItemClip.mDurationMs = source.readLong();
            templateItemClip.mSpeedRange = source.readParcelable(getClass().getClassLoader());
            templateItemClip.mSpeed = source.readFloat();
            templateItemClip.mLoopRange = source.readParcelable(getClass().getClassLoader());
            templateItemClip.mLoop = source.readInt();
            templateItemClip.mVolume = source.readFloat();
            templateItemClip.mAspectRatio = source.readFloat();
            templateItemClip.mRotation = source.readInt();
            templateItemClip.mMirror = source.readInt();
            templateItemClip.mScale = source.readFloat();
            templateItemClip.mOffset = source.readParcelable(getClass().getClassLoader());
            // The filter is read with TemplateVideoFilter's own class loader, while the other
            // parcelables use the anonymous Creator's loader.
            templateItemClip.mFilter = source.readParcelable(TemplateVideoFilter.class.getClassLoader());
            return templateItemClip;
        }

        @Override
        public TemplateItemClipVideo[] newArray(int size) {
            return new TemplateItemClipVideo[size];
        }
    };
}
