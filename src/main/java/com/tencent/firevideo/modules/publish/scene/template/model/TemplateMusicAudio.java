/*
 * Describes one music entry: an id, a source flag, a mutable flag, and a TemplateAudioClip that
 * carries the path, volume and time range. The path, volume, start and duration accessors delegate
 * to that clip and return defaults or do nothing when the clip or its range is null.
 * convertAudioClip builds the SDK clip with times scaled by 1000. With no path and a positive
 * duration it uses an empty extractor; otherwise it reads the file and trims the duration to the
 * file's length. clone deep-copies the clip through TemplateAudioClip.clone.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import java.util.Objects;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.firevideo.library.media.extractor.MediaInfoParser;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.edit.AssetExtractor;

/**
 * 模板音乐来源
 */
public class TemplateMusicAudio implements Parcelable {

    /**
     * 音乐ID
     */
    public String musicID;

    /**
     * 音乐来源标记
     */
    public int mSource;

    /**
     * 声音Clip
     */
    public TemplateAudioClip mAudioClip;

    /**
     * 配乐是否可以修改
     */
    public boolean mMutable;

    /**
     * mSource starts at MUSIC_SOURCE_NONE and the clip is a default TemplateAudioClip, so the delegating
     * accessors work on a new instance.
     */
    public TemplateMusicAudio() {
        musicID = "";
        mSource = ITemplateConstant.MUSIC_SOURCE_NONE;
        mAudioClip = new TemplateAudioClip();
        mMutable = false;
    }

    public String getMusicID() {
        return musicID;
    }

    public void setMusicID(String musicID) {
        this.musicID = musicID;
    }

    public int getSource() {
        return mSource;
    }

    public void setSource(int source) {
        mSource = source;
    }

    public TemplateAudioClip getAudioClip() {
        return mAudioClip;
    }

    public void setAudioClip(TemplateAudioClip audioClip) {
        mAudioClip = audioClip;
    }

    public boolean isMutable() {
        return mMutable;
    }

    public void setMutable(boolean mutable) {
        mMutable = mutable;
    }

    public String getLocalPath() {
        // Returns an empty string when there is no clip, and the setter below silently ignores the
        // value in that case.
        return mAudioClip != null ? mAudioClip.localPath : "";
    }

    public void setLocalPath(String localPath) {
        if (mAudioClip != null) {
            mAudioClip.localPath = localPath;
        }
    }

    public float getVolume() {
        return mAudioClip != null ? mAudioClip.volume : 0.0f;
    }

    public void setVolume(float volume) {
        if (mAudioClip != null) {
            mAudioClip.volume = volume;
        }
    }

    /**
     * Returned without scaling; convertAudioClip multiplies by 1000 before passing the value to
     * the SDK.
     */
    public long getStartTimeMs() {
        return mAudioClip != null && mAudioClip.timeRange != null
                ? mAudioClip.timeRange.start : 0;
    }

    public long getDurationMs() {
        return mAudioClip != null && mAudioClip.timeRange != null
                ? mAudioClip.timeRange.duration : 0;
    }

    /**
     * Does nothing when the clip has no time range; no range is created.
     */
    public void setStartTimeMs(long start) {
        if (mAudioClip != null && mAudioClip.timeRange != null)
            mAudioClip.timeRange.start = start;
    }

    public void setDurationMs(long duration) {
        if (mAudioClip != null && mAudioClip.timeRange != null)
            mAudioClip.timeRange.duration = duration;
    }

    /**
     * 转为SDK的音频片段
     *
     * @return SDK的音频片段
     * 注意：音频使用的是微秒
     */
    public AudioClip convertAudioClip() {
        AudioClip gaudioClip = null;
        if (mAudioClip != null) {

            // With an empty path and a positive duration, for example 3000, the result is an
            // AudioClip over an empty extractor running from 0 to 3000000. An empty path without a
            // positive duration falls through to the file branch with that empty path.
            if (TextUtils.isEmpty(mAudioClip.localPath) && mAudioClip.timeRange != null && mAudioClip.timeRange.duration > 0) {
                gaudioClip = new AudioClip(new AssetExtractor(), 0, mAudioClip.timeRange.duration * 1000);
            } else {
                AssetExtractor assetExtractor = new AssetExtractor();
                assetExtractor.setDataSource(mAudioClip.localPath);
                // The media info is parsed into the extractor before the AudioClip is built from
                // it.
                MediaInfoParser.parse(mAudioClip.localPath, assetExtractor);
                // Any exception while building the clip is printed and leaves the result null.
                try {
                    AudioClip audioClip = new AudioClip(assetExtractor);
                    long begin = mAudioClip.timeRange == null ? 0 : mAudioClip.timeRange.start;
                    audioClip.startTime = begin * 1000;
                    long duration = mAudioClip.timeRange == null ? 0 : mAudioClip.timeRange.duration;
                    audioClip.duration = duration * 1000;

                    // Clamps to the file's length: with a file duration of 10000000, start 8000000
                    // and duration 5000000, the sum 13000000 is too long, so the duration becomes
                    // 2000000.
                    if (assetExtractor.getDuration() < audioClip.startTime + audioClip.duration) {
                        audioClip.duration = assetExtractor.getDuration() - audioClip.getStartTime();
                    } else {
                        audioClip.duration = audioClip.getDuration();
                    }
                    // 音量
                    audioClip.volume = mAudioClip.volume;

                    gaudioClip = audioClip;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return gaudioClip;
    }

    /**
     * Reads in the order writeToParcel writes, and any nonzero byte reads as mutable.
     */
    protected TemplateMusicAudio(Parcel in) {
        musicID = in.readString();
        mSource = in.readInt();
        mAudioClip = in.readParcelable(TemplateAudioClip.class.getClassLoader());
        mMutable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(musicID);
        dest.writeInt(mSource);
        dest.writeParcelable(mAudioClip, flags);
        dest.writeByte((byte)(mMutable ? 1 : 0));
    }

    public static final Creator<TemplateMusicAudio> CREATOR = new Creator<TemplateMusicAudio>() {
        @Override
        public TemplateMusicAudio createFromParcel(Parcel in) {
            return new TemplateMusicAudio(in);
        }

        @Override
        public TemplateMusicAudio[] newArray(int size) {
            return new TemplateMusicAudio[size];
        }
    };

    @Override
    public TemplateMusicAudio clone()
    {
        TemplateMusicAudio templateMusicAudio = new TemplateMusicAudio();
        templateMusicAudio.musicID = this.musicID;
        templateMusicAudio.mSource = this.mSource;
        // A null clip stays null in the copy.
        templateMusicAudio.mAudioClip = (mAudioClip != null ? mAudioClip.clone() : null);
        templateMusicAudio.mMutable = this.mMutable;
        return templateMusicAudio;
    }

    @Override
    public String toString() {
        return "TemplateMusicAudio{" +
                "musicID='" + musicID + '\'' +
                ", mSource=" + mSource +
                ", mAudioClip=" + mAudioClip +
                ", mMutable=" + mMutable +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TemplateMusicAudio)) {
            return false;
        }

        TemplateMusicAudio that = (TemplateMusicAudio) o;

        // The clip is compared through TemplateAudioClip.equals, which checks the base clip
        // fields.
        return mSource == that.mSource
                && mMutable == that.mMutable
                && Objects.equals(musicID, that.musicID)
                && Objects.equals(mAudioClip, that.mAudioClip);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals.
        return Objects.hash(musicID, mSource, mAudioClip, mMutable);
    }
}
