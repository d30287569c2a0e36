/*
 * Converts template data in both directions between the protocol structures read from template
 * files and the app's template, clip, filter, sticker and sample-video models, and saves a
 * protocol structure to a cache file. The build methods read a composition or templet and resolve
 * each string resource ID through the composition's resourceInfos map, turning stored paths into
 * local paths via TemplateResourceManager.getLocalPath for the given cache directory and cache
 * type. The rebuild methods go the other way: they serialize per-resource config, pass it with the
 * local path to TemplateResourceManager.genResourceInfo, and store the returned ID, so every
 * rebuild call that adds resources works on the one resourceInfos map it is given.
 * rebuildEmptyTNTComposition yields a composition whose containers are all non-null, so the track
 * rebuilders can then append to it. writeJce2Local saves the finished structure through a
 * temporary file.
 */
package com.tencent.firevideo.modules.publish.scene.template.builder;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.modules.publish.scene.template.TemplateResourceManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;
import com.tencent.firevideo.modules.publish.scene.template.model.Template;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateAudioClip;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateBGMAudio;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateLoopRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateMusicAudio;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplatePoint;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSampleVideo;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSize;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSpeedRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTransition;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoFilter;
import com.tencent.firevideo.modules.publish.sticker.model.FontInfo;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.ui.filter.FilterLookup;
import com.tencent.firevideo.protocol.qqfire_jce.TNTAudioClip;
import com.tencent.firevideo.protocol.qqfire_jce.TNTAudioTrack;
import com.tencent.firevideo.protocol.qqfire_jce.TNTClip;
import com.tencent.firevideo.protocol.qqfire_jce.TNTComposition;
import com.tencent.firevideo.protocol.qqfire_jce.TNTCompositionInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TNTDefaultStickerTextInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TNTFilmingConfig;
import com.tencent.firevideo.protocol.qqfire_jce.TNTFilter;
import com.tencent.firevideo.protocol.qqfire_jce.TNTFilterConfig;
import com.tencent.firevideo.protocol.qqfire_jce.TNTFontInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TNTLoopRange;
import com.tencent.firevideo.protocol.qqfire_jce.TNTMusicInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TNTPoint;
import com.tencent.firevideo.protocol.qqfire_jce.TNTResource;
import com.tencent.firevideo.protocol.qqfire_jce.TNTResourceInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TNTSize;
import com.tencent.firevideo.protocol.qqfire_jce.TNTSpeedRange;
import com.tencent.firevideo.protocol.qqfire_jce.TNTSticker;
import com.tencent.firevideo.protocol.qqfire_jce.TNTStickerExtraConfig;
import com.tencent.firevideo.protocol.qqfire_jce.TNTStickerTextInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TNTStickerTrack;
import com.tencent.firevideo.protocol.qqfire_jce.TNTTemplet;
import com.tencent.firevideo.protocol.qqfire_jce.TNTTempletPrompt;
import com.tencent.firevideo.protocol.qqfire_jce.TNTTimeRange;
import com.tencent.firevideo.protocol.qqfire_jce.TNTTransition;
import com.tencent.firevideo.protocol.qqfire_jce.TNTVideoClip;
import com.tencent.firevideo.protocol.qqfire_jce.TNT_RESOURCE_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TemplateBuilderUtils {

    /**
     * Used only by the error log in writeJce2Local.
     */
    private static final String TAG = "[template]-" + TemplateBuilderUtils.class.getSimpleName();

    /**
     * Copies version, ID, name and category ID onto the given template and returns that same
     * object. If either argument is null nothing is copied, and the template comes back as passed,
     * null included. The type field is not read here, though rebuildTNTTemplet writes it.
     */
    public static Template buildTemplateBaseInfo(Template template, TNTTemplet tntTemplet) {
        if (template != null && tntTemplet != null) {
            template.mVersion = tntTemplet.version;
            template.mTemplateId = tntTemplet.ID;
            template.mTemplateName = tntTemplet.name;
            template.mCategoryId = tntTemplet.categoryID;
        }
        return template;
    }

    /**
     * Returns null when the composition or its info is missing, but a missing size inside present
     * info gives a 0 by 0 size instead of null.
     */
    public static TemplateSize buildTemplateSize(TNTComposition tntComposition) {
        return (tntComposition != null && tntComposition.info != null) ? new TemplateSize(
                (tntComposition.info.size != null) ? tntComposition.info.size.width : 0,
                (tntComposition.info.size != null) ? tntComposition.info.size.height : 0) : null;
    }

    /**
     * Expects a non-null composition, since its info is read without a check. Every condition must
     * hold or null is returned: the index must fall inside audioTracks, so an index of 2 needs at
     * least 3 tracks, and the resource map must be non-empty. When they hold, the result always
     * has a list, which stays empty if the chosen track has no clips.
     */
    public static TemplateBGMAudio buildTemplateBGMAudio(TNTComposition tntComposition, String cacheDir, int cacheType) {
        TemplateBGMAudio bgmAudio = null;
        if (tntComposition.info != null
                && tntComposition.info.backgroundMusicTrackIndex >= 0
                && tntComposition.audioTracks != null
                && tntComposition.audioTracks.size() > tntComposition.info.backgroundMusicTrackIndex
                && tntComposition.resource != null
                && tntComposition.resource.resourceInfos != null
                && tntComposition.resource.resourceInfos.size() > 0) {
            TNTAudioTrack tntAudioTrack = tntComposition.audioTracks.get(tntComposition.info.backgroundMusicTrackIndex);
            bgmAudio = new TemplateBGMAudio();
            // The list is created only if the constructor left it null, so later adds cannot fail.
            if (bgmAudio.mMusicAudioList == null) {
                bgmAudio.mMusicAudioList = new ArrayList<>();
            }
            if (tntAudioTrack != null && tntAudioTrack.audios != null && tntAudioTrack.audios.size() > 0) {
                TemplateMusicAudio musicAudio;
                for (TNTAudioClip tntAudioClip : tntAudioTrack.audios) {
                    if (tntAudioClip == null) {
                        continue;
                    }
                    musicAudio = new TemplateMusicAudio();
                    if (musicAudio.mAudioClip == null) {
                        musicAudio.mAudioClip = new TemplateAudioClip();
                    }
                    if (musicAudio.mAudioClip.timeRange == null) {
                        musicAudio.mAudioClip.timeRange = new TemplateTimeRange();
                    }
                    // A clip entry without an inner clip is dropped, so the list can be shorter
                    // than the track's audios.
                    if (tntAudioClip != null && tntAudioClip.clip != null) {
                        // The clip's resourceID is a key into the composition's resource map; an
                        // unknown key yields null, and the clip is then kept with timing and
                        // volume but no local path or music info.
                        TNTResourceInfo tntResourceInfo = tntComposition.resource.resourceInfos.get(tntAudioClip.clip.resourceID);
                        // Only resources stored with the audio type and carrying config bytes
                        // supply the path and music identity.
                        if (tntResourceInfo != null
                                && tntResourceInfo.type == TNT_RESOURCE_TYPE.RESOURCE_TYPE_AUDIO.value()
                                && tntResourceInfo.data != null
                                && tntResourceInfo.data.length > 0) {
                            // The config bytes are decoded as music info; if decoding gives null,
                            // source and ID stay unset but the local path below is still filled
                            // in.
                            TNTMusicInfo musicInfo = JceUtils.parseStruct(tntResourceInfo.data, TNTMusicInfo.class);
                            if (musicInfo != null) {
                                musicAudio.mSource = musicInfo.source;
                                musicAudio.musicID = musicInfo.id;
                            }
                            musicAudio.mAudioClip.localPath = TemplateResourceManager.getLocalPath(cacheType, tntResourceInfo.path, cacheDir, tntResourceInfo.type);
                        }
                        // Times stay in milliseconds here, unlike stickers, which convert to
                        // microseconds; a missing time range gives start 0 and duration 0.
                        musicAudio.mAudioClip.timeRange.start = tntAudioClip.clip.timeRange != null ? tntAudioClip.clip.timeRange.startTimeMs : 0;
                        musicAudio.mAudioClip.timeRange.duration = tntAudioClip.clip.timeRange != null ? tntAudioClip.clip.timeRange.durationMs : 0;
                        musicAudio.mAudioClip.volume = tntAudioClip.clip.volume;
                        bgmAudio.mMusicAudioList.add(musicAudio);
                    }
                }
            }
        }
        return bgmAudio;
    }

    /**
     * Returns null when the video clip or its inner clip is missing; otherwise every list and
     * nested object on the result is non-null, using 0 or empty defaults for missing parts. The
     * local path is set only when the clip's resourceID is found in a non-empty resource map.
     */
    public static TemplateVideoClip buildTemplateVideoClip(TNTResource resources, TNTVideoClip tntVideoClip, String cacheDir, int cacheType) {
        TemplateVideoClip videoClip = null;
        if (tntVideoClip != null && tntVideoClip.clip != null) {
            videoClip = new TemplateVideoClip();
            videoClip.type = tntVideoClip.clip.type;
            if (resources != null && resources.resourceInfos != null && resources.resourceInfos.size() > 0 && resources.resourceInfos.get(tntVideoClip.clip.resourceID) != null) {
                TNTResourceInfo resourceInfo = resources.resourceInfos.get(tntVideoClip.clip.resourceID);
                videoClip.localPath = TemplateResourceManager.getLocalPath(cacheType, resourceInfo.path, cacheDir, resourceInfo.type);
            }
            videoClip.volume = tntVideoClip.clip.volume;
            videoClip.timeRange = new TemplateTimeRange(
                    tntVideoClip.clip.timeRange != null ? tntVideoClip.clip.timeRange.startTimeMs : 0,
                    tntVideoClip.clip.timeRange != null ? tntVideoClip.clip.timeRange.durationMs : 0);
            // Loop and speed ranges are copied in order with null entries skipped, so an empty or
            // absent source list gives an empty list, never null.
            videoClip.loopRanges = new ArrayList<>();
            if (tntVideoClip.clip.loopRanges != null && tntVideoClip.clip.loopRanges.size() > 0) {
                TemplateTimeRange clipTimeRange;
                TemplateLoopRange clipLoopRange;
                for (TNTLoopRange tntLoopRange : tntVideoClip.clip.loopRanges) {
                    if (tntLoopRange == null) {
                        continue;
                    }
                    clipTimeRange = new TemplateTimeRange(
                            tntLoopRange.timeRange != null ? tntLoopRange.timeRange.startTimeMs : 0,
                            tntLoopRange.timeRange != null ? tntLoopRange.timeRange.durationMs : 0);
                    clipLoopRange = new TemplateLoopRange(clipTimeRange, tntLoopRange.loop);
                    videoClip.loopRanges.add(clipLoopRange);
                }
            }
            videoClip.speedRanges = new ArrayList<>();
            if (tntVideoClip.clip.speedRanges != null && tntVideoClip.clip.speedRanges.size() > 0) {
                TemplateTimeRange clipTimeRange;
                TemplateSpeedRange clipSpeedRange;
                for (TNTSpeedRange tntSpeedRange : tntVideoClip.clip.speedRanges) {
                    if (tntSpeedRange == null) {
                        continue;
                    }
                    clipTimeRange = new TemplateTimeRange(
                            tntSpeedRange.timeRange != null ? tntSpeedRange.timeRange.startTimeMs : 0,
                            tntSpeedRange.timeRange != null ? tntSpeedRange.timeRange.durationMs : 0);
                    clipSpeedRange = new TemplateSpeedRange(clipTimeRange, tntSpeedRange.speed);
                    videoClip.speedRanges.add(clipSpeedRange);
                }
            }
            videoClip.ratio = tntVideoClip.ratio;
            videoClip.rotation = tntVideoClip.rotation;
            videoClip.scale = tntVideoClip.scale;
            videoClip.offset = new TemplatePoint(
                    tntVideoClip.offset != null ? tntVideoClip.offset.x : 0f,
                    tntVideoClip.offset != null ? tntVideoClip.offset.y : 0f);
            // The filter is always non-null, because buildTemplateVideoFilter falls back to a
            // default filter for every missing or unreadable case.
            videoClip.filter = buildTemplateVideoFilter(resources, tntVideoClip.filter);
            // A missing transition becomes type 0 with null data rather than a null transition.
            videoClip.transition = new TemplateTransition(
                    tntVideoClip.transition != null ? tntVideoClip.transition.type : 0,
                    tntVideoClip.transition != null ? tntVideoClip.transition.data : null);
        }
        return videoClip;
    }

    /**
     * Resolves the clip's filter resource into a filter model and never returns null. Each failed
     * step (no filter, empty resource map, empty or unknown resourceID, wrong resource type, empty
     * or unparseable config, unmatched config type) yields a default TemplateVideoFilter. Only a
     * parsed config of type none, beauty or lookup produces a specific result.
     */
    public static TemplateVideoFilter buildTemplateVideoFilter(TNTResource tntResource, TNTFilter tntFilter) {
        TemplateVideoFilter templateVideoFilter;
        if (tntFilter == null) {
            templateVideoFilter = new TemplateVideoFilter();
        } else if (tntResource == null || tntResource.resourceInfos == null || tntResource.resourceInfos.size() == 0) {
            templateVideoFilter = new TemplateVideoFilter();
        } else if (TextUtils.isEmpty(tntFilter.resourceID)) {
            templateVideoFilter = new TemplateVideoFilter();
        } else {
            TNTResourceInfo filterResInfo = tntResource.resourceInfos.get(tntFilter.resourceID);
            if (filterResInfo == null) {
                templateVideoFilter = new TemplateVideoFilter();
            } else {

                TNTFilterConfig filterConfig;
                // The label belongs to the if statement, so each break loop below leaves the whole
                // if and goes straight to the return.
                loop:
                if (filterResInfo.type == ITemplateConstant.RESOURCE_TYPE_FILTER) {
                    if (filterResInfo.data == null || filterResInfo.data.length <= 0) {
                        templateVideoFilter = new TemplateVideoFilter();
                    } else {
                        filterConfig = JceUtils.parseStruct(filterResInfo.data, TNTFilterConfig.class);
                        if (filterConfig != null) {
                            switch (filterConfig.type) {
                                case ITemplateConstant.FILTER_TYPE_NONE:
                                    templateVideoFilter = new TemplateVideoFilter();
                                    break loop;
                                case ITemplateConstant.FILTER_TYPE_BEAUTY:
                                    // Beauty filters carry only the intensity saved on the clip's
                                    // filter entry.
                                    templateVideoFilter = new TemplateVideoFilter(tntFilter.intensity);
                                    break loop;
                                case ITemplateConstant.FILTER_TYPE_LOOP_UP:
                                    if (!TextUtils.isEmpty(filterConfig.filterID)) {

                                        // Lookup filters are found by the config's filterID; an ID
                                        // that FilterLookup does not know falls back to a default
                                        // filter, and either way the clip's intensity is then
                                        // applied.
                                        templateVideoFilter = FilterLookup.getFilter(filterConfig.filterID);
                                        if (templateVideoFilter == null) {
                                            templateVideoFilter = new TemplateVideoFilter();
                                        }
                                        templateVideoFilter.paramIntensity(tntFilter.intensity);
                                        break loop;
                                    } else {
                                        templateVideoFilter = new TemplateVideoFilter();
                                        break loop;
                                    }
                            }
                        }
                        // Reached only when the config could not be parsed or its type matched no
                        // case. The break loop statements jump past this line; without them every
                        // filter chosen in the switch would be replaced by the default.
                        templateVideoFilter = new TemplateVideoFilter();
                    }
                } else {
                    templateVideoFilter = new TemplateVideoFilter();
                }
            }
        }
        return templateVideoFilter;
    }

    /**
     * Always returns a sample video object. The local path is set only when the key is non-empty
     * and found in the resource map, while orientation, play-original flag and prompt come from
     * the filming config separately, so a sample can have settings but no video path, or the
     * reverse.
     */
    public static TemplateSampleVideo buildTemplateSampleVideo(TNTResource tntResource, String sampleVideoKey,
                                                               TNTFilmingConfig filmingConfig, String cacheDir, int cacheType) {
        TemplateSampleVideo sampleVideo = new TemplateSampleVideo();
        if (tntResource != null
                && tntResource.resourceInfos != null && tntResource.resourceInfos.size() > 0
                && !TextUtils.isEmpty(sampleVideoKey) && tntResource.resourceInfos.get(sampleVideoKey) != null) {
            TNTResourceInfo sampleResInfo = tntResource.resourceInfos.get(sampleVideoKey);
            sampleVideo.mLocalVideoPath = TemplateResourceManager.getLocalPath(cacheType, sampleResInfo.path, cacheDir, sampleResInfo.type);
        }
        if (filmingConfig != null) {
            sampleVideo.mOrientation = filmingConfig.orientation;
            sampleVideo.mIsPlayOriginal = filmingConfig.isPlayOriginal;
        }
        if (filmingConfig != null && filmingConfig.prompt != null) {
            sampleVideo.mPrompt = filmingConfig.prompt.prompt;
        }
        return sampleVideo;
    }

    /**
     * Returns a new list that is never null and is empty when the track has no stickers. Each
     * non-null sticker is rebuilt from its own fields plus the extra config decoded from its
     * resource, and its text entries are built by pairing the config's default text infos with the
     * sticker's own text infos by index.
     */
    public static List<Sticker> buildStickerList(TNTResource tntResource,
                                                 TNTStickerTrack tntStickerTrack, String cacheDir, int cacheType) {
        List<Sticker> stickerList = new ArrayList<>();
        if (tntStickerTrack == null || tntStickerTrack.stickers == null || tntStickerTrack.stickers.size() == 0) {
            return stickerList;
        }
        TNTSticker tntSticker;
        Sticker sticker;
        TNTStickerExtraConfig tntStickerExtraConfig;
        FontInfo fontInfo;
        TNTStickerTextInfo tntStickerTextInfo;
        TNTResourceInfo tntResourceInfo;
        TNTDefaultStickerTextInfo tntDefaultStickerTextInfo;
        TNTFontInfo tntFontInfo;
        for (int i = 0; i < tntStickerTrack.stickers.size(); ++i) {
            tntSticker = tntStickerTrack.stickers.get(i);
            if (tntSticker == null) {
                continue;
            }
            // The index passed in is the sticker's position in the track, counting skipped nulls,
            // so stickers [a, null, b] are created with 0 and 2.
            sticker = new Sticker(i);
            sticker.stickerId = tntSticker.stickerID;
            sticker.size = tntSticker.size;
            sticker.positionX = tntSticker.position != null ? tntSticker.position.x : 0;
            sticker.positionY = tntSticker.position != null ? tntSticker.position.y : 0;
            // the sticker keeps its times in microseconds
            sticker.startTimeUs = tntSticker.timeRange != null ? tntSticker.timeRange.startTimeMs * 1000 : 0;
            // For example a range starting at 1500 ms becomes 1500000 microseconds;
            // rebuildTNTStickerTrack divides by 1000 to go back.
            sticker.durationUs = tntSticker.timeRange != null ? tntSticker.timeRange.durationMs * 1000 : 0;
            sticker.setRotation(tntSticker.rotation);
            // Reset on each pass so a config decoded for an earlier sticker is never applied to
            // this one.
            tntStickerExtraConfig = null;
            if (tntResource != null
                    && tntResource.resourceInfos != null && tntResource.resourceInfos.size() > 0
                    && tntResource.resourceInfos.get(tntSticker.resourceID) != null) {
                tntResourceInfo = tntResource.resourceInfos.get(tntSticker.resourceID);
                // The path is always resolved with the sticker resource type, whatever type the
                // entry records, but the extra config is decoded only when the entry really is a
                // sticker resource with bytes.
                sticker.localPath = TemplateResourceManager.getLocalPath(cacheType, tntResourceInfo.path, cacheDir, ITemplateConstant.RESOURCE_TYPE_STICKER);
                if (tntResourceInfo.type == ITemplateConstant.RESOURCE_TYPE_STICKER && tntResourceInfo.data != null && tntResourceInfo.data.length > 0) {
                    tntStickerExtraConfig = JceUtils.parseStruct(tntResourceInfo.data, TNTStickerExtraConfig.class);
                }
            }
            if (tntStickerExtraConfig != null) {
                sticker.type = tntStickerExtraConfig.type;
                sticker.draggable = tntStickerExtraConfig.draggable;
                sticker.tensileMode = tntStickerExtraConfig.tensileMode;
                if (tntStickerExtraConfig.scaleTimeRange != null) {
                    // Milliseconds become float seconds, so 2500 ms gives 2.5f.
                    sticker.scaleStartSec = tntStickerExtraConfig.scaleTimeRange.startTimeMs / 1000.0f;
                    sticker.scaleDurationSec = tntStickerExtraConfig.scaleTimeRange.durationMs / 1000.0f;
                }
            }
            sticker.textInfos = new ArrayList<>();
            // The number of text entries follows the extra config's default infos, not the
            // sticker's own infos; a default info at index j takes color and text from the
            // sticker's info at the same index, and when that one is missing or null they stay
            // unset.
            if (tntStickerExtraConfig != null && tntStickerExtraConfig.infos != null && tntStickerExtraConfig.infos.size() > 0) {
                for (int j = 0; j < tntStickerExtraConfig.infos.size(); ++j) {
                    tntDefaultStickerTextInfo = tntStickerExtraConfig.infos.get(j);
                    if (tntDefaultStickerTextInfo == null) {
                        continue;
                    }
                    fontInfo = new FontInfo();
                    if (tntSticker.infos != null && tntSticker.infos.size() > 0 && tntSticker.infos.size() > j) {
                        tntStickerTextInfo = tntSticker.infos.get(j);
                        if (tntStickerTextInfo != null) {
                            fontInfo.color = tntStickerTextInfo.color;
                            fontInfo.text = tntStickerTextInfo.text;
                        }
                    }
                    fontInfo.defaultText = tntDefaultStickerTextInfo.defaultText;
                    fontInfo.maxLength = tntDefaultStickerTextInfo.maxLength;
                    // The resource map needs no null check here, because a non-null extra config
                    // is only decoded after that map was found non-null and non-empty.
                    tntResourceInfo = tntResource.resourceInfos.get(tntDefaultStickerTextInfo.resourceID);
                    if (tntResourceInfo != null) {
                        fontInfo.fontPath = TemplateResourceManager.getLocalPath(cacheType, tntResourceInfo.path, cacheDir, ITemplateConstant.RESOURCE_TYPE_FONT);
                        if (tntResourceInfo.data != null && tntResourceInfo.data.length > 0) {
                            tntFontInfo = JceUtils.parseStruct(tntResourceInfo.data, TNTFontInfo.class);
                            // An empty font ID in the decoded font info is ignored, leaving fontId
                            // as FontInfo's default.
                            if (tntFontInfo != null && !TextUtils.isEmpty(tntFontInfo.id)) {
                                fontInfo.fontId = tntFontInfo.id;
                            }
                        }
                    }
                    sticker.textInfos.add(fontInfo);
                }
            }
            stickerList.add(sticker);
        }
        return stickerList;
    }

    /**
     * Every container the rebuild methods append to is created empty here, so callers can add
     * tracks, stickers and resources without null checks.
     */
    public static TNTComposition rebuildEmptyTNTComposition() {
        TNTComposition composition = new TNTComposition();
        TNTResource resources = new TNTResource();
        resources.resourceInfos = new HashMap<>();
        composition.resource = resources;
        TNTCompositionInfo info = new TNTCompositionInfo();
        info.size = new TNTSize();
        composition.info = info;
        composition.videoTracks = new ArrayList<>();
        composition.audioTracks = new ArrayList<>();
        TNTStickerTrack stickerTrack = new TNTStickerTrack();
        stickerTrack.stickers = new ArrayList<>();
        composition.stickerTrack = stickerTrack;
        return composition;
    }

    /**
     * A null size maps to 0 by 0.
     */
    public static TNTSize rebuildTNTSize(TemplateSize templateSize) {
        return new TNTSize(templateSize != null ? templateSize.mWidth : 0,
                templateSize != null ? templateSize.mHeight : 0);
    }

    /**
     * Always returns a templet with an empty resource map ready for genResourceInfo; when the
     * template is null only that empty shell is returned.
     */
    public static TNTTemplet rebuildTNTTemplet(Template template) {
        TNTTemplet tntTemplet = new TNTTemplet();
        TNTResource resources = new TNTResource();
        resources.resourceInfos = new HashMap<>();
        tntTemplet.resource = resources;
        if (template != null) {
            tntTemplet.ID = template.mTemplateId;
            tntTemplet.name = template.mTemplateName;
            tntTemplet.version = template.mVersion;
            tntTemplet.categoryID = template.mCategoryId;
            tntTemplet.type = template.mType;
        }
        return tntTemplet;
    }

    /**
     * Turns the model's music clips into one new audio track appended to the composition, and
     * returns the same composition object. With nothing to add, the input comes back unchanged,
     * null included.
     */
    public static TNTComposition rebuildBGMAudio(TemplateBGMAudio bgmAudio, TNTComposition tntComposition, int cacheType) {
        if (bgmAudio == null || tntComposition == null || bgmAudio.mMusicAudioList == null || bgmAudio.mMusicAudioList.size() == 0) {
            return tntComposition;
        }
        if (tntComposition.info == null) {
            tntComposition.info = new TNTCompositionInfo();
        }
        // The background music index is set to 0, which points at the new track only when
        // audioTracks holds no track before it, as in a composition from
        // rebuildEmptyTNTComposition.
        tntComposition.info.backgroundMusicTrackIndex = 0;
        if (tntComposition.resource == null) {
            tntComposition.resource = new TNTResource();
            tntComposition.resource.resourceInfos = new HashMap<>();
        }
        if (tntComposition.audioTracks == null) {
            tntComposition.audioTracks = new ArrayList<>();
        }
        TNTAudioTrack audioTrack = new TNTAudioTrack();
        audioTrack.audios = new ArrayList<>();
        for (TemplateMusicAudio musicAudio : bgmAudio.mMusicAudioList) {
            if (musicAudio == null) {
                continue;
            }
            TNTClip tntClip = new TNTClip();
            tntClip.type = ITemplateConstant.CLIP_TYPE_AUDIO;
            TNTMusicInfo musicInfo = new TNTMusicInfo();
            musicInfo.id = musicAudio.musicID;
            musicInfo.source = musicAudio.mSource;
            byte[] musicInfoData = JceUtils.toBytes(musicInfo);
            // Music ID and source are serialized as the resource's config bytes and registered
            // with the audio path (empty when the clip is missing) in the composition's resource
            // map; the returned ID is what buildTemplateBGMAudio later looks up there.
            tntClip.resourceID = TemplateResourceManager.genResourceInfo(cacheType, tntComposition.resource.resourceInfos,
                    musicAudio.mAudioClip != null ? musicAudio.mAudioClip.localPath : "",
                    ITemplateConstant.RESOURCE_TYPE_AUDIO, musicInfoData);

            // With no audio clip the volume defaults to 1.0 and the time range stays as a new
            // TNTTimeRange sets it.
            tntClip.volume = musicAudio.mAudioClip != null ? musicAudio.mAudioClip.volume : 1.0f;
            tntClip.timeRange = new TNTTimeRange();
            if (musicAudio.mAudioClip != null && musicAudio.mAudioClip.timeRange != null) {
                tntClip.timeRange.startTimeMs = musicAudio.mAudioClip.timeRange.start;
                tntClip.timeRange.durationMs = musicAudio.mAudioClip.timeRange.duration;
            }
            TNTAudioClip tntAudioClip = new TNTAudioClip();
            tntAudioClip.clip = tntClip;
            audioTrack.audios.add(tntAudioClip);
        }
        // The track is added only if at least one clip survived, so a list of all nulls leaves
        // audioTracks unchanged.
        if (audioTrack.audios.size() > 0) {
            tntComposition.audioTracks.add(audioTrack);
        }
        return tntComposition;
    }

    /**
     * Returns null for a null clip. When resources is null a fresh map is made here, so the
     * entries this call registers for the video and its filter go only into that local map and the
     * caller cannot see them.
     */
    public static TNTVideoClip rebuildTNTVideoClip(TNTResource resources, TemplateVideoClip videoClip, int cacheType) {
        TNTVideoClip vc = null;
        if (videoClip != null) {
            if (resources == null) {
                resources = new TNTResource();
                resources.resourceInfos = new HashMap<>();
            }
            TNTClip tntClip = new TNTClip();
            tntClip.type = ITemplateConstant.CLIP_TYPE_VIDEO;
            // The video path is registered as a video resource without config bytes, and the
            // returned ID links the clip to it.
            tntClip.resourceID = TemplateResourceManager.genResourceInfo(cacheType, resources.resourceInfos, videoClip.localPath, ITemplateConstant.RESOURCE_TYPE_VIDEO);
            tntClip.volume = videoClip.volume;
            tntClip.timeRange = new TNTTimeRange(
                    videoClip.timeRange != null ? videoClip.timeRange.start : 0,
                    videoClip.timeRange != null ? videoClip.timeRange.duration : 0);

            // Loop and speed ranges are copied back in order with null entries skipped, matching
            // buildTemplateVideoClip so a round trip keeps their order.
            tntClip.loopRanges = new ArrayList<>();
            if (videoClip.loopRanges != null && videoClip.loopRanges.size() > 0) {
                TNTTimeRange tntTimeRange;
                TNTLoopRange tntLoopRange;
                for (TemplateLoopRange loopRange : videoClip.loopRanges) {
                    if (loopRange == null) {
                        continue;
                    }
                    tntTimeRange = new TNTTimeRange(
                            loopRange.timeRange != null ? loopRange.timeRange.start : 0,
                            loopRange.timeRange != null ? loopRange.timeRange.duration : 0);
                    tntLoopRange = new TNTLoopRange(tntTimeRange, loopRange.loop);
                    tntClip.loopRanges.add(tntLoopRange);
                }
            }
            tntClip.speedRanges = new ArrayList<>();
            if (videoClip.speedRanges != null && videoClip.speedRanges.size() > 0) {
                TNTTimeRange tntTimeRange;
                TNTSpeedRange tntSpeedRange;
                for (TemplateSpeedRange speedRange : videoClip.speedRanges) {
                    if (speedRange == null) {
                        continue;
                    }
                    tntTimeRange = new TNTTimeRange(
                            speedRange.timeRange != null ? speedRange.timeRange.start : 0,
                            speedRange.timeRange != null ? speedRange.timeRange.duration : 0);
                    tntSpeedRange = new TNTSpeedRange(tntTimeRange, speedRange.speed);
                    tntClip.speedRanges.add(tntSpeedRange);
                }
            }
            vc = new TNTVideoClip();
            vc.clip = tntClip;
            vc.ratio = videoClip.ratio;
            vc.rotation = videoClip.rotation;
            vc.scale = videoClip.scale;
            vc.offset = new TNTPoint(
                    videoClip.offset != null ? videoClip.offset.x : 0,
                    videoClip.offset != null ? videoClip.offset.y : 0);
            vc.transition = new TNTTransition(
                    videoClip.transition != null ? videoClip.transition.type : 0,
                    videoClip.transition != null ? videoClip.transition.data : null);
            // The filter is rebuilt into the same resource map, which is the local one when the
            // caller passed null.
            vc.filter = rebuildTNTFilter(resources, videoClip.filter);
        }
        return vc;
    }

    /**
     * Always returns a filter entry. When both arguments are present and the type is none, beauty
     * or lookup, the type (and for lookup the filter ID) is serialized and registered as a filter
     * resource, which is the layout buildTemplateVideoFilter reads back. Any other type returns an
     * entry with no resourceID and no resource registered.
     */
    public static TNTFilter rebuildTNTFilter(TNTResource resources, TemplateVideoFilter filter) {
        TNTFilter tntFilter = new TNTFilter();
        if (filter != null && resources != null) {
            TNTFilterConfig tntFilterConfig = new TNTFilterConfig();
            switch (filter.type()) {
                case ITemplateConstant.FILTER_TYPE_NONE:
                    tntFilterConfig.type = ITemplateConstant.FILTER_TYPE_NONE;
                    // Type none stores intensity 0 whatever the model holds.
                    tntFilter.intensity = 0f;
                    break;
                case ITemplateConstant.FILTER_TYPE_BEAUTY:
                    tntFilterConfig.type = ITemplateConstant.FILTER_TYPE_BEAUTY;
                    tntFilter.intensity = filter.paramIntensity();
                    break;
                case ITemplateConstant.FILTER_TYPE_LOOP_UP:
                    tntFilterConfig.type = ITemplateConstant.FILTER_TYPE_LOOP_UP;
                    tntFilter.intensity = filter.paramIntensity();
                    tntFilterConfig.filterID = filter.id();
                    break;
                default:
                    return tntFilter;
            }
            byte[] configBytes = JceUtils.toBytes(tntFilterConfig);
            tntFilter.resourceID = TemplateResourceManager.genResourceInfo(resources.resourceInfos, ITemplateConstant.RESOURCE_TYPE_FILTER, configBytes);
        }
        return tntFilter;
    }

    /**
     * Appends one protocol sticker for each non-null sticker to the composition's sticker track,
     * creating any missing resource map, track or list first, and returns the same composition. A
     * null composition or an empty or null list leaves everything unchanged.
     */
    public static TNTComposition rebuildTNTStickerTrack(TNTComposition composition, List<Sticker> stickers, int cacheType) {

        if (composition != null && stickers != null && stickers.size() != 0) {
            if (composition.resource == null) {
                composition.resource = new TNTResource();
            }
            if (composition.resource.resourceInfos == null) {
                composition.resource.resourceInfos = new HashMap<>();
            }
            if (composition.stickerTrack == null) {
                composition.stickerTrack = new TNTStickerTrack();
            }
            if (composition.stickerTrack.stickers == null) {
                composition.stickerTrack.stickers = new ArrayList<>();
            }
            TNTSticker st;
            for (Sticker s : stickers) {
                if (s == null) {
                    continue;
                }
                st = new TNTSticker();
                st.stickerID = s.stickerId;
                st.size = s.size;
                st.position = new TNTPoint(s.positionX, s.positionY);
                st.rotation = s.getRotation();
                // Microseconds go back to milliseconds by integer division, which drops the
                // remainder: 1500999 becomes 1500.
                st.timeRange = new TNTTimeRange(s.startTimeUs / 1000, s.durationUs / 1000);
                st.infos = new ArrayList<>();

                TNTStickerExtraConfig stickerExtraConfig = new TNTStickerExtraConfig();
                stickerExtraConfig.type = s.type;
                stickerExtraConfig.draggable = s.draggable;
                stickerExtraConfig.tensileMode = s.tensileMode;
                // Seconds are multiplied by 1000 and cast, cutting off any fraction of a
                // millisecond: 2.5f becomes 2500.
                stickerExtraConfig.scaleTimeRange = new TNTTimeRange((long) (s.scaleStartSec * 1000), (long) (s.scaleDurationSec * 1000));
                stickerExtraConfig.infos = new ArrayList<>();
                if (s.textInfos != null && s.textInfos.size() > 0) {
                    TNTStickerTextInfo textInfo;
                    TNTDefaultStickerTextInfo defaultTextInfo;
                    TNTFontInfo fontInfo;
                    byte[] fontInfoData;
                    for (FontInfo fi : s.textInfos) {
                        if (fi == null) {
                            continue;
                        }
                        textInfo = new TNTStickerTextInfo();
                        textInfo.color = fi.color;
                        textInfo.text = fi.text;
                        // Each non-null font info adds one text info to the sticker and one
                        // default info to the extra config, so both lists grow together and keep
                        // the same index j that buildStickerList uses to pair them; a null font
                        // info is left out of both.
                        st.infos.add(textInfo);
                        defaultTextInfo = new TNTDefaultStickerTextInfo();
                        defaultTextInfo.defaultText = fi.defaultText;
                        defaultTextInfo.maxLength = fi.maxLength;
                        fontInfo = new TNTFontInfo();
                        fontInfo.id = fi.fontId;
                        fontInfoData = JceUtils.toBytes(fontInfo);
                        // The font ID is serialized as the font resource's config bytes and
                        // registered with the font path; buildStickerList reads the ID back from
                        // those bytes.
                        defaultTextInfo.resourceID = TemplateResourceManager.genResourceInfo(cacheType, composition.resource.resourceInfos, fi.fontPath, ITemplateConstant.RESOURCE_TYPE_FONT, fontInfoData);
                        stickerExtraConfig.infos.add(defaultTextInfo);
                    }
                }
                // If serialization throws, the bytes stay null and the sticker is still
                // registered; buildStickerList then skips decoding because the entry has no data,
                // so type, draggable, tensile mode, scale timing and text infos are not restored.
                byte[] extraConfigData = null;
                try {
                    extraConfigData = JceUtils.toBytes(stickerExtraConfig);
                } catch (Exception e) {
                }
                // The sticker image is registered with the sticker type, which buildStickerList
                // requires before decoding the extra config.
                st.resourceID = TemplateResourceManager.genResourceInfo(cacheType, composition.resource.resourceInfos, s.localPath, ITemplateConstant.RESOURCE_TYPE_STICKER, extraConfigData);
                composition.stickerTrack.stickers.add(st);
            }
        }

        return composition;
    }

    /**
     * Returns null for a null sample; otherwise a prompt object is always created, even when the
     * prompt text is null.
     */
    public static TNTFilmingConfig rebuildTNTFilmingConfig(TemplateSampleVideo sampleVideo) {
        TNTFilmingConfig filmingConfig = null;
        if (sampleVideo != null) {
            filmingConfig = new TNTFilmingConfig();
            filmingConfig.orientation = sampleVideo.mOrientation;
            filmingConfig.isPlayOriginal = sampleVideo.mIsPlayOriginal;
            filmingConfig.prompt = new TNTTempletPrompt();
            filmingConfig.prompt.prompt = sampleVideo.mPrompt;
        }
        return filmingConfig;
    }

    public static boolean writeJce2Local(String cacheDir, String name, String packageDelegate, JceStruct struct) {
        // write to a temporary file first, then replace the target with it
        String nameTmp = name + "_tmp";
        File fileTmp = new File(cacheDir, nameTmp);
        // Any temp file already there is removed so the write starts from an empty file.
        if (fileTmp.exists()) {
            fileTmp.delete();
        }
        // If writing the temp file fails, the old target file is left untouched and false is
        // returned.
        boolean write2Local = JceUtils.writeToFile(struct, fileTmp.getPath());
        if (!write2Local) {
            LogUtils.error(TAG, "save tmp Template JCE file fail, path: " + fileTmp.toString());
        } else {
            File file = new File(cacheDir, name);
            // The existing target is deleted first so the rename can put the new file in its
            // place; the result is then whatever renameTo reports.
            if (file.exists()) {
                file.delete();
            }
            write2Local = fileTmp.renameTo(file);
        }
        return write2Local;
    }
}
