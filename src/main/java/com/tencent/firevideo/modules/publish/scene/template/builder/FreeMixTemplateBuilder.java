/*
 * Converts between the free-mix template model and its templet and composition Jce structs, in
 * both directions. buildTemplate reads size, audio and stickers from the composition and turns
 * each clip on the first video track into a FreeMixTemplateItem. It overlays per-item title, tips,
 * editable flag, sample video and duration settings, taken from the free-mix payload decoded from
 * the templet data and matched by clip index. The payload also supplies the template-level vid.
 * buildJceFile reverses this: it rebuilds both structs, packs the vid and the per-item settings
 * into templet data, and writes the two files into the local directory.
 */
package com.tencent.firevideo.modules.publish.scene.template.builder;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.modules.publish.scene.template.TemplateResourceManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateBuilder;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeMixTemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeMixTemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSpeedRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.protocol.qqfire_jce.TNTComposition;
import com.tencent.firevideo.protocol.qqfire_jce.TNTFreeMixTemplet;
import com.tencent.firevideo.protocol.qqfire_jce.TNTFreeMixTempletItem;
import com.tencent.firevideo.protocol.qqfire_jce.TNTSpeedRange;
import com.tencent.firevideo.protocol.qqfire_jce.TNTTemplet;
import com.tencent.firevideo.protocol.qqfire_jce.TNTVideoClip;
import com.tencent.firevideo.protocol.qqfire_jce.TNTVideoTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由混剪模版解析器
 */
public class FreeMixTemplateBuilder implements ITemplateBuilder {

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
        // A missing or wrongly typed templet or composition yields null, because both are read
        // below.
        if (templateJce == null || !(templateJce instanceof TNTTemplet)) {
            return null;
        }
        if (compositionJce == null || !(compositionJce instanceof TNTComposition)) {
            return null;
        }
        TNTTemplet tntTemplet = (TNTTemplet)templateJce;
        TNTComposition tntComposition = (TNTComposition)compositionJce;

        FreeMixTemplate template = new FreeMixTemplate();
        TemplateBuilderUtils.buildTemplateBaseInfo(template, tntTemplet);
        template.mSize = TemplateBuilderUtils.buildTemplateSize(tntComposition);
        template.mAudio = TemplateBuilderUtils.buildTemplateBGMAudio(tntComposition, localDirPath, templateCategory);

        // The payload is decoded only for the free-mix type constant with non-empty data. When
        // tfmt stays null, mVid and all per-item settings from it are left unset.
        TNTFreeMixTemplet tfmt = null;
        // type 2: 自由混剪模版
        if (tntTemplet.type == ITemplateConstant.TEMPLATE_TYPE_FREE_MIX && tntTemplet.data != null && tntTemplet.data.length > 0)
            tfmt = JceUtils.parseStruct(tntTemplet.data, TNTFreeMixTemplet.class);
        if (tfmt != null) {
            template.mVid = tfmt.vid;
        }

