/*
 * Models one audio clip of a template as a Gson-mapped, parcelable value and turns it into a
 * playable videocore audio clip. Gson fills the fields by their serialized names, update and clone
 * copy them between instances, and equals compares all eight. covertAudioClip opens the local file
 * with an AssetExtractor, registers that extractor in AssetExtractorCache under the path, and then
 * copies the timing, speed, loop and volume values onto the new clip. writeToParcel and CREATOR
 * must keep the same field order, or a read lands values in the wrong fields.
 */
package com.tencent.firevideo.publish.template.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.firevideo.library.media.extractor.AssetExtractorCache;

import java.io.IOException;

import tv.fenvavex.videocore.b;
import tv.fenvavex.videocore.edit.AssetExtractor;

/**
 * 音频素材
 */
public class TemplateItemClipAudio implements Parcelable {
    @SerializedName("path")
    private String mLocalPath = "";
    @SerializedName("startTime")
    private long mStartTimeMs = 0;
    @SerializedName("duration")
    private long mDurationMs = 0;
    /**
     * Optional. A null range makes covertAudioClip skip the range call, and it stays null through
     * clone and parcelling.
     */
    @SerializedName("speedRange")
    private TimeRange mSpeedRange = null;
    @SerializedName("speed")
    private int mSpeed = 1;
    @SerializedName("loopRange")
    private TimeRange mLoopRange = null;
    @SerializedName("loop")
    private int mLoop = 1;
    /**
     * The field initializers apply when Gson builds the object through the implicit no-arg
     * constructor. A missing "volume" key therefore leaves 0, while missing "speed" and "loop"
     * keys leave 1.
     */
    @SerializedName("volume")
    private float mVolume = 0;

    public String localPath() {
        return mLocalPath;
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

    public int speed() {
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

    public void localPath(String localPath) {
        this.mLocalPath = localPath;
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

    public void speed(int speed) {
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

    /**
     * Returns without change when src is null. Otherwise every field is overwritten, and the two
     * TimeRange objects are shared with src rather than cloned. Unlike clone, this leaves both
     * instances holding the same range objects.
     */
    public void update(TemplateItemClipAudio src) {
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
    }

    /**
     * Builds a new instance field by field. Strings and primitives are copied directly, and each
     * non-null TimeRange is cloned so the copy owns its own ranges.
     */
    @Override
    public TemplateItemClipAudio clone() {
        TemplateItemClipAudio audio = new TemplateItemClipAudio();
        audio.mLocalPath = this.mLocalPath;
        audio.mStartTimeMs = this.mStartTimeMs;
        audio.mDurationMs = this.mDurationMs;
        audio.mSpeedRange = this.mSpeedRange == null ? null : this.mSpeedRange.clone();
        audio.mSpeed = this.mSpeed;
        audio.mLoopRange = this.mLoopRange == null ? null : this.mLoopRange.clone();
        audio.mLoop = this.mLoop;
        audio.mVolume = this.mVolume;
        return audio;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if ((o instanceof TemplateItemClipAudio) == false) {
            return false;
        } else {
            TemplateItemClipAudio clipAudio = (TemplateItemClipAudio) o;
            // Any single differing field makes the objects unequal. Nullable fields match when
            // both are null or equals() holds, and volume is compared exactly as a float.
            if ((this.localPath() == null ? clipAudio.localPath() != null : !this.localPath().equals(clipAudio.localPath())) ||
                    this.startTimeMs() != clipAudio.startTimeMs() ||
                    this.durationMs() != clipAudio.durationMs() ||
                    (this.speedRange() == null ? clipAudio.speedRange() != null : !this.speedRange().equals(clipAudio.speedRange())) ||
                    this.speed() != clipAudio.speed() ||
                    (this.loopRange() == null ? clipAudio.loopRange() != null : !this.loopRange().equals(clipAudio.loopRange())) ||
                    this.loop() != clipAudio.loop() ||
                    this.volume() != clipAudio.volume()) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns null when mLocalPath is null or empty, or when setDataSource throws IOException; in
     * that case the stack trace is printed and nothing is cached.
     */
    public b covertAudioClip() {
        b clip = null;
        if (!TextUtils.isEmpty(mLocalPath)) {
            AssetExtractor extractor = new AssetExtractor();
            try {
                extractor.setDataSource(mLocalPath);
            } catch (IOException e) {
                e.printStackTrace();
                return clip;
            }
            // The extractor is cached under its path only after it opened without error.
            AssetExtractorCache.put(mLocalPath, extractor);
            clip = new b(extractor);
            // The stored millisecond values are assigned unchanged, with no multiplication.
            clip.n = mStartTimeMs;
            clip.o = mDurationMs;
            clip.k = mSpeed;
            clip.m = mLoop;
            clip.i = mVolume;
            // Each range is rebuilt as a videocore TimeRange from its start and duration, and only
            // when it is set.
            if (mSpeedRange != null) {
                clip.a(new tv.fenvavex.videocore.data.TimeRange(mSpeedRange.start(), mSpeedRange.duration()));
            }
            if (mLoopRange != null) {
                clip.b(new tv.fenvavex.videocore.data.TimeRange(mLoopRange.start(), mLoopRange.duration()));
            }
        }
        return clip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight fields in the fixed order that createFromParcel reads back one for one. A
     * null range goes through writeParcelable and is read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mLocalPath);
        dest.writeLong(this.mStartTimeMs);
        dest.writeLong(this.mDurationMs);
        dest.writeParcelable(this.mSpeedRange, flags);
        dest.writeInt(this.mSpeed);
        dest.writeParcelable(this.mLoopRange, flags);
        dest.writeInt(this.mLoop);
        dest.writeFloat(this.mVolume);
    }

    public static final Creator<TemplateItemClipAudio> CREATOR = new Creator<TemplateItemClipAudio>() {
        @Override
        public TemplateItemClipAudio createFromParcel(Parcel source) {
            TemplateItemClipAudio templateItemClip = new TemplateItemClipAudio();
            templateItemClip.mLocalPath = source.readString();
            templateItemClip.mStartTimeMs = source.readLong();
            templateItemClip.mDurationMs = source.readLong();
            // Rebuilds the TimeRange with the class loader of this anonymous Creator class.
            templateItemClip.mSpeedRange = source.readParcelable(getClass().getClassLoader());
            templateItemClip.mSpeed = source.readInt();
            templateItemClip.mLoopRange = source.readParcelable(getClass().getClassLoader());
            templateItemClip.mLoop = source.readInt();
            templateItemClip.mVolume = source.readFloat();
            return templateItemClip;
        }

        @Override
        public TemplateItemClipAudio[] newArray(int size) {
            return new TemplateItemClipAudio[size];
        }
    };
}
