/*
 * A clip subclass that fixes its type to the audio constant, starts every field at a non-null
 * default, and converts the template fields into an SDK AudioClip. update copies another clip's
 * fields by reference. clone builds new lists and clones each range, so the copy's lists can be
 * edited on their own. Parceling and equality use the base class, so a parceled audio clip carries
 * exactly the base fields. covertAudioClip reads only the first speed range and the first loop
 * range.
 */
package com.tencent.firevideo.modules.publish.scene.template.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.tencent.firevideo.library.media.extractor.MediaInfoParser;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.edit.AssetExtractor;

/**
 * 音频片段（AudioClip）
 */
public class TemplateAudioClip extends TemplateClip
{
    /**
     * With these defaults, covertAudioClip on a fresh clip falls back to speed 1.0 and loop count
     * 1, because both lists start empty rather than null.
     */
    public TemplateAudioClip() {
        type = ITemplateConstant.CLIP_TYPE_AUDIO;
        localPath = "";
        volume = 1;
        timeRange = new TemplateTimeRange();
        loopRanges = new ArrayList<>();
        speedRanges = new ArrayList<>();
    }

    /**
     * 修改原有的音频剪辑对象
     *
     * @param templateAudioClip 新的音频剪辑对象
     */
    public void update(TemplateAudioClip templateAudioClip) {
        // A null argument leaves this clip unchanged. Otherwise the time range and both lists are
        // assigned by reference, so they are shared with the argument, and later edits to either
        // clip show in both.
        if (templateAudioClip != null) {
            this.type = templateAudioClip.type;
            this.localPath = templateAudioClip.localPath;
            this.volume = templateAudioClip.volume;
            this.timeRange = templateAudioClip.timeRange;
            this.loopRanges = templateAudioClip.loopRanges;
            this.speedRanges = templateAudioClip.speedRanges;
        }
    }

    @Override
    public TemplateAudioClip clone()
    {
        TemplateAudioClip templateAudioClip = new TemplateAudioClip();
        templateAudioClip.type = this.type;
        templateAudioClip.localPath = this.localPath;
        templateAudioClip.volume = this.volume;
        // The copy gets the result of timeRange.clone() rather than the same reference, and a null
        // range stays null.
        templateAudioClip.timeRange = (timeRange == null ? null :timeRange.clone());
        List<TemplateLoopRange> tempLoopRanges = new ArrayList<>();
        // Null entries are dropped, so [range, null] clones to a one-element list. A null or empty
        // source list becomes an empty list, never null.
        if (this.loopRanges != null && this.loopRanges.size() > 0)
        {
            for (TemplateLoopRange tempLoopRange:loopRanges)
            {
                if (tempLoopRange != null) {
                    tempLoopRanges.add(tempLoopRange.clone());
                }
            }
        }
        templateAudioClip.loopRanges = tempLoopRanges;
        List<TemplateSpeedRange> tempSpeedRanges = new ArrayList<>();
        if (this.speedRanges != null && this.speedRanges.size() > 0)
        {
            for (TemplateSpeedRange tempSpeedRange:speedRanges)
            {
                if (tempSpeedRange != null) {
                    tempSpeedRanges.add(tempSpeedRange.clone());
                }
            }
        }
        templateAudioClip.speedRanges = tempSpeedRanges;
        return templateAudioClip;
    }

    /**
     * 转化为SDK的音频片段
     *
     * @return SDK的音频片段
     */
    public AudioClip covertAudioClip() {
        AudioClip audioClip = null;

        // An empty or null path yields null, so callers have to handle a null result.
        if (!TextUtils.isEmpty(localPath)) {
            AssetExtractor assetExtractor = new AssetExtractor();
            assetExtractor.setDataSource(localPath);
            MediaInfoParser.parse(localPath, assetExtractor);
            audioClip = new AudioClip(assetExtractor);

            // 播放时间段
            audioClip.startTime = timeRange != null ? timeRange.start : 0;
            // Start and duration are taken from timeRange without scaling, or 0 when it is null.
            // The speed and loop ranges below are multiplied by 1000, so a range start of 2
            // becomes 2000.
            audioClip.duration = timeRange != null ? timeRange.duration : 0;

            // 速度
            if (speedRanges != null && speedRanges.size() > 0) {
                // Only the first entry is used, so speeds [2.0, 0.5] give speed 2.0.
                audioClip.speed = speedRanges.get(0).speed;
            } else {
                audioClip.speed = 1.0f;
            }

            // 循环次数
            if (loopRanges != null && loopRanges.size() > 0) {
                audioClip.loopCount = loopRanges.get(0).loop;
            } else {
                audioClip.loopCount = 1;
            }

            // 音量
            audioClip.volume = volume;

            // The speed time range comes only from the first speed range, with start and duration
            // each scaled by 1000.
            if (speedRanges != null && speedRanges.size() > 0) {
                TemplateSpeedRange templateSpeedRange = speedRanges.get(0);
                audioClip.setSpeedTimeRange(new TimeRange(templateSpeedRange.timeRange.start() * 1000, templateSpeedRange.timeRange.duration() * 1000));
            }

            if (loopRanges != null && loopRanges.size() > 0) {
                TemplateLoopRange templateLoopRange = loopRanges.get(0);
                audioClip.setLoopTimeRange(new TimeRange(templateLoopRange.timeRange.start() * 1000, templateLoopRange.timeRange.duration() * 1000));
            }

        }

        return audioClip;
    }

    @Override
    public String toString()
    {
        return "TemplateAudioClip{" +
                super.toString() +
                "}";
    }

    /**
     * Reads the base fields in the order TemplateClip.writeToParcel writes them; this class adds
     * no fields of its own.
     */
    protected TemplateAudioClip(Parcel in) {
        super(in);
    }

    public static final Creator<TemplateAudioClip> CREATOR = new Creator<TemplateAudioClip>() {
        @Override
        public TemplateAudioClip createFromParcel(Parcel in) {
            return new TemplateAudioClip(in);
        }

        @Override
        public TemplateAudioClip[] newArray(int size) {
            return new TemplateAudioClip[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TemplateAudioClip)) {
            return false;
        }
        // The instanceof check stops a plain TemplateClip from matching on this side; the field
        // comparison itself is the base one.
        return super.equals(o);
    }
}
