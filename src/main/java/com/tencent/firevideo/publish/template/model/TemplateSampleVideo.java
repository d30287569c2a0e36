/*
 * Holds one sample video for a template: an id, a remote URL, a file type, local video and cover
 * paths, a prompt and a duration in milliseconds. It is read from JSON through the Gson keys and
 * passed across processes as a Parcelable. update and clone copy all seven fields, and equals
 * compares all of them. The coverVideoClip and coverAudioClip methods turn the local video file
 * into videocore clips. Those clip builders use only the local path and the duration, so a sample
 * with just a URL yields null clips until a local path is set.
 */
package com.tencent.firevideo.publish.template.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.firevideo.library.media.extractor.ExtractorFactory;
import com.tencent.firevideo.library.media.extractor.ExtractorHelper;

import java.io.IOException;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.VideoClip;
import tv.fenvavex.videocore.edit.AssetExtractor;

public class TemplateSampleVideo implements Parcelable {

    public static final Parcelable.Creator<TemplateSampleVideo> CREATOR = new Parcelable.Creator<TemplateSampleVideo>() {
        @Override
        public TemplateSampleVideo createFromParcel(Parcel source) {
            // Fields are read in exactly the order writeToParcel writes them, so adding a field
            // means changing both places together.
            TemplateSampleVideo sampleVideo = new TemplateSampleVideo();

            sampleVideo.mVideoId = source.readString();
            sampleVideo.mVideoUrl = source.readString();
            sampleVideo.mVideoType = source.readString();
            sampleVideo.mLocalVideoPath = source.readString();
            sampleVideo.mLocalCoverPath = source.readString();
            sampleVideo.mPrompt = source.readString();
            sampleVideo.mVideoDurationMs = source.readLong();

            return sampleVideo;
        }

        @Override
        public TemplateSampleVideo[] newArray(int size) {
            return new TemplateSampleVideo[size];
        }
    };

    @SerializedName("video_id")
    private String mVideoId = "";
    @SerializedName("video_url")
    private String mVideoUrl = "";
    @SerializedName("video_type")
    private String mVideoType = ".mp4";

    @SerializedName("videoPath")
    private String mLocalVideoPath = "";

    @SerializedName("coverPath")
    private String mLocalCoverPath = "";

    @SerializedName("prompt")
    private String mPrompt = "";

    @SerializedName("duration")
    private long mVideoDurationMs = 0;

    public String videoId() {
        return mVideoId;
    }

    public String videoUrl() {
        return mVideoUrl;
    }

    public String videoType() {
        return mVideoType;
    }

    public String localVideoPath() {
        return mLocalVideoPath;
    }

    public String localCoverPath() {
        return mLocalCoverPath;
    }

    public String prompt() {
        return mPrompt;
    }

    public long videoDurationMs() {
        return mVideoDurationMs;
    }

    public void videoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    public void videoUrl(String videoUrl) {
        this.mVideoUrl = videoUrl;
    }

    public void videoType(String videoType) {
        mVideoType = videoType;
    }

    public void localVideoPath(String localVideoPath) {
        mLocalVideoPath = localVideoPath;
    }

    public void localCoverPath(String localCoverPath) {
        mLocalCoverPath = localCoverPath;
    }

    public void prompt(String prompt) {
        mPrompt = prompt;
    }

    public void videoDurationMs(long videoDuration) {
        mVideoDurationMs = videoDuration;
    }

    public void update(TemplateSampleVideo other) {
        // A null source leaves this object unchanged rather than clearing it.
        if (other == null) {
            return;
        }

        videoId(other.videoId());
        videoUrl(other.videoUrl());
        videoType(other.videoType());
        localVideoPath(other.localVideoPath());
        localCoverPath(other.localCoverPath());
        prompt(other.prompt());
        videoDurationMs(other.videoDurationMs());
    }

