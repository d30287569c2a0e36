/*
 * Converts a rhythm template in both directions between its serialized JCE form (a TNTTemplet plus
 * a TNTComposition) and the in-memory RhythmTemplate. buildTemplate turns the composition's first
 * video track into one RhythmTemplateItem per clip. It pairs each clip, by its position in the
 * track, with the entry at the same index of the TNTRhythmTemplet decoded from templet.data.
 * buildJceFile reverses this, emitting a video track and a rhythm entry list in matching order,
 * then writes both structs to disk. Size, audio, clips, sample videos and stickers are converted
 * by TemplateBuilderUtils.
 */
package com.tencent.firevideo.modules.publish.scene.template.builder;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.modules.publish.scene.template.TemplateResourceManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateBuilder;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;
import com.tencent.firevideo.modules.publish.scene.template.model.RhythmTemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.RhythmTemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSpeedRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.protocol.qqfire_jce.TNTComposition;
import com.tencent.firevideo.protocol.qqfire_jce.TNTRhythmTemplet;
import com.tencent.firevideo.protocol.qqfire_jce.TNTRhythmTempletItem;
import com.tencent.firevideo.protocol.qqfire_jce.TNTSpeedRange;
import com.tencent.firevideo.protocol.qqfire_jce.TNTTemplet;
import com.tencent.firevideo.protocol.qqfire_jce.TNTVideoClip;
import com.tencent.firevideo.protocol.qqfire_jce.TNTVideoTrack;

import java.util.ArrayList;

public class RhythmTemplateBuilder implements ITemplateBuilder {

    /**
     * Returns null unless templetStruct is a TNTTemplet and compositionStruct is a TNTComposition;
     * resourcePath and mode are only forwarded to the TemplateBuilderUtils helpers.
     */
    @Override
    public ITemplate buildTemplate(JceStruct templetStruct, JceStruct compositionStruct, String resourcePath, int mode) {
        if (templetStruct == null || !(templetStruct instanceof TNTTemplet)) {
            return null;
        }
        TNTTemplet templet = (TNTTemplet) templetStruct;
        if (compositionStruct == null || !(compositionStruct instanceof TNTComposition)) {
            return null;
        }
        TNTComposition composition = (TNTComposition) compositionStruct;
        RhythmTemplate template = new RhythmTemplate();
        TemplateBuilderUtils.buildTemplateBaseInfo(template, templet);
        template.mSize = TemplateBuilderUtils.buildTemplateSize(composition);
        template.mAudio = TemplateBuilderUtils.buildTemplateBGMAudio(composition, resourcePath, mode);
        TNTRhythmTemplet rhythmTemplet = null;
        // Rhythm data is decoded only when the templet is marked as rhythm type and carries bytes;
        // otherwise rhythmTemplet stays null and no item below gets mEditable set or a sample
        // video.
        if (templet.type == ITemplateConstant.TEMPLATE_TYPE_RHYTHM && templet.data != null && templet.data.length > 0) {
            rhythmTemplet = JceUtils.parseStruct(templet.data, TNTRhythmTemplet.class);
        }
        // 解析视频剪辑
        if (composition.videoTracks != null && composition.videoTracks.size() > 0) {
            // Only the first video track is read; later tracks are ignored, and a null first track
            // yields no items.
            TNTVideoTrack videoTrack = composition.videoTracks.get(0);
            ArrayList<RhythmTemplateItem> rhythmTemplateItems = new ArrayList<>();
            if (videoTrack != null && videoTrack.videos != null && videoTrack.videos.size() > 0) {
                // i indexes the track including clips skipped below, so rhythm entry i stays with
                // the clip at track position i even when earlier clips are null.
                for (int i = 0; i < videoTrack.videos.size(); i++) {
                    TNTVideoClip videoClip = videoTrack.videos.get(i);
                    if (videoClip == null || videoClip.clip == null) {
                        continue;
                    }
                    RhythmTemplateItem rhythmItem = new RhythmTemplateItem();
                    rhythmItem.mItemId = template.generateItemIdSequence();
                    rhythmItem.mVideoClip = TemplateBuilderUtils.buildTemplateVideoClip(composition.resource, videoClip, resourcePath, mode);
                    rhythmItem.mVolume = (rhythmItem.mVideoClip != null) ? rhythmItem.mVideoClip.volume : 1.f;
                    // 解析范例视频
                    if (rhythmTemplet != null && rhythmTemplet.items != null && rhythmTemplet.items.size() > i) {
                        TNTRhythmTempletItem rhythmTempletItem = rhythmTemplet.items.get(i);
                        if (rhythmTempletItem != null) {
                            rhythmItem.mSampleVideo = TemplateBuilderUtils.buildTemplateSampleVideo(templet.resource, rhythmTempletItem.sampleVideoResourceID, rhythmTempletItem.filmingConfig, resourcePath, mode);
                        }
                        // An entry at this index makes the item editable even if the entry is null
                        // and gives no sample video; with three clips and two entries, clips 0 and
                        // 1 are editable and clip 2 is not.
                        rhythmItem.mEditable = true;
                    }
                    // 解析变速时间片段
                    rhythmItem.mSpeedRanges = new ArrayList<>();
                    if (videoClip.clip.speedRanges != null && videoClip.clip.speedRanges.size() > 0) {
                        for (TNTSpeedRange speedRange : videoClip.clip.speedRanges) {
                            if (speedRange == null) {
                                continue;
                            }
                            // A null speed range is skipped, but one without a time range is kept
                            // with start 0 and duration 0.
                            TemplateTimeRange timeRange = new TemplateTimeRange(
                                    (speedRange.timeRange != null) ? speedRange.timeRange.startTimeMs : 0L,
                                    (speedRange.timeRange != null) ? speedRange.timeRange.durationMs : 0L);
                            TemplateSpeedRange templateSpeedRange = new TemplateSpeedRange(timeRange, speedRange.speed);
                            rhythmItem.mSpeedRanges.add(templateSpeedRange);
                        }
                    }
                    rhythmTemplateItems.add(rhythmItem);
                }
            }
            // 添加至模板
            template.mTemplateItems.addAll(rhythmTemplateItems);
        }

        // 填充贴纸
        template.mStickers = TemplateBuilderUtils.buildStickerList(composition.resource, composition.stickerTrack, resourcePath, mode);
        return template;
    }

