/*
 * Declares one segment of a template, a video or an image set, that can be written to an Android
 * Parcel. An item reports its id, an index that can be reassigned, its resource type, source path,
 * several durations and its edit state, and converts itself into videocore VideoClip and AudioClip
 * arrays. ITemplate exposes its items through obtainItem and listAllItems and, per its own docs,
 * sets extractor pools on them.
 */
package com.tencent.firevideo.modules.publish.scene.template.api;

import android.os.Parcelable;

import com.tencent.firevideo.library.media.extractor.ExtractorPool;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSampleVideo;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSpeedRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;

import java.util.List;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.VideoClip;

/**
 * 模板内的片段：视频或者图集。
 *
 */

public interface ITemplateItem extends Parcelable {

    /**
     * 获取item的id
     * @return 片段id
     */
    int itemId();

    /**
     * 片段下标
     *
     * @return
     */
    int itemIndex();

    /**
     * 设置item的index
     * @param index
     */
    void itemIndex(int index);


    /**
     * 片段所在资源包的类型
     *
     * @return {@link ITemplateConstant#RESOURCE_TYPE_SCENE}
     * or {@link ITemplateConstant#RESOURCE_TYPE_VIDEO}
     */
    int itemType();


    /**
     * 图片或者视频的路径
     *
     * @return
     */
    String videoPath();

    /**
     * 原始时长
     *
     * @return
     */
    long originalDurationMs();


    /**
     * 视频或者图集，最终使用的时长
     *
     * @return
     */
    long durationMs();


    /**
     * 图片或者视频素材的时长
     *
     * @return
     */
    long sourceDurationMs();

    /**
     * 示例视频信息
     *
     * @return
     */
    TemplateSampleVideo sampleVideo();

    /**
     * 是否已经编辑过
     *
     * @return
     */
    boolean edited();

    /**
     * 速度控制规则
     *
     * @return
     */
    List<TemplateSpeedRange> speedRanges();


    /**
     * 是否可编辑
     *
     * @return
     */
    boolean editable();

    /**
     * 获取item时长类型。
     *
     * @return
     * @see ITemplateConstant#SOURCE_DURATION_TYPE_DEFAULT
     * @see ITemplateConstant#SOURCE_DURATION_TYPE_MAX
     * @see ITemplateConstant#SOURCE_DURATION_TYPE_FIX
     */
    int getItemDurationType();

    /**
     * 获取item时长。
     *
     * @return
     */
    long getItemDuration();

    VideoClip[] convertVideoClip();

    /**
     * Overload taking the video and audio extractor pools, the same pair that
     * ITemplate.setAssetExtractorPool receives.
     */
    VideoClip[] convertVideoClip(ExtractorPool videoExtractorPool, ExtractorPool
            audioExtractorPool);

    AudioClip[] convertAudioClip();

    /**
     * Getter, paired with setVideoClip below, for this segment's TemplateVideoClip model.
     */
    TemplateVideoClip videoClip();

    void setVideoClip(TemplateVideoClip videoClip);

    String getTips();

    /**
     * Declared here because, unlike ITemplate, this interface does not extend Cloneable; it
     * returns ITemplateItem rather than Object.
     */
    ITemplateItem clone();

    String getTitle();

    void update(ITemplateItem exchangeVideoClip);
}
