/*
 * One segment of a template, with an id, an ItemType, a position that can be changed, edit flags,
 * current and original durations, video and cover paths, and conversion into videocore clips.
 * update takes another item to apply to this one, and clone returns another ITemplateItem.
 */
package com.tencent.firevideo.publish.template.api;

import android.os.Parcelable;

import com.tencent.firevideo.library.media.extractor.AssetExtractorPool;

import tv.fenvavex.videocore.AudioClip;
import tv.fenvavex.videocore.VideoClip;

/**
 * 模板化视频的一个分段
 */
public interface ITemplateItem extends Parcelable {

    int itemId();

    @ITemplateConstant.ItemType
    int itemType();


    /**
     * Position is read with itemIndex() and written with itemIndex(int).
     */
    int itemIndex();


    void itemIndex(int index);

    boolean editable();

    boolean edited();

    long durationMs();

    long originalDurationMs();

    String videoPath();

    String coverPath();

    ITemplateItem clone();

    void update(ITemplateItem iTemplateItem);

    VideoClip[] convertVideoClip();

    AudioClip[] convertAudioClip();


    /**
     * Overload that takes separate video and audio extractor pools.
     */
    VideoClip[] convertVideoClip(AssetExtractorPool videoPool, AssetExtractorPool audioPool);


}
