/*
 * Converts between the drama-template model and its two Jce structs, a templet and a composition,
 * in both directions. buildTemplate reads size, background audio and stickers from the composition
 * and turns each clip on the first video track into a DramaTemplateItem. Each item is then
 * enriched with the sample video and editable flag from the drama payload that is parsed out of
 * the templet's data bytes, matched by clip index. buildJceFile runs the reverse path: it rebuilds
 * both structs from a DramaTemplate, packs the per-item drama settings back into the templet data,
 * and writes each struct to its own file under the local directory.
 */
package com.tencent.firevideo.modules.publish.scene.template.builder;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.modules.publish.scene.template.TemplateResourceManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateBuilder;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;
import com.tencent.firevideo.modules.publish.scene.template.model.DramaTemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.DramaTemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSpeedRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.protocol.qqfire_jce.TNTComposition;
import com.tencent.firevideo.protocol.qqfire_jce.TNTDramaTemplet;
import com.tencent.firevideo.protocol.qqfire_jce.TNTDramaTempletItem;
import com.tencent.firevideo.protocol.qqfire_jce.TNTSpeedRange;
import com.tencent.firevideo.protocol.qqfire_jce.TNTTemplet;
import com.tencent.firevideo.protocol.qqfire_jce.TNTVideoClip;
import com.tencent.firevideo.protocol.qqfire_jce.TNTVideoTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事模版解析器
 */
public class DramaTemplateBuilder implements ITemplateBuilder {

    /**
     * 构建模版对象
     *
     * @param templateJce       模版Jce对象
     * @param compositionJce    合成Jce对象
     * @param localDirPath      模版Jce资源文件目录路径
     * @param templateCategory  模版分类类型
     */
    @Override
    public ITemplate buildTemplate(JceStruct templateJce, JceStruct compositionJce, String localDirPath,
                                   int templateCategory) {
        // Both structs are needed, so a missing or wrongly typed templet or composition gives null
        // rather than a partial template.
        if (templateJce == null || !(templateJce instanceof TNTTemplet)) {
            return null;
        }
        if (compositionJce == null || !(compositionJce instanceof TNTComposition)) {
            return null;
        }
        TNTTemplet tntTemplet = (TNTTemplet)templateJce;
        TNTComposition tntComposition = (TNTComposition)compositionJce;

        DramaTemplate template = new DramaTemplate();
        // Base info comes from the templet, while size, audio and stickers come from the
        // composition.
        TemplateBuilderUtils.buildTemplateBaseInfo(template, tntTemplet);
        template.mSize = TemplateBuilderUtils.buildTemplateSize(tntComposition);
        template.mAudio = TemplateBuilderUtils.buildTemplateBGMAudio(tntComposition, localDirPath, templateCategory);

        // The drama payload is decoded only when the templet type is the drama constant and its
        // data is non-empty. Otherwise tdt stays null, and items get no sample video or editable
        // value from it.
        TNTDramaTemplet tdt = null;
        // type 1: 故事模版
        if (tntTemplet.type == ITemplateConstant.TEMPLATE_TYPE_DRAMA && tntTemplet.data != null && tntTemplet.data.length > 0)
            tdt = JceUtils.parseStruct(tntTemplet.data, TNTDramaTemplet.class);
        // Only track 0 is read. With no tracks at all, mTemplateItems gets nothing added, but
        // stickers are still built.
        if (tntComposition.videoTracks != null && tntComposition.videoTracks.size() > 0) {
            TNTVideoTrack tntVideoTrack = tntComposition.videoTracks.get(0); // 暂时只支持单轨视频
            List<DramaTemplateItem> dramaTemplateItemList = new ArrayList<>();
            if (tntVideoTrack != null && tntVideoTrack.videos != null && tntVideoTrack.videos.size() > 0) {
                // The loop index i is the position in videos, not in the output list, so drama
                // items stay paired with their clip position. For example, if clip 0 is null and
                // is skipped, clip 1 still reads tdt.items.get(1).
                for (int i = 0; i < tntVideoTrack.videos.size(); i++) {
                    TNTVideoClip tntVideoClip = tntVideoTrack.videos.get(i);
                    // A clip without its clip body is dropped entirely. It gets no item ID and no
                    // item.
                    if (tntVideoClip == null || tntVideoClip.clip == null)
                        continue;
                    DramaTemplateItem dramaTemplateItem = new DramaTemplateItem();
                    // IDs are handed out in clip order, one per kept clip only.
                    dramaTemplateItem.mItemId = template.generateItemIdSequence();
                    dramaTemplateItem.mVideoClip = TemplateBuilderUtils.buildTemplateVideoClip(
                            tntComposition.resource, tntVideoClip, localDirPath, templateCategory);
                    // When the video clip could not be built, volume falls back to full volume
                    // 1.0.
                    dramaTemplateItem.mVolume = dramaTemplateItem.mVideoClip != null ? dramaTemplateItem.mVideoClip.volume : 1.0f;
                    // If the drama payload has fewer entries than there are clips, the extra clips
                    // simply keep no sample video.
                    if (tdt != null && tdt.items != null && tdt.items.size() > i) {
                        TNTDramaTempletItem tdti = tdt.items.get(i);
                        if (tdti != null) {
                            dramaTemplateItem.mSampleVideo = TemplateBuilderUtils.buildTemplateSampleVideo(
                                    tntTemplet.resource, tdti.sampleVideoResourceID, tdti.filmingConfig,
                                    localDirPath, templateCategory);
                            dramaTemplateItem.mEditable = tdti.editable;
                        }
                    }
                    // Each non-null speed range is copied. A missing timeRange becomes start 0 and
                    // duration 0, for example a range with only speed 2.0 gives (0, 0, 2.0).
                    if (tntVideoClip.clip.speedRanges != null && tntVideoClip.clip.speedRanges.size() > 0) {
                        dramaTemplateItem.mSpeedRanges = new ArrayList<>();
                        for (TNTSpeedRange speedRange : tntVideoClip.clip.speedRanges) {
                            if (speedRange != null) {
                                TemplateTimeRange timeRange = new TemplateTimeRange(
                                        speedRange.timeRange != null ? speedRange.timeRange.startTimeMs : 0,
                                        speedRange.timeRange != null ? speedRange.timeRange.durationMs : 0);
                                TemplateSpeedRange speed = new TemplateSpeedRange(timeRange, speedRange.speed);
                                dramaTemplateItem.mSpeedRanges.add(speed);
                            }
                        }
                    }
                    dramaTemplateItemList.add(dramaTemplateItem);
                }
            }
            // Items are collected in a local list first and appended to the template in a single
            // step after the loop.
            template.mTemplateItems.addAll(dramaTemplateItemList);
        }
        template.mStickers = TemplateBuilderUtils.buildStickerList(tntComposition.resource,
                tntComposition.stickerTrack, localDirPath, templateCategory);
        return template;
    }