    @Override
    public TemplateSampleVideo clone() {
        // Strings are immutable, so sharing the references gives an independent copy.
        TemplateSampleVideo sampleVideo = new TemplateSampleVideo();

        sampleVideo.mVideoId = mVideoId;
        sampleVideo.mVideoUrl = mVideoUrl;
        sampleVideo.mVideoType = mVideoType;
        sampleVideo.mLocalVideoPath = mLocalVideoPath;
        sampleVideo.mLocalCoverPath = mLocalCoverPath;
        sampleVideo.mPrompt = mPrompt;
        sampleVideo.mVideoDurationMs = mVideoDurationMs;

        return sampleVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVideoId);
        dest.writeString(mVideoUrl);
        dest.writeString(mVideoType);
        dest.writeString(mLocalVideoPath);
        dest.writeString(mLocalCoverPath);
        dest.writeString(mPrompt);
        dest.writeLong(mVideoDurationMs);
    }

    public VideoClip coverVideoClip() {
        VideoClip mediaClip = null;

        String localVideo = mLocalVideoPath;
        if (!TextUtils.isEmpty(localVideo)) {
            // Two separate extractors are opened on the same file and both are passed to
            // VideoClip. If setDataSource fails on either one, the method prints the error and
            // returns null.
            AssetExtractor assetExtractor = new AssetExtractor();
            AssetExtractor audioVideoExtractor = new AssetExtractor();
            try {
                assetExtractor.setDataSource(localVideo);
                audioVideoExtractor.setDataSource(localVideo);
            } catch (IOException e) {
                e.printStackTrace();
                return mediaClip;
            }

            ExtractorHelper.prepare(localVideo, assetExtractor);
            ExtractorHelper.prepare(localVideo, audioVideoExtractor);

            // The clip spans from 0 to the stored duration in microseconds. For example, 2500 ms
            // becomes 2,500,000 us.
            mediaClip = new VideoClip(assetExtractor, audioVideoExtractor, 0, mVideoDurationMs * 1000);
            // Round the end time down to whole milliseconds
            long endTimeUs = (mediaClip.getEndTimeUs() / 1000) * 1000;
            // For example, an end of 2,500,700 us becomes 2,500,000 us after the integer division
            // and multiply.
            mediaClip.endTimeUs = (endTimeUs);
        }

        return mediaClip;
    }

    public VideoClip coverVideoClip(ExtractorFactory demuxFactory, ExtractorFactory extractorFactory) {
        VideoClip mediaClip = null;

        String localVideo = mLocalVideoPath;
        if (!TextUtils.isEmpty(localVideo)) {
            // The extractors come from the supplied factories instead of being built here, and
            // ExtractorHelper.prepare is not called on them. A null from either factory makes the
            // method return null.
            AssetExtractor assetExtractor = demuxFactory.createExtractor(localVideo);
            AssetExtractor audioVideoExtractor = extractorFactory.createExtractor(localVideo);
            if (assetExtractor == null || audioVideoExtractor == null) {
                return mediaClip;
            }

            mediaClip = new VideoClip(assetExtractor, audioVideoExtractor, 0, mVideoDurationMs * 1000);
            // Round the end time down to whole milliseconds
            long endTimeUs = (mediaClip.getEndTimeUs() / 1000) * 1000;
            mediaClip.endTimeUs = (endTimeUs);
        }

        return mediaClip;
    }


    public AudioClip coverAudioClip() {
        AudioClip audioClip = null;

        // Audio is read from the same local video file. An empty path or a failed setDataSource
        // gives null.
        String localAudio = mLocalVideoPath;
        if (!TextUtils.isEmpty(localAudio)) {
            AssetExtractor audioExtractor = new AssetExtractor();
            try {
                audioExtractor.setDataSource(localAudio);
            } catch (IOException e) {
                e.printStackTrace();
                return audioClip;
            }
            ExtractorHelper.prepare(localAudio, audioExtractor);
            audioClip = new AudioClip(audioExtractor);
        }

        return audioClip;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof TemplateSampleVideo))
            return false;

        TemplateSampleVideo other = (TemplateSampleVideo) obj;

        // Each string field is compared in a null-safe way, so two nulls match. The duration must
        // also be equal, and all seven fields must match.
        if ((mVideoId != null ? mVideoId.equals(other.mVideoId) : other.mVideoId == null)
                && (mVideoUrl != null ? mVideoUrl.equals(other.mVideoUrl) : other.mVideoUrl == null)
                && (mVideoType != null ? mVideoType.equals(other.mVideoType) : other.mVideoType == null)
                && (mLocalVideoPath != null ? mLocalVideoPath.equals(other.mLocalVideoPath) : other.mLocalVideoPath == null)
                && (mLocalCoverPath != null ? mLocalCoverPath.equals(other.mLocalCoverPath) : other.mLocalCoverPath == null)
                && (mPrompt != null ? mPrompt.equals(other.mPrompt) : other.mPrompt == null)
                && mVideoDurationMs == other.mVideoDurationMs)
            return true;
        else
            return false;
    }
}
