/*
 * Models a template slot filled only by a sample video. Cover, path, duration and every conversion
 * read that one object, and they return empty or zero results when it is absent. Whether the slot
 * counts as edited depends on the editable flag passed to the constructors.
 */
package com.tencent.firevideo.publish.template.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.firevideo.library.media.extractor.AssetExtractorFactory;
import com.tencent.firevideo.publish.template.api.ITemplateItem;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.VideoClip;

public class TemplateItemPresetClip extends TemplateItem {

    @SerializedName("sample_video")
    private TemplateSampleVideo mSampleVideo;

    protected TemplateItemPresetClip(int itemId, int itemIndex) {
        this(itemId, itemIndex, false);
    }

    public TemplateItemPresetClip() {
        // The fourth argument is 0, which is the type value TemplateItemSerializer maps to this
        // class.
        super(-1, -1, false, 0);
    }

    protected TemplateItemPresetClip(int itemId, int itemIndex, boolean editable) {
        super(itemId, itemIndex, editable, 0);
    }

    protected TemplateItemPresetClip(int itemId, int itemIndex, boolean editable, TemplateSampleVideo sampleVideo) {
        super(itemId, itemIndex, editable, 0);
        mSampleVideo = sampleVideo;
    }

    public TemplateSampleVideo sampleVideo() {
        return mSampleVideo;
    }

    public void sampleVideo(TemplateSampleVideo sampleVideo) {
        mSampleVideo = sampleVideo;
    }

    @Override
    public boolean edited() {
        // A slot that is not editable always counts as edited. An editable slot counts only once a
        // sample video is set.
        return editable() ? (mSampleVideo != null) : true;
    }

    @Override
    public String coverPath() {
        String coverPath = "";
        if (mSampleVideo != null && !TextUtils.isEmpty(mSampleVideo.localCoverPath())) {
            coverPath = mSampleVideo.localCoverPath();
        }
        return coverPath;
    }

    @Override
    public String videoPath() {
        String videoPath = "";
        if (mSampleVideo != null && !TextUtils.isEmpty(mSampleVideo.localVideoPath())) {
            videoPath = mSampleVideo.localVideoPath();
        }
        return videoPath;
    }

    @Override
    public long originalDurationMs() {
        // There are no speed ranges here, so the original and the played length are the same
        // value.
        return durationMs();
    }

    @Override
    public long durationMs() {
        // Only the cached duration is read, and the file is never probed. An unset or non-positive
        // value gives 0.
        long durationMs = 0;
        if (mSampleVideo != null && mSampleVideo.videoDurationMs() > 0) {
            durationMs = mSampleVideo.videoDurationMs();
        }
        return durationMs;
    }

    @Override
    public void update(ITemplateItem clip) {
        // Other item classes and null are ignored. A missing local sample video is created and
        // filled, and a sample video absent on the other side clears the local one.
        if (clip == null || !(clip instanceof TemplateItemPresetClip)) {
            return;
        }
        TemplateItemPresetClip item = (TemplateItemPresetClip) clip;

        if (mSampleVideo == null && item.sampleVideo() != null) {
            mSampleVideo = new TemplateSampleVideo();
            mSampleVideo.update(item.sampleVideo());
        } else if (mSampleVideo != null && item.sampleVideo() != null) {
            mSampleVideo.update(item.sampleVideo());
        } else if (mSampleVideo != null && item.sampleVideo() == null) {
            mSampleVideo = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TemplateItemPresetClip)) return false;

        TemplateItemPresetClip that = (TemplateItemPresetClip) o;

        // Only the sample video takes part, so items with different ids but equal sample videos
        // compare equal.
        return sampleVideo() != null ? sampleVideo().equals(that.sampleVideo()) : that.sampleVideo() == null;

    }

    @Override
    public TemplateItemPresetClip clone() {
        TemplateItemPresetClip clip = new TemplateItemPresetClip();
        clip.itemId(this.itemId());
        clip.itemIndex(this.itemIndex());
        // The type is copied explicitly, next to the id and index.
        clip.itemType(this.itemType());
        clip.sampleVideo(sampleVideo() == null ? null : sampleVideo().clone());
        return clip;
    }

    @Override
    public VideoClip[] convertVideoClip() {
        if (mSampleVideo == null) {
            return new VideoClip[0];
        }
        return new VideoClip[]{mSampleVideo.coverVideoClip()};
    }

    @Override
    public AudioClip[] convertAudioClip() {
        if (mSampleVideo == null) {
            return new AudioClip[0];
        }
        // Audio comes from the sample video itself.
        return new AudioClip[]{mSampleVideo.coverAudioClip()};
    }

    @Override
    public VideoClip[] convertVideoClip(AssetExtractorFactory releasableExtractorFactory,
                                      AssetExtractorFactory releasableExtractorFactory2) {
        if (mSampleVideo == null) {
            return new VideoClip[0];
        }
        // This is the same as convertVideoClip, but the sample video builds its clip from
        // extractors supplied by the factories.
        return new VideoClip[]{mSampleVideo.coverVideoClip(releasableExtractorFactory, releasableExtractorFactory2)};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of id, index, type and then the sample video must match the reads in
        // createFromParcel.
        dest.writeInt(itemId());
        dest.writeInt(itemIndex());
        dest.writeInt(itemType());
        dest.writeParcelable(mSampleVideo, flags);
    }

    public static final Parcelable.Creator<TemplateItemPresetClip> CREATOR = new Parcelable.Creator<TemplateItemPresetClip>() {
        @Override
        public TemplateItemPresetClip createFromParcel(Parcel in) {
            TemplateItemPresetClip clip = new TemplateItemPresetClip();
            clip.itemId(in.readInt());
            clip.itemIndex(in.readInt());
            clip.itemType(in.readInt());
            // The fields are read back in the order writeToParcel wrote them.
            clip.sampleVideo((TemplateSampleVideo) in.readParcelable(getClass().getClassLoader()));
            return clip;
        }

        @Override
        public TemplateItemPresetClip[] newArray(int size) {
            return new TemplateItemPresetClip[size];
        }
    };
}