    /**
     * 构建本地模版Jce文件
     * @param template          更新后的模版对象
     * @param localDirPath      本地模版文件目录路径
     * @param templateCategory  模版分类类型
     */
    @Override
    public boolean buildJceFile(ITemplate template, String localDirPath, int templateCategory) {
        // Only a DramaTemplate can be written. Any other template type returns false without
        // touching the disk.
        if (template == null || !(template instanceof DramaTemplate))
            return false;

        DramaTemplate dramaTemplate = (DramaTemplate)template;

        TNTTemplet tntTemplet = TemplateBuilderUtils.rebuildTNTTemplet(dramaTemplate);
        if (tntTemplet == null)
            return false;
        // The type is forced to the drama constant, so buildTemplate will decode the data again
        // when this file is read back.
        tntTemplet.type = ITemplateConstant.TEMPLATE_TYPE_DRAMA;
        TNTComposition tntComposition = TemplateBuilderUtils.rebuildEmptyTNTComposition();
        if (tntComposition == null)
            return false;
        // The composition is built from an empty one, then filled with size and background audio
        // before the tracks are added.
        tntComposition.info.size = TemplateBuilderUtils.rebuildTNTSize(dramaTemplate.mSize);
        TemplateBuilderUtils.rebuildBGMAudio(dramaTemplate.mAudio, tntComposition, templateCategory);

        // With no items, no video track is added and tntTemplet.data is left as rebuildTNTTemplet
        // produced it.
        if (dramaTemplate.mTemplateItems != null && dramaTemplate.mTemplateItems.size() > 0) {
            TNTVideoTrack tntVideoTrack = new TNTVideoTrack();
            tntVideoTrack.videos = new ArrayList<>();
            if (tntComposition.videoTracks == null)
                tntComposition.videoTracks = new ArrayList<>();
            tntComposition.videoTracks.add(tntVideoTrack);
            TNTDramaTemplet tdt = new TNTDramaTemplet();
            tdt.items = new ArrayList<>();
            // A null item is skipped for both the clip and the drama entry, so videos and
            // tdt.items grow together. This keeps index i of one matching index i of the other,
            // which is what buildTemplate relies on.
            for (int i = 0; i < dramaTemplate.mTemplateItems.size(); i++) {
                DramaTemplateItem dramaTemplateItem = (DramaTemplateItem) dramaTemplate.mTemplateItems.get(i);
                if (dramaTemplateItem == null)
                    continue;
                TNTVideoClip clip = TemplateBuilderUtils.rebuildTNTVideoClip(tntComposition.resource, dramaTemplateItem.mVideoClip,
                        templateCategory);
                tntVideoTrack.videos.add(clip);
                TNTDramaTempletItem item = new TNTDramaTempletItem();
                item.editable = dramaTemplateItem.mEditable;
                if (dramaTemplateItem.mSampleVideo != null) {
                    // The sample video's local path is turned into a resource ID against the
                    // templet's resource infos. buildTemplate later resolves this ID through
                    // tntTemplet.resource.
                    item.sampleVideoResourceID = TemplateResourceManager.genResourceInfo(templateCategory,
                            tntTemplet.resource.resourceInfos, dramaTemplateItem.mSampleVideo.mLocalVideoPath,
                            ITemplateConstant.RESOURCE_TYPE_VIDEO);
                    item.filmingConfig = TemplateBuilderUtils.rebuildTNTFilmingConfig(dramaTemplateItem.mSampleVideo);
                }
                tdt.items.add(item);
            }
            // The drama entries travel as serialized bytes inside the templet, not as a separate
            // file.
            tntTemplet.data = JceUtils.toBytes(tdt);
        }

        TemplateBuilderUtils.rebuildTNTStickerTrack(tntComposition, dramaTemplate.mStickers, templateCategory);

        boolean success;
        boolean tntTempletSuccess = false;
        boolean tntCompositionSuccess = false;
        // Both files are always attempted, even if the first write fails. The result is true only
        // when both writes succeed.
        if (tntTemplet != null)
            tntTempletSuccess = TemplateBuilderUtils.writeJce2Local(localDirPath,
                    "TNTTemplet.jce",
                    "", tntTemplet);
        if (tntComposition != null)
            tntCompositionSuccess = TemplateBuilderUtils.writeJce2Local(localDirPath,
                    "TNTComposition.jce",
                    "", tntComposition);
        success = tntTempletSuccess && tntCompositionSuccess;
        return success;
    }
}
