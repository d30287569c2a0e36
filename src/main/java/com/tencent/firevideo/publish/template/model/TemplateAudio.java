/*
 * Holds a template's background audio: a remote music id and title, a local file, start and
 * duration times, a cover image, a volume and a mutable flag. Gson maps the fields to JSON keys
 * through @SerializedName, and writeToParcel and the Parcel constructor handle the same fields in
 * one fixed order. convertAudioClip turns the local file and times into a videocore AudioClip for
 * playback. The copy, equality and hash code code covers all eight fields alike, so any new field
 * must be added to each of them.
 */
package com.tencent.firevideo.publish.template.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.edit.AssetExtractor;

public class TemplateAudio implements Parcelable {

    @SerializedName(value = "music_id")
    private String mRemoteId;

    @SerializedName(value = "title")
    private String mRemoteTitle;

    @SerializedName(value = "path")
    private String mLocalPath;

    @SerializedName(value = "start_time")
    private long mStartTimeMs;

    @SerializedName(value = "duration")
    private long mDurationMs;

    @SerializedName(value = "cover")
    private String mCoverPath;

    @SerializedName(value = "volume")
    private float mVolume;

    @SerializedName(value = "mutable")
    private boolean mMutable;

    /**
     * Gson uses a no-arg constructor when one exists, so fields missing from the JSON keep these
     * defaults: empty strings instead of null, zero times, full volume 1 and not mutable.
     */
    public TemplateAudio() {
        mRemoteId = "";
        mRemoteTitle = "";
        mLocalPath = "";
        mStartTimeMs = 0;
        mDurationMs = 0;
        mCoverPath = "";
        mVolume = 1;
        mMutable = false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * corrupts every field after the change; the boolean travels as an int, where nonzero means
     * true.
     */
    private TemplateAudio(Parcel in) {
        mRemoteId = in.readString();
        mRemoteTitle = in.readString();
        mLocalPath = in.readString();
        mStartTimeMs = in.readLong();
        mDurationMs = in.readLong();
        mCoverPath = in.readString();
        mVolume = in.readFloat();
        mMutable = in.readInt() != 0;
    }

    public static final Creator<TemplateAudio> CREATOR = new Creator<TemplateAudio>() {
        @Override
        public TemplateAudio createFromParcel(Parcel in) {
            return new TemplateAudio(in);
        }

        @Override
        public TemplateAudio[] newArray(int size) {
            return new TemplateAudio[size];
        }
    };

    /**
     * Copies each field into a new default instance instead of calling Object.clone; strings are
     * immutable, so sharing them between copies is harmless.
     */
    @Override
    public TemplateAudio clone() {
        TemplateAudio audio = new TemplateAudio();
        audio.mRemoteId = mRemoteId;
        audio.mRemoteTitle = mRemoteTitle;
        audio.mLocalPath = mLocalPath;
        audio.mStartTimeMs = mStartTimeMs;
        audio.mDurationMs = mDurationMs;
        audio.mCoverPath = mCoverPath;
        audio.mVolume = mVolume;
        audio.mMutable = mMutable;
        return audio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRemoteId);
        dest.writeString(mRemoteTitle);
        dest.writeString(mLocalPath);
        dest.writeLong(mStartTimeMs);
        dest.writeLong(mDurationMs);
        dest.writeString(mCoverPath);
        dest.writeFloat(mVolume);
        dest.writeInt(mMutable ? 1 : 0);
    }

    /**
     * Returns an empty array when there is no local path or when AssetExtractor cannot open the
     * file; otherwise it returns one clip built from that file.
     */
    public AudioClip[] convertAudioClip() {
        if (TextUtils.isEmpty(mLocalPath)) {
            return new AudioClip[]{};
        }

        AssetExtractor extractor = new AssetExtractor();
        try {
            extractor.setDataSource(mLocalPath);
        } catch (IOException e) {
            e.printStackTrace();
            return new AudioClip[]{};
        }
        AudioClip clip = new AudioClip(extractor);
        // clip times are in microseconds
        clip.startTimeUs = mStartTimeMs * 1000;
        // mDurationMs is used as an end time here, not a length: start 2000 ms and duration 10000
        // ms give startUs 2,000,000 and durationUs (10000 - 2000) * 1000 = 8,000,000.
        clip.durationUs = (mDurationMs - mStartTimeMs) * 1000;
        clip.volume = mVolume;
        return new AudioClip[]{
                clip
        };
    }

