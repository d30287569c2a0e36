/*
 * Describes a template-based video: its identity and name, an ordered list of segment items,
 * audio, stickers, filter, output size and duration bounds, and the conversion of items into
 * videocore clips. It extends Parcelable, so a template can travel in a Parcel, and clone returns
 * another ITemplate to work on. Members that share a name, such as videoWidth, read a value when
 * called without an argument and write it when called with one.
 */
package com.tencent.firevideo.publish.template.api;

import android.os.Parcelable;

import com.tencent.firevideo.library.media.extractor.AssetExtractorPool;
import com.tencent.firevideo.publish.data.Sticker;
import com.tencent.firevideo.publish.template.model.TemplateAudio;
import com.tencent.firevideo.publish.template.model.TemplateVideoFilter;

import java.util.List;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.VideoClip;

/**
 * 模板化视频的输出结构。
 */
public interface ITemplate extends Parcelable {

    int type();

    /**
     * 模板的主视频模板Id
     */
    String templateId();

    /**
     * 模板的类别
     */
    String categoryId();

    /**
     * 模板名称
     */
    String templateName();


    int obtainItemsSize();

    ITemplateItem obtainItem(int index);

    int obtainUnEditedSize();

    int obtainItemVideoIndex(int clipIndex);

    void dragItem(int fromIndex, int toIndex);

    void updateItemSort(List<ITemplateItem> ITemplateItems);

    boolean updateItem(ITemplateItem iTemplateItem);

    int orientation();

    List<ITemplateItem> listAllItems();

    TemplateAudio templateAudio();

    List<Sticker> getStickers();

    int videoWidth();

    void videoWidth(int videoWidth);

    int videoHeight();

    void videoHeight(int videoHeight);

    float videoRatio();

    void videoRatio(float videoRatio);

    /**
     * 视频滤镜
     */
    TemplateVideoFilter videoFilter();

    void videoFilter(TemplateVideoFilter videoFilter);

    /**
     * 模板的总时长
     */
    long durationMs();

    /**
     * 模板配置文件的版本号信息
     */
    String version();

    void productId(String productId);

    String productId();

    /**
     * 模板所有分段的原始的时长
     */
    long originalDuration();

    void updatedStickers(List<Sticker> stickers);


    ITemplate clone();

    /**
     * Converts one segment into video clips, picked either by position or by item; the
     * convertAudioClip overloads do the same for audio.
     */
    VideoClip[] convertVideoClip(int index);

    VideoClip[] convertVideoClip(ITemplateItem ITemplateItem);


    AudioClip[] convertAudioClip(int index);

    AudioClip[] convertAudioClip(ITemplateItem ITemplateItem);


    void correctId();

    /**
     * Video and audio each get their own extractor pool.
     */
    void setAssetExtractorPool(AssetExtractorPool videoExtractorPool, AssetExtractorPool audioExtractorPool);

    long minDurationMs();

    long maxDurationMs();

}
