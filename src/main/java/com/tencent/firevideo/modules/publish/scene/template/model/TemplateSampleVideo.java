/*
 * Describes a template's sample clip: a local video path, a prompt text, a length in milliseconds,
 * an orientation and a play-original flag, all public and also reachable through fluent-style
 * getters and setters. It is copied with clone or update, carried across processes as a Parcel,
 * and turned into editing objects by convertVideoClip and coverAudioClip, which return null when
 * the path is null or empty. The parcel creator and writeToParcel must keep the same field order:
 * path, prompt, duration, orientation, then the flag.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.firevideo.library.media.extractor.ExtractorPool;
import com.tencent.firevideo.library.media.extractor.MediaInfoParser;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.edit.AssetExtractor;
import tv.fenvavex.videocore.VideoClip;

/**
 * 模板中样片截取信息
 */
public class TemplateSampleVideo implements Parcelable {
    /**
     * Fills a default instance field by field in the order writeToParcel writes them; the flag
     * comes back true only for the int 1.
     */
    public static final Creator<TemplateSampleVideo> CREATOR = new Creator<TemplateSampleVideo>() {
        @Override
        public TemplateSampleVideo createFromParcel(Parcel in) {
            TemplateSampleVideo templateSampleVideo
                    = new TemplateSampleVideo();
            templateSampleVideo.mLocalVideoPath = in.readString();
            templateSampleVideo.mPrompt = in.readString();
            templateSampleVideo.mVideoDurationMs = in.readLong();
            templateSampleVideo.mOrientation = in.readInt();
            templateSampleVideo.mIsPlayOriginal = in.readInt() == 1;
            return templateSampleVideo;
        }

        @Override
        public TemplateSampleVideo[] newArray(int size) {
            return new TemplateSampleVideo[size];
        }
    };

    public String mLocalVideoPath;

    public String mPrompt;

    public long mVideoDurationMs;

    public int mOrientation;

    public boolean mIsPlayOriginal = false;

    /**
     * Starts with empty strings rather than null, so a fresh instance equals another fresh one and
     * convertVideoClip returns null for it.
     */
    public TemplateSampleVideo() {
        this.mLocalVideoPath = "";
        this.mPrompt = "";
        this.mVideoDurationMs = 0;
        this.mOrientation = 0;
        mIsPlayOriginal = false;
    }

    public String localVideoPath() {
        return mLocalVideoPath;
    }

    public String prompt() {
        return mPrompt;
    }

    public int orientation() {
        return mOrientation;
    }

    public long videoDurationMs() {
        return mVideoDurationMs;
    }

    public void localVideoPath(String localVideoPath) {
        this.mLocalVideoPath = localVideoPath;
    }

    public void prompt(String prompt) {
        this.mPrompt = prompt;
    }

    public void videoDurationMs(long videoDurationMs) {
        this.mVideoDurationMs = videoDurationMs;
    }

    public void orientation(int orientation) {
        this.mOrientation = orientation;
    }

    public boolean isIsPlayOriginal() {
        return mIsPlayOriginal;
    }

    public void setIsPlayOriginal(boolean isPlayOriginal) {
        mIsPlayOriginal = isPlayOriginal;
    }

    /**
     * Copies all five fields from the given instance; a null argument leaves this one unchanged.
     */
    public void update(TemplateSampleVideo published) {
        if (published != null) {
            localVideoPath(published.localVideoPath());
            prompt(published.prompt());
            videoDurationMs(published.videoDurationMs());
            orientation(published.orientation());
            setIsPlayOriginal(published.isIsPlayOriginal());
        }
    }