    /**
     * Two audios are equal when all eight fields match; the string fields count two nulls as
     * equal, and volume is compared with ==.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TemplateAudio)) return false;
        TemplateAudio tobj = (TemplateAudio) obj;
        if (!(remoteId() != null ? remoteId().equals(tobj.remoteId()) : tobj.remoteId() == null))
            return false;
        if (!(remoteTitle() != null ? remoteTitle().equals(tobj.remoteTitle()) : tobj.remoteTitle() == null))
            return false;
        if (!(localPath() != null ? localPath().equals(tobj.localPath()) : tobj.localPath() == null))
            return false;
        if (startTimeMs() != tobj.startTimeMs()) return false;
        if (durationMs() != tobj.durationMs()) return false;
        if (!(coverPath() != null ? coverPath().equals(tobj.coverPath()) : tobj.coverPath() == null))
            return false;
        if (volume() != tobj.volume()) return false;
        return mutable() == tobj.mutable();
    }

    @Override
    public int hashCode() {
        // Combines the same eight fields as equals, folding in each one with the usual
        // multiply-by-31 step, so equal objects get equal hashes.
        int result = mRemoteId != null ? mRemoteId.hashCode() : 0;
        result = 31 * result + (mRemoteTitle != null ? mRemoteTitle.hashCode() : 0);
        result = 31 * result + (mLocalPath != null ? mLocalPath.hashCode() : 0);
        // XOR of the high and low 32 bits packs the long into an int, in the same way
        // Long.hashCode does.
        result = 31 * result + (int) (mStartTimeMs ^ (mStartTimeMs >>> 32));
        result = 31 * result + (int) (mDurationMs ^ (mDurationMs >>> 32));
        result = 31 * result + (mCoverPath != null ? mCoverPath.hashCode() : 0);
        // 0.0f and -0.0f are equal under ==, so both hash to 0.
        result = 31 * result + (mVolume != 0 ? Float.floatToIntBits(mVolume) : 0);
        result = 31 * result + (mMutable ? 1 : 0);
        return result;
    }

    public String remoteId() {
        return mRemoteId;
    }

    public String remoteTitle() {
        return mRemoteTitle;
    }

    public String localPath() {
        return mLocalPath;
    }

    public long startTimeMs() {
        return mStartTimeMs;
    }

    public long durationMs() {
        return mDurationMs;
    }

    public String coverPath() {
        return mCoverPath;
    }

    public float volume() {
        return mVolume;
    }

    public boolean mutable() {
        return mMutable;
    }

    public void remoteId(String remoteId) {
        mRemoteId = remoteId;
    }

    public void remoteTitle(String remoteTitle) {
        mRemoteTitle = remoteTitle;
    }

    public void localPath(String localPath) {
        mLocalPath = localPath;
    }

    public void startTimeMs(long startTimeMs) {
        mStartTimeMs = startTimeMs;
    }

    public void durationMs(long durationMs) {
        mDurationMs = durationMs;
    }

    public void coverPath(String coverPath) {
        mCoverPath = coverPath;
    }

    public void volume(float volume) {
        mVolume = volume;
    }

    public void mutable(boolean mutable) {
        mMutable = mutable;
    }

    /**
     * Always reports "mp3", whatever the extension of mLocalPath.
     */
    public String audioType() {
        return "mp3";
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(" id : ").append(mRemoteId).append(" , ").append(" title :")
                .append(mRemoteTitle).append(" , ").append(" path : ").append(mLocalPath).append(" , ")
                .append(" startTime :").append(mStartTimeMs).append(" , ").append(" duration : ").append(mDurationMs)
                .append(" , ").append(" cover :").append(mCoverPath).append(" volume : ").append(mVolume)
                .append(" , ").append(" mutable : ").append(mMutable).append(" ] ");
        return builder.toString();
    }
}