    /**
     * Writes TNTTemplet.jce and TNTComposition.jce under sourceResourcePath; returns false for a
     * non-RhythmTemplate or when a base struct cannot be rebuilt, and true only if both writes
     * succeed.
     */
    @Override
    public boolean buildJceFile(ITemplate template, String sourceResourcePath, int mode) {
        if (template == null || !(template instanceof RhythmTemplate)) {
            return false;
        }
        RhythmTemplate rhythmTemplate = (RhythmTemplate) template;
        TNTTemplet templet = TemplateBuilderUtils.rebuildTNTTemplet(rhythmTemplate);
        if (templet == null) {
            return false;
        } else {
            // Forcing the rhythm type makes buildTemplate decode templet.data again when the files
            // are read back.
            templet.type = ITemplateConstant.TEMPLATE_TYPE_RHYTHM;
        }
        TNTComposition composition = TemplateBuilderUtils.rebuildEmptyTNTComposition();
        if (composition == null) {
            return false;
        }
        composition.info.size = TemplateBuilderUtils.rebuildTNTSize(rhythmTemplate.mSize);
        //解析音频背景
        TemplateBuilderUtils.rebuildBGMAudio(rhythmTemplate.mAudio, composition, mode);

        // With no items no video track is added and templet.data is left as rebuildTNTTemplet
        // produced it.
        if (rhythmTemplate.mTemplateItems != null && rhythmTemplate.mTemplateItems.size() > 0) {
            TNTVideoTrack videoTrack = new TNTVideoTrack();
            videoTrack.videos = new ArrayList<>();
            if (composition.videoTracks == null) {
                composition.videoTracks = new ArrayList<>();
            }
            composition.videoTracks.add(videoTrack);
            //生成节奏模板数据
            TNTRhythmTemplet rhythmTemplet = new TNTRhythmTemplet();
            rhythmTemplet.items = new ArrayList<>();
            // kept ends as the entry count up to and including the last item that needs an entry,
            // either for its sample video or because it is editable.
            int kept = 0;
            for (int i = 0; i < rhythmTemplate.mTemplateItems.size(); i++) {
                RhythmTemplateItem rhythmItem = (RhythmTemplateItem) rhythmTemplate.mTemplateItems.get(i);
                // Null items add neither a clip nor an entry, so clips and entries stay one to one
                // for the items that remain.
                if (rhythmItem == null) {
                    continue;
                }
                TNTVideoClip videoClip = TemplateBuilderUtils.rebuildTNTVideoClip(composition.resource, rhythmItem.mVideoClip, mode);
                videoTrack.videos.add(videoClip);
                TNTRhythmTempletItem rhythmTempletItem = new TNTRhythmTempletItem();
                // An item without a sample video keeps its clip in the track and adds an empty
                // rhythm entry, so later entries stay paired with their clips by position.
                if (rhythmItem.mSampleVideo == null) {
                    rhythmTemplet.items.add(rhythmTempletItem);
                    if (rhythmItem.mEditable) {
                        // An editable item without a sample video still extends kept, so its empty
                        // entry survives the trim and it reads back as editable.
                        kept = rhythmTemplet.items.size();
                    }
                    continue;
                }
                // The sample video's local path is passed to TemplateResourceManager with the
                // templet's resource list; the returned ID is what buildTemplate later hands to
                // buildTemplateSampleVideo.
                rhythmTempletItem.sampleVideoResourceID = TemplateResourceManager.genResourceInfo(mode, templet.resource.resourceInfos, rhythmItem.mSampleVideo.mLocalVideoPath, ITemplateConstant.RESOURCE_TYPE_VIDEO);
                rhythmTempletItem.filmingConfig = TemplateBuilderUtils.rebuildTNTFilmingConfig(rhythmItem.mSampleVideo);
                rhythmTemplet.items.add(rhythmTempletItem);
                kept = rhythmTemplet.items.size();
            }
            // Fixed items after the last editable one keep no entry, so they stay fixed when read
            // back.
            rhythmTemplet.items.subList(kept, rhythmTemplet.items.size()).clear();
            templet.data = JceUtils.toBytes(rhythmTemplet);
        }
        // 解析贴纸
        TemplateBuilderUtils.rebuildTNTStickerTrack(composition, rhythmTemplate.mStickers, mode);
        // 写入jce文件
        boolean success1 = (templet != null) ? TemplateBuilderUtils.writeJce2Local(sourceResourcePath, "TNTTemplet.jce", "", templet) : false;
        // Both files are written even if the first write fails, because each result is computed in
        // its own statement.
        boolean success2 = (composition != null) ? TemplateBuilderUtils.writeJce2Local(sourceResourcePath, "TNTComposition.jce", "", composition) : false;
        return success1 && success2;
    }
}