        // Only the first video track is used. Without tracks, no items are added, but stickers are
        // still read.
        if (tntComposition.videoTracks != null && tntComposition.videoTracks.size() > 0) {
            TNTVideoTrack tntVideoTrack = tntComposition.videoTracks.get(0); // 暂时只支持单轨视频
            List<FreeMixTemplateItem> freeMixTemplateItemList = new ArrayList<>();
            if (tntVideoTrack != null && tntVideoTrack.videos != null && tntVideoTrack.videos.size() > 0) {
                // Index i counts positions in videos, including skipped clips, so
                // tfmt.items.get(i) always belongs to the clip at that same position.
                for (int i = 0; i < tntVideoTrack.videos.size(); i++) {
                    TNTVideoClip tntVideoClip = tntVideoTrack.videos.get(i);
                    if (tntVideoClip == null || tntVideoClip.clip == null)
                        continue;
                    FreeMixTemplateItem freeMixTemplateItem = new FreeMixTemplateItem();
                    // One sequential ID is assigned per kept clip, and dropped clips consume none.
                    freeMixTemplateItem.mItemId = template.generateItemIdSequence();
                    freeMixTemplateItem.mVideoClip = TemplateBuilderUtils.buildTemplateVideoClip(
                            tntComposition.resource, tntVideoClip, localDirPath, templateCategory);
                    // The volume defaults to 1.0 when the video clip could not be built.
                    freeMixTemplateItem.mVolume = freeMixTemplateItem.mVideoClip != null ?
                            freeMixTemplateItem.mVideoClip.volume : 1.0f;
                    // Clips beyond the length of tfmt.items get no title, tips, sample video or
                    // duration settings.
                    if (tfmt != null && tfmt.items != null && tfmt.items.size() > i) {
                        TNTFreeMixTempletItem tfti = tfmt.items.get(i);
                        if (tfti != null) {
                            freeMixTemplateItem.mTitle = tfti.title;
                            freeMixTemplateItem.mTips = tfti.tips;
                            freeMixTemplateItem.mEditable = tfti.editable;
                            freeMixTemplateItem.mSampleVideo = TemplateBuilderUtils.buildTemplateSampleVideo(
                                    tntTemplet.resource, tfti.sampleVideoResourceID, tfti.filmingConfig,
                                    localDirPath, templateCategory);
                            freeMixTemplateItem.mItemDurationType = tfti.durationType;
                            freeMixTemplateItem.mItemDuration = tfti.sourceDuration;
                            // A clip whose duration is not positive takes the payload's
                            // sourceDuration instead. For example, duration 0 with sourceDuration
                            // 5000 becomes 5000, while a duration of 3000 is kept. This happens
                            // only when the clip and its timeRange exist.
                            if (freeMixTemplateItem.mVideoClip != null && freeMixTemplateItem.mVideoClip.timeRange != null
                                    && freeMixTemplateItem.mVideoClip.timeRange.duration <= 0) {
                                freeMixTemplateItem.mVideoClip.timeRange.duration = tfti.sourceDuration;
                            }
                        }
                    }
                    // Unlike the drama builder, the list is always created, so an item with no
                    // speed ranges gets an empty list.
                    freeMixTemplateItem.mSpeedRanges = new ArrayList<>();
                    if (tntVideoClip.clip.speedRanges != null && tntVideoClip.clip.speedRanges.size() > 0) {
                        for (TNTSpeedRange speedRange : tntVideoClip.clip.speedRanges) {
                            if (speedRange != null) {
                                // A speed range without a timeRange gets start 0 and duration 0,
                                // keeping only its speed.
                                TemplateTimeRange timeRange = new TemplateTimeRange(
                                        speedRange.timeRange != null ? speedRange.timeRange.startTimeMs : 0,
                                        speedRange.timeRange != null ? speedRange.timeRange.durationMs : 0);
                                TemplateSpeedRange speed = new TemplateSpeedRange(timeRange, speedRange.speed);
                                freeMixTemplateItem.mSpeedRanges.add(speed);
                            }
                        }
                    }
                    freeMixTemplateItemList.add(freeMixTemplateItem);
                }
            }
            template.mTemplateItems.addAll(freeMixTemplateItemList);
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
        // Only a FreeMixTemplate is accepted. Anything else returns false before any file is
        // written.
        if (template == null || !(template instanceof FreeMixTemplate))
            return false;

        FreeMixTemplate freeMixTemplate = (FreeMixTemplate)template;

        TNTTemplet tntTemplet = TemplateBuilderUtils.rebuildTNTTemplet(freeMixTemplate);
        if (tntTemplet == null)
            return false;
        // The type is set to the free-mix constant, which is what buildTemplate checks before
        // decoding data.
        tntTemplet.type = ITemplateConstant.TEMPLATE_TYPE_FREE_MIX;
        TNTComposition tntComposition = TemplateBuilderUtils.rebuildEmptyTNTComposition();
        if (tntComposition == null)
            return false;
        tntComposition.info.size = TemplateBuilderUtils.rebuildTNTSize(freeMixTemplate.mSize);
        TemplateBuilderUtils.rebuildBGMAudio(freeMixTemplate.mAudio, tntComposition, templateCategory);

        // If there are no items, the composition gets no video track, and neither vid nor item
        // settings are packed into data.
        if (freeMixTemplate.mTemplateItems != null && freeMixTemplate.mTemplateItems.size() > 0) {
            TNTVideoTrack tntVideoTrack = new TNTVideoTrack();
            tntVideoTrack.videos = new ArrayList<>();
            if (tntComposition.videoTracks == null)
                tntComposition.videoTracks = new ArrayList<>();
            tntComposition.videoTracks.add(tntVideoTrack);
            TNTFreeMixTemplet tfmt = new TNTFreeMixTemplet();
            // The vid is written only inside this branch, so it is saved only when at least one
            // item exists.
            tfmt.vid = freeMixTemplate.mVid;
            tfmt.items = new ArrayList<>();
            // A null item is skipped for both the clip and the payload entry, so the two lists
            // stay index-aligned for the next read.
            for (int i = 0; i < freeMixTemplate.mTemplateItems.size(); i++) {
                FreeMixTemplateItem freeMixTemplateItem = (FreeMixTemplateItem) freeMixTemplate.mTemplateItems.get(i);
                if (freeMixTemplateItem == null)
                    continue;
                TNTVideoClip clip = TemplateBuilderUtils.rebuildTNTVideoClip(tntComposition.resource, freeMixTemplateItem.mVideoClip,
                        templateCategory);
                tntVideoTrack.videos.add(clip);
                TNTFreeMixTempletItem item = new TNTFreeMixTempletItem();
                if (freeMixTemplateItem.mSampleVideo != null) {
                    // The sample video path is registered against the templet's resource infos.
                    // The returned ID is what buildTemplate resolves through tntTemplet.resource.
                    item.sampleVideoResourceID = TemplateResourceManager.genResourceInfo(templateCategory,
                            tntTemplet.resource.resourceInfos, freeMixTemplateItem.mSampleVideo.mLocalVideoPath,
                            ITemplateConstant.RESOURCE_TYPE_VIDEO);
                    item.filmingConfig = TemplateBuilderUtils.rebuildTNTFilmingConfig(freeMixTemplateItem.mSampleVideo);
                }
                item.title = freeMixTemplateItem.mTitle;
                item.tips = freeMixTemplateItem.mTips;
                item.editable = freeMixTemplateItem.mEditable;
                item.durationType = freeMixTemplateItem.mItemDurationType;
                // mItemDuration is saved as sourceDuration. On reload, it can refill a clip
                // duration that is not positive.
                item.sourceDuration = freeMixTemplateItem.mItemDuration;
                tfmt.items.add(item);
            }
            tntTemplet.data = JceUtils.toBytes(tfmt);
        }

        TemplateBuilderUtils.rebuildTNTStickerTrack(tntComposition, freeMixTemplate.mStickers, templateCategory);

        boolean success;
        boolean tntTempletSuccess = false;
        boolean tntCompositionSuccess = false;
        // Both files are attempted independently, and success requires both writes to report true.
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
