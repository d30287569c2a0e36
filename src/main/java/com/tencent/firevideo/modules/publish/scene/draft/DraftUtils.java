/*
 * Converts drafts between the in-memory DraftItem form and the JCE Draft struct, and works out
 * which files a draft uses. saveDraftToLocal runs transformToDraft and then saveJceToLocal, which
 * writes a "_tmp" sibling file and renames it onto the target. loadDraftFromLocal reads the struct
 * through JceUtils and runs transformToDraftItem. Each direction hands shoot data to its own
 * converter pair, transformToShootInfo and transformToDraftShootInfo. getDraftResFileList and
 * checkTemplateComplete ask DraftManager for the draft's template to reach its resources. All
 * members are static and keep no state between calls.
 */
package com.tencent.firevideo.modules.publish.scene.draft;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.modules.publish.manager.DraftDirManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.TemplateResourceManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.Template;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateBGMAudio;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateMusicAudio;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSampleVideo;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.sticker.model.FontInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Draft;
import com.tencent.firevideo.protocol.qqfire_jce.DraftActivityInfo;
import com.tencent.firevideo.protocol.qqfire_jce.DraftFriendInfo;
import com.tencent.firevideo.protocol.qqfire_jce.DraftLBSInfo;
import com.tencent.firevideo.protocol.qqfire_jce.LBSInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ShootClipInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ShootInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DraftUtils {
    /**
     * Prefix for every Logger call in this class, so draft and template log lines can be filtered
     * together.
     */
    public static final String TAG = "[draft]-[template]-" + DraftUtils.class.getSimpleName();

    /**
     * Whether a record page runs in the draft scene (it re-records a draft's clip).
     */
    public static boolean isDraft(int scene) {
        // Only the SCENE_DRAFT value from PublishContext counts as the draft scene; every other
        // scene value gives false.
        return scene == com.tencent.firevideo.modules.publish.common.PublishContext.SCENE_DRAFT;
    }

    /**
     * 将内存中的草稿保存到本地: draft.jce文件
     */
    public static boolean saveDraftToLocal(String filePath, DraftItem draft) {
        boolean result = false;
        // Returns false for an empty path or a null draft. Otherwise the result is true only when
        // both the temporary write and the rename in saveJceToLocal succeed.
        if (!TextUtils.isEmpty(filePath) && draft != null) {
            Draft localDraft = transformToDraft(draft);
            if (localDraft != null) {
                result = saveJceToLocal(filePath, localDraft);
            }
        }
        return result;
    }

    /**
     * 从本地加载草稿到内存
     */
    public static DraftItem loadDraftFromLocal(String filePath) {
        DraftItem draft = null;
        // Gives null when the path is empty, the file does not exist, or JceUtils cannot read a
        // Draft struct from it.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            Draft localData = JceUtils.readStruct(filePath, Draft.class);
            if (localData != null) {
                draft = transformToDraftItem(localData);
            }
        }
        return draft;
    }

    /**
     * 将内存草稿结构转换为JCE结构数据
     */

    private static Draft transformToDraft(DraftItem item) {
        Draft draft = null;
        if (item != null) {
            draft = new Draft();
            draft.draftID = item.draftId();
            draft.draftPath = item.draftPath();
            // The stage value is stored in the struct's draftState field and read back into
            // draftStage on load.
            draft.draftState = item.draftStage();
            draft.name = item.templateName();
            // The struct keeps the inverse of the hidden flag. transformToDraftItem inverts it
            // again, so a hidden draft saves as enable=false and loads back hidden.
            draft.enable = !item.isHide();
            draft.templetID = item.templateId();
            draft.type = item.templateType();

            draft.title = item.title();
            draft.durationMs = item.durationMs();
            draft.outputFilePath = item.productPath();
            draft.draftCoverPath = item.coverPath();
            // A missing cover range is written as start 0 and duration 0. On load a
            // TemplateTimeRange is always created, so the item comes back with a range of 0/0
            // rather than null.
            draft.draftCoverRangeStart = item.coverRange() != null ? item.coverRange().start : 0;
            draft.draftCoverRangeDuration = item.coverRange() != null ? item.coverRange().duration : 0;
            draft.draftSaveFrom = item.getSaveFrom();
            draft.lastModifyTime = item.lastModifyTimeMs();
            // isAutoSave is the inverse of userSaved. A user-saved draft is written as
            // isAutoSave=false and restored as userSaved=true on load.
            draft.isAutoSave = !item.userSaved();
            draft.isPublishPrivately = item.isPrivacy();
            draft.isNeedSaveLocal = item.isSaveLocal();

            // The struct always gets an LBS object, even with no location. On load a non-null
            // lbsInfo always yields an LBSInfo, so a draft saved without location reloads with an
            // LBSInfo holding the struct's field values.
            draft.lbsInfo = new DraftLBSInfo();
            if (item.lbsInfo() != null) {
                draft.lbsInfo.desc = item.lbsInfo().desc;
                draft.lbsInfo.lon = item.lbsInfo().lon;
                draft.lbsInfo.lat = item.lbsInfo().lat;
                draft.lbsInfo.address = item.lbsInfo().address;
            }

            // atFriends is always a non-null list, and null friend entries are skipped. On load an
            // empty list turns back into a null friends value.
            draft.atFriends = new ArrayList<>();
            if (item.friends() != null && item.friends().size() > 0) {
                DraftFriendInfo friendInfo;
                for (DraftFriend m : item.friends()) {
                    if (m != null) {
                        friendInfo = new DraftFriendInfo();
                        friendInfo.face = m.userFace();
                        friendInfo.id = m.userId();
                        friendInfo.name = m.userName();
                        draft.atFriends.add(friendInfo);
                    }
                }
            }

            draft.musicCoverPath = item.getMusicCoverPath();
            // Stays null when the item has no scene info. The struct then has no activity info,
            // and on load the item's DraftSceneInfo stays null too.
            DraftActivityInfo activityInfo = null;
            if (item.getDraftSceneInfo() != null) {
                activityInfo = new DraftActivityInfo();
                activityInfo.activityID = item.getDraftSceneInfo().getActivityID();
                activityInfo.optionID = item.getDraftSceneInfo().getOptionID();
                activityInfo.timeDimID = item.getDraftSceneInfo().getTimeDimID();
                activityInfo.trackID = item.getDraftSceneInfo().getTrackID();
                activityInfo.trackName = item.getDraftSceneInfo().getTrackName();
                activityInfo.optionName = item.getDraftSceneInfo().getOptionName();
                activityInfo.original = item.getDraftSceneInfo().getOriginal();
            }
            draft.activityInfo = activityInfo;
            draft.freeEditorType = item.getFreeEditorType();

            // Null when the item has no shoot info. transformToShootInfo passes null through
            // unchanged.
            draft.shootInfo = transformToShootInfo(item.getShootInfo());

            draft.isSavedToDraftBox = item.isSavedToDraftBox();

            // Entries are copied into a new map, so later changes to the item's report map do not
            // alter the struct being written.
            draft.reportData = new HashMap<String, String>();
            if (item.getReportData() != null && item.getReportData().size() > 0) {
                draft.reportData.putAll(item.getReportData());
            }
        }
        return draft;
    }

    /**
     * 将JCE结构数据转换为内存草稿结构
     */
    private static DraftItem transformToDraftItem(Draft draft) {
        DraftItem item = null;
        if (draft != null) {
            item = new DraftItem();
            item.title(draft.title);
            item.draftId(draft.draftID);
            item.draftStage(draft.draftState);
            item.draftPath(draft.draftPath);
            // Derived from the stored draft directory plus the file name "draft.jce". For example,
            // draftPath "/d/1" gives "/d/1/draft.jce".
            item.draftJsonPath(draft.draftPath + File.separator + "draft.jce");
            item.templateId(draft.templetID);
            // No template path is stored in the struct; it is restored as the same directory as
            // the draft.
            item.templatePath(draft.draftPath);
            item.templateType(draft.type);
            item.templateName(draft.name);
            item.productPath(draft.outputFilePath);
            item.coverPath(draft.draftCoverPath);
            item.durationMs(draft.durationMs);
            TemplateTimeRange timeRange = new TemplateTimeRange();
            timeRange.start = draft.draftCoverRangeStart;
            timeRange.duration = draft.draftCoverRangeDuration;
            item.coverRange(timeRange);

            LBSInfo lbsInfo = null;
            if (draft.lbsInfo != null) {
                lbsInfo = new LBSInfo();
                lbsInfo.address = draft.lbsInfo.address;
                lbsInfo.desc = draft.lbsInfo.desc;
                lbsInfo.lat = draft.lbsInfo.lat;
                lbsInfo.lon = draft.lbsInfo.lon;
            }
            item.lbsInfo(lbsInfo);

            // Stays null when the struct has no friends, so callers see null rather than an empty
            // list for a draft without friends.
            List<DraftFriend> friends = null;
            if (draft.atFriends != null && draft.atFriends.size() > 0) {
                friends = new ArrayList<>();
                for (DraftFriendInfo f : draft.atFriends) {
                    if (f != null) {
                        friends.add(new DraftFriend(f.id, f.name, f.face));
                    }
                }
            }
            item.friends(friends);

            item.isPrivacy(draft.isPublishPrivately);
            item.isSaveLocal(draft.isNeedSaveLocal);
            item.setSaveFrom(draft.draftSaveFrom);
            item.lastModifyTimeMs(draft.lastModifyTime);
            item.userSaved(!draft.isAutoSave);
            item.isHide(!draft.enable);
            item.setMusicCoverPath(draft.musicCoverPath);
            DraftSceneInfo draftSceneInfo = null;

            if (draft.activityInfo != null) {
                draftSceneInfo = new DraftSceneInfo();
                draftSceneInfo.setOptionID(draft.activityInfo.optionID);
                draftSceneInfo.setActivityID(draft.activityInfo.activityID);
                draftSceneInfo.setTimeDimID(draft.activityInfo.timeDimID);
                draftSceneInfo.setTrackID(draft.activityInfo.trackID);
                draftSceneInfo.setTrackName(draft.activityInfo.trackName);
                draftSceneInfo.setOptionName(draft.activityInfo.optionName);
                draftSceneInfo.setOriginal(draft.activityInfo.original);
            }
            item.setDraftSceneInfo(draftSceneInfo);
            item.setFreeEditorType(draft.freeEditorType);

            item.setShootInfo(transformToDraftShootInfo(draft.shootInfo));

            item.setSavedToDraftBox(draft.isSavedToDraftBox);

            // Always a non-null map after loading, even when the struct has no report data.
            Map<String, String> reportData = new HashMap<>();
            if (draft.reportData != null && draft.reportData.size() > 0) {
                reportData.putAll(draft.reportData);
            }
            item.setReportData(reportData);
        }
        return item;
    }

    /**
     * 获取内存中的草稿包含的所有的资源文件的路径
     */
    public static List<String> getDraftResFileList(DraftItem draft) {
        // The list is built in a fixed order: draft directory, product, cover, shot clips, then
        // template resources. Entries are not deduplicated here; removeDuplicateForList can do
        // that. A null draft gives null, not an empty list.
        List<String> filePathList = new ArrayList<>();
        if (draft != null) {
            if (!TextUtils.isEmpty(draft.draftPath())) {
                filePathList.add(draft.draftPath());
            }
            Logger.info(TAG, "draftPath: " + draft.draftPath());

            if (!TextUtils.isEmpty(draft.productPath())) {
                filePathList.add(draft.productPath());
            }
            Logger.info(TAG, "productPath: " + draft.productPath());

            if (!TextUtils.isEmpty(draft.coverPath())) {
                filePathList.add(draft.coverPath());
            }
            Logger.info(TAG, "coverPath: " + draft.coverPath());

            // Only shot clips with a non-empty local path are added.
            if (draft.getShootInfo() != null && draft.getShootInfo().getShootClips() != null
                    && draft.getShootInfo().getShootClips().size() > 0) {
                for (DraftShootClip c : draft.getShootInfo().getShootClips()) {
                    if (c != null && !TextUtils.isEmpty(c.getLocalPath())) {
                        filePathList.add(c.getLocalPath());
                    }
                }
            }

            // The template is obtained from DraftManager for this draft. Template resources are
            // added only when it is a Template instance; any other ITemplate adds nothing past
            // this point.
            ITemplate template = DraftManager.instance().obtainTemplate(draft);
            if (template instanceof Template) {
                Template raw = (Template) template;
                // The template's resource directory is found from its id. It is added as one path,
                // so the whole directory is treated as a resource.
                String templeteZipName = TemplateResourceManager.getTemplateResourceDirById(raw.mTemplateId);
                Logger.info(TAG, "templateType: " + raw.mType);
                Logger.info(TAG, "templateDir: " + templeteZipName);

                if (!TextUtils.isEmpty(templeteZipName)) {
                    filePathList.add(templeteZipName);
                }

                // Music clips are added only when their audio clip has a local path.
                TemplateBGMAudio bgmAudio = raw.mAudio;
                if (bgmAudio != null && bgmAudio.mMusicAudioList != null && bgmAudio.mMusicAudioList.size() > 0) {
                    for (TemplateMusicAudio a : bgmAudio.mMusicAudioList) {
                        if (a != null && a.mAudioClip != null
                                && !TextUtils.isEmpty(a.mAudioClip.localPath)) {
                            Logger.info(TAG, "music local path: " + a.mAudioClip.localPath);

                            filePathList.add(a.mAudioClip.localPath);
                        }
                    }
                }

                // Each template item can add both its recorded video clip and its sample video,
                // and each is checked on its own.
                if (raw.mTemplateItems != null && raw.mTemplateItems.size() > 0) {
                    for (ITemplateItem item : raw.mTemplateItems) {
                        if (item != null) {
                            TemplateVideoClip clip = item.videoClip();
                            if (clip != null && !TextUtils.isEmpty(clip.localPath)) {
                                Logger.info(TAG, "videoClip local path: " + clip.localPath);

                                filePathList.add(clip.localPath);
                            }

                            TemplateSampleVideo sampleVideo = item.sampleVideo();
                            if (sampleVideo != null && !TextUtils.isEmpty(sampleVideo.localVideoPath())) {
                                Logger.info(TAG, "sampleVideo local path: " + sampleVideo.localVideoPath());
                                filePathList.add(sampleVideo.localVideoPath());
                            }
                        }
                    }
                }

                // A sticker adds its own file, and each of its text entries adds its font file. A
                // sticker with no local path can still add font paths.
                if (raw.mStickers != null && raw.mStickers.size() > 0) {
                    for (Sticker sticker : raw.mStickers) {
                        if (sticker != null) {
                            if (!TextUtils.isEmpty(sticker.localPath)) {
                                Logger.info(TAG, "stickerPath: " + sticker.localPath);

                                filePathList.add(sticker.localPath);
                            }
                            if (sticker.textInfos != null && sticker.textInfos.size() > 0) {
                                for (FontInfo info : sticker.textInfos) {
                                    if (info != null && !TextUtils.isEmpty(info.fontPath)) {
                                        Logger.info(TAG, "fontPath: " + info.fontPath);

                                        filePathList.add(info.fontPath);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Logger.info(TAG, "draftItem is empty, return null");
            // Callers must handle null here; an empty list means a draft with no files.
            filePathList = null;
        }
        return filePathList;
    }

    /**
     * 克隆一个草稿列表
     */
    public static List<IDraftItem> cloneDraftList(List<IDraftItem> originList) {
        // Each element is copied through its own clone(), so changes to the returned items do not
        // touch the originals. A null list is returned as it is.
        if (originList != null) {
            List<IDraftItem> tmp = new ArrayList<>(originList.size());
            for (IDraftItem d : originList) {
                tmp.add(d.clone());
            }
            return tmp;
        }
        return originList;
    }

    public static List<String> removeDuplicateForList(List<String> pathList) {
        if (pathList != null && pathList.size() != 0) {
            // The HashSet drops repeats but does not keep the order. For example, [a, b, a]
            // becomes a two-element list in hash order. A null or empty list comes back unchanged.
            Set<String> set = new HashSet<>(pathList);
            pathList = new ArrayList<>(set);
        }
        return pathList;
    }

    /**
     * JCE结构转换成内存中的拍摄结构
     */
    public static DraftShootInfo transformToDraftShootInfo(ShootInfo shootInfo) {
        DraftShootInfo draftShootInfo = null;
        if (shootInfo != null) {
            draftShootInfo = new DraftShootInfo();
            draftShootInfo.setCameraFacing(shootInfo.cameraFacing);
            draftShootInfo.setRatio(shootInfo.ratio);
            draftShootInfo.setRotation(shootInfo.rotation);
            draftShootInfo.setFilterID(shootInfo.filterID);
            // The parameter map is copied, so the memory form and the JCE struct do not share one
            // map.
            draftShootInfo.setParameters(shootInfo.parameters != null ?
                    new HashMap<>(shootInfo.parameters) : null);
            draftShootInfo.setCountdownSwitch(shootInfo.countdownSwitch);
            // 转换拍摄的资源信息
            DraftShootClip draftShootClip;
            // The clip list is always non-null in the memory form, even when the struct has no
            // clips, so getDraftResFileList can iterate it safely.
            List<DraftShootClip> draftShootClips = new ArrayList<>();
            if (shootInfo.shootClips != null && shootInfo.shootClips.size() > 0) {
                for (ShootClipInfo c : shootInfo.shootClips) {
                    if (c != null) {
                        draftShootClip = new DraftShootClip();
                        draftShootClip.setLocalPath(c.localPath);
                        draftShootClips.add(draftShootClip);
                    }
                }
            }
            draftShootInfo.setShootClips(draftShootClips);
        }
        return draftShootInfo;
    }

    /**
     * 内存拍摄结构转换成JCE协议中的结构
     */
    public static ShootInfo transformToShootInfo(DraftShootInfo draftShootInfo) {
        ShootInfo shootInfo = null;
        if (draftShootInfo != null) {
            shootInfo = new ShootInfo();
            shootInfo.cameraFacing = draftShootInfo.getCameraFacing();
            shootInfo.ratio = draftShootInfo.getRatio();
            shootInfo.rotation = draftShootInfo.getRotation();
            shootInfo.filterID = draftShootInfo.getFilterID();
            shootInfo.parameters = draftShootInfo.getParameters() != null ?
                    new HashMap<>(draftShootInfo.getParameters()) : null;
            shootInfo.countdownSwitch = draftShootInfo.isCountdownSwitch();

            ShootClipInfo shootClipInfo;
            ArrayList<ShootClipInfo> shootClipInfos;
            // Clips are assigned only when the list is non-empty. Otherwise shootClips keeps the
            // value the new ShootInfo starts with.
            if (draftShootInfo.getShootClips() != null && draftShootInfo.getShootClips().size() > 0) {
                shootClipInfos = new ArrayList<>();
                for (DraftShootClip c : draftShootInfo.getShootClips()) {
                    if (c != null) {
                        shootClipInfo = new ShootClipInfo();
                        shootClipInfo.localPath = c.getLocalPath();
                        shootClipInfos.add(shootClipInfo);
                    }
                }
                shootInfo.shootClips = shootClipInfos;
            }
        }
        return shootInfo;
    }

    /**
     * 将JCEStruct对象保存到本地文件
     */
    public static boolean saveJceToLocal(String filePath, JceStruct object) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath) && object != null) {
            // 先写到tmp临时文件，成功后再重命名为目标文件
            String filePathTmp = filePath + "_tmp";
            File serializeFileTmp = new File(filePathTmp);
            // A leftover temporary file from an earlier attempt is removed first, so the new write
            // starts from a fresh file.
            if (serializeFileTmp.exists()) {
                serializeFileTmp.delete();
            }
            boolean resultTmp = JceUtils.writeToFile(object, serializeFileTmp.getAbsolutePath());
            if (!resultTmp) {
                Logger.error(TAG, "save JCE file fail!");
            } else {
                File serializeFileDst = new File(filePath);
                // The old target is deleted before the rename, so success does not depend on
                // renameTo replacing an existing file. The result is true only if the rename
                // succeeds.
                if (serializeFileDst.exists()) {
                    serializeFileDst.delete();
                }
                result = serializeFileTmp.renameTo(serializeFileDst);
            }
        }
        return result;
    }

    /**
     * 获取草稿清理的白名单：草稿索引文件
     */
    public static List<String> getDraftClearWhiteFileList(String userID) {
        String userIDInner = userID;
        if (TextUtils.isEmpty(userID)) {
            // An empty user id falls back to the shared "anyUser" draft directory, so the same
            // index path is protected for signed-out use.
            userIDInner = "anyUser";
        }
        List<String> result = new ArrayList<>();
        String userDir = DraftDirManager.getUserDraftDir(userIDInner).getPath();
        // The white list holds a single entry, the drafts.index file in the user's draft
        // directory, so clearing drafts keeps the index.
        String draftsIndex = userDir + File.separator + "drafts.index";
        result.add(draftsIndex);
        return result;
    }

    /**
     * 检测该草稿的所有资源是否存在
     */
    public static boolean checkTemplateComplete(IDraftItem item) {
        // Gives false when no template can be obtained for the item. Otherwise the result is
        // whatever the template's own checkComplete reports.
        ITemplate template = DraftManager.instance().obtainTemplateIO(item);
        if (template == null) {
            return false;
        }
        return template.checkComplete();
    }
}
