/*
 * Converts between the free-template model and a composition Jce struct only. No templet is read
 * or written, so base info and per-item extras do not exist for this kind. buildTemplate takes
 * size, background audio and stickers from the composition and makes one FreeTemplateItem per
 * usable clip on the first video track. buildJceFile rebuilds the composition from the template
 * and writes it as a single file in the local directory.
 */
package com.tencent.firevideo.modules.publish.scene.template.builder;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateBuilder;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplateItem;
import com.tencent.firevideo.protocol.qqfire_jce.TNTComposition;
import com.tencent.firevideo.protocol.qqfire_jce.TNTVideoClip;
import com.tencent.firevideo.protocol.qqfire_jce.TNTVideoTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由模版解析器
 */
public class FreeTemplateBuilder implements ITemplateBuilder {

    /**
     * 构建模版对象
     *
     * @param templateJce       模版Jce对象
     * @param compositionJce    合成Jce对象
     * @param localDirPath      模版Jce资源文件目录路径
     * @param templateCategory  模版分类类型
     */
    @Override
    public ITemplate buildTemplate(JceStruct templateJce, JceStruct compositionJce,
                                   String localDirPath, int templateCategory) {
        // The templet argument is ignored entirely, so only the composition has to be present and
        // of the right type.
        if (compositionJce == null || !(compositionJce instanceof TNTComposition)) {
            return null;
        }
        TNTComposition tntComposition = (TNTComposition)compositionJce;

        FreeTemplate template = new FreeTemplate();
        template.mSize = TemplateBuilderUtils.buildTemplateSize(tntComposition);
        template.mAudio = TemplateBuilderUtils.buildTemplateBGMAudio(tntComposition, localDirPath, templateCategory);
        // Only track 0 is read. With no tracks, the template has no items but still gets its
        // stickers.
        if (tntComposition.videoTracks != null && tntComposition.videoTracks.size() > 0) {
            TNTVideoTrack tntVideoTrack = tntComposition.videoTracks.get(0); // 暂时只支持单轨视频
            List<FreeTemplateItem> freeTemplateItemList = new ArrayList<>();
            if (tntVideoTrack != null && tntVideoTrack.videos != null && tntVideoTrack.videos.size() > 0) {
                for (TNTVideoClip tntVideoClip : tntVideoTrack.videos) {
                    // A null clip or one without a clip body is skipped and gets no item ID.
                    if (tntVideoClip == null || tntVideoClip.clip == null)
                        continue;
                    FreeTemplateItem freeTemplateItem = new FreeTemplateItem();
                    // IDs follow the order of the kept clips only.
                    freeTemplateItem.mItemId = template.generateItemIdSequence();
                    freeTemplateItem.mVideoClip = TemplateBuilderUtils.buildTemplateVideoClip(
                            tntComposition.resource, tntVideoClip, localDirPath, templateCategory);
                    // The volume falls back to 1.0 when the clip could not be built.
                    freeTemplateItem.mVolume = freeTemplateItem.mVideoClip != null ?
                            freeTemplateItem.mVideoClip.volume : 1.0f;
                    freeTemplateItemList.add(freeTemplateItem);
                }
            }
            template.mTemplateItems.addAll(freeTemplateItemList);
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
        // Any template other than a FreeTemplate is rejected with false.
        if (template == null || !(template instanceof FreeTemplate))
            return false;

        FreeTemplate freeTemplate = (FreeTemplate)template;

        // The composition starts empty, then gets size and audio before the track is added.
        TNTComposition tntComposition = TemplateBuilderUtils.rebuildEmptyTNTComposition();
        if (tntComposition == null)
            return false;
        tntComposition.info.size = TemplateBuilderUtils.rebuildTNTSize(freeTemplate.mSize);
        TemplateBuilderUtils.rebuildBGMAudio(freeTemplate.mAudio, tntComposition, templateCategory);

        // With no items, no video track is written at all.
        if (freeTemplate.mTemplateItems != null && freeTemplate.mTemplateItems.size() > 0) {
            TNTVideoTrack tntVideoTrack = new TNTVideoTrack();
            tntVideoTrack.videos = new ArrayList<>();
            if (tntComposition.videoTracks == null)
                tntComposition.videoTracks = new ArrayList<>();
            tntComposition.videoTracks.add(tntVideoTrack);
            // A null item is skipped, so the written track holds only the clips of the remaining
            // items, in order.
            for (int i = 0; i < freeTemplate.mTemplateItems.size(); i++) {
                FreeTemplateItem freeTemplateItem = (FreeTemplateItem) freeTemplate.mTemplateItems.get(i);
                if (freeTemplateItem == null)
                    continue;
                TNTVideoClip clip = TemplateBuilderUtils.rebuildTNTVideoClip(tntComposition.resource, freeTemplateItem.mVideoClip,
                        templateCategory);
                tntVideoTrack.videos.add(clip);
            }
        }

        TemplateBuilderUtils.rebuildTNTStickerTrack(tntComposition, freeTemplate.mStickers, templateCategory);

        // Only the composition file is written, and its write result is returned as the overall
        // result.
        boolean success = false;
        if (tntComposition != null)
            success = TemplateBuilderUtils.writeJce2Local(localDirPath,
                    "TNTComposition.jce",
                    "", tntComposition);
        return success;
    }
}