    /**
     * A field-by-field copy; the strings are immutable, so the copy can be changed independently.
     */
    @Override
    public TemplateSampleVideo clone() {
        TemplateSampleVideo mTemplateSampleVideo = new TemplateSampleVideo();
        mTemplateSampleVideo.mLocalVideoPath = this.mLocalVideoPath;
        mTemplateSampleVideo.mPrompt = this.mPrompt;
        mTemplateSampleVideo.mVideoDurationMs = this.mVideoDurationMs;
        mTemplateSampleVideo.mOrientation = this.mOrientation;
        mTemplateSampleVideo.mIsPlayOriginal = this.mIsPlayOriginal;
        return mTemplateSampleVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocalVideoPath);
        dest.writeString(mPrompt);
        dest.writeLong(mVideoDurationMs);
        dest.writeInt(mOrientation);
        dest.writeInt(mIsPlayOriginal ? 1 : 0);
    }

    /**
     * Opens two new extractors on the same file, parses media info into each, and hands both to a
     * new VideoClip starting at 0.
     */
    public VideoClip convertVideoClip() {
        VideoClip clip = null;
        if (!TextUtils.isEmpty(mLocalVideoPath)) {
            AssetExtractor extractor = new AssetExtractor();
            AssetExtractor muteExtractor = new AssetExtractor();
            extractor.setDataSource(mLocalVideoPath);
            muteExtractor.setDataSource(mLocalVideoPath);
            MediaInfoParser.parse(mLocalVideoPath, extractor);
            MediaInfoParser.parse(mLocalVideoPath, muteExtractor);
            long startTime = 0L;
            // Milliseconds become microseconds, e.g. 3456 ms gives 3456000; the next step then
            // replaces this end with the source duration, e.g. 3456789 becomes 3456000.
            long endTime = mVideoDurationMs * 1000L;
            clip = new VideoClip(extractor, muteExtractor, startTime, endTime);
            // Truncate the end to whole milliseconds
            clip.endTimeUs = clip.sourceDuration() / 1000L * 1000L;
        }
        return clip;
    }

    /**
     * Builds the clip the same way as the no-argument version, but the extractors come from the
     * two pools keyed by path and are not parsed here; it returns null when the path is empty,
     * either pool is null or either pool yields no extractor.
     */
    public VideoClip convertVideoClip(ExtractorPool pool, ExtractorPool mutePool) {
        VideoClip clip = null;
        if (!TextUtils.isEmpty(mLocalVideoPath) && pool != null && mutePool != null) {
            AssetExtractor extractor = pool.obtain(mLocalVideoPath);
            AssetExtractor muteExtractor = mutePool.obtain(mLocalVideoPath);
            if (extractor != null && muteExtractor != null) {
                long startTime = 0L;
                long endTime = mVideoDurationMs * 1000L;
                clip = new VideoClip(extractor, muteExtractor, startTime, endTime);
                // Truncate the end to whole milliseconds
                clip.endTimeUs = clip.sourceDuration() / 1000L * 1000L;
            }
        }
        return clip;
    }

    /**
     * Builds an audio clip from a single freshly opened and parsed extractor on the video file;
     * returns null for a null or empty path.
     */
    public AudioClip coverAudioClip() {
        AudioClip audioClip = null;
        if (!TextUtils.isEmpty(mLocalVideoPath)) {
            AssetExtractor audioAssetExtractor = new AssetExtractor();
            audioAssetExtractor.setDataSource(mLocalVideoPath);
            MediaInfoParser.parse(mLocalVideoPath, audioAssetExtractor);
            audioClip = new AudioClip(audioAssetExtractor);
        }
        return audioClip;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateSampleVideo)) return false;

        TemplateSampleVideo that = (TemplateSampleVideo) o;

        // Null-tolerant string comparison: two null paths count as equal, a null and a non-null
        // path do not.
        if (mLocalVideoPath != null ? !mLocalVideoPath.equals(that.mLocalVideoPath) : that.mLocalVideoPath != null)
            return false;
        if (mPrompt != null ? !mPrompt.equals(that.mPrompt) : that.mPrompt != null) return false;
        if (mVideoDurationMs != that.mVideoDurationMs) return false;
        if (mOrientation != that.mOrientation) return false;
        return mIsPlayOriginal == that.mIsPlayOriginal;

    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals uses, so equal instances always hash the same;
        // the long duration is folded by xoring its high and low halves.
        int result = mLocalVideoPath != null ? mLocalVideoPath.hashCode() : 0;
        result = 31 * result + (mPrompt != null ? mPrompt.hashCode() : 0);
        result = 31 * result + (int) (mVideoDurationMs ^ (mVideoDurationMs >>> 32));
        result = 31 * result + mOrientation;
        result = 31 * result + (mIsPlayOriginal ? 1 : 0);
        return result;
    }


    @Override
    public String toString() {
        return "TemplateSampleVideo{" +
                ", mLocalVideoPath='" + mLocalVideoPath + '\'' +
                ", mPrompt='" + mPrompt + '\'' +
                ", mVideoDurationMs=" + mVideoDurationMs +
                "', mOrientation=" + mOrientation +
                "', mIsPlayOriginal=" + mIsPlayOriginal +
                "'}";
    }


}
