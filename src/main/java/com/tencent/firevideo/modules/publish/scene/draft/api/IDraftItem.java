/*
 * Describes a saved video draft as a Parcelable record, so it can travel through Android Bundles
 * and Intents. Most fields come as accessor pairs: a no-argument method reads a value and a
 * same-named one-argument method writes it. The fields cover the cover, duration, friends,
 * location, product path, template, publish flags and report data. IntDef groups bound the page
 * and free-editor constants, while the stage written through draftStage uses IDraftManager.STAGE
 * values, so the two interfaces share that code set.
 */
package com.tencent.firevideo.modules.publish.scene.draft.api;

import android.os.Parcelable;
import android.support.annotation.IntDef;

import com.tencent.firevideo.modules.publish.scene.draft.DraftFriend;
import com.tencent.firevideo.modules.publish.scene.draft.DraftSceneInfo;
import com.tencent.firevideo.modules.publish.scene.draft.DraftShootInfo;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.protocol.qqfire_jce.LBSInfo;

import java.util.List;
import java.util.Map;

/**
 * 草稿信息
 *
 */
public interface IDraftItem extends Parcelable {

    /**
     * 草稿保存在不同阶段
     * 数字不可更改。
     */
    int DRAFT_PAGE_DEFAULT = 0;
    int DRAFT_PAGE_SHOOTING = 1;
    int DRAFT_PAGE_EDITOR = 2;
    int DRAFT_PAGE_PUBLISH = 3;
    int DRAFT_PAGE_PUBLISH_FINISHED = 4;

    /**
     * 自由编辑的类型
     * 数字不可更改。
     */
    int FREE_EDITOR_TEMPLATE = 0; // 0.从模板那里降格过奥的自由编辑
    int FREE_EDITOR_SINGLE_SHOOT = 1; // 从单条拍摄降格过去的自由编辑
    int FREE_EDITOR_MULTI_SHOOT = 2; // 从多条拍摄降格过去的自由编辑

    /**
     * Lint checks these five values only where a parameter or return value carries the
     * DRAFT_PAGE_TYPE annotation.
     */
    @IntDef({
        DRAFT_PAGE_DEFAULT, // 默认值，表示是模板编辑的
        DRAFT_PAGE_SHOOTING, // 处于拍摄页
        DRAFT_PAGE_EDITOR, // 处于编辑页
        DRAFT_PAGE_PUBLISH, // 处于发布页
        DRAFT_PAGE_PUBLISH_FINISHED,
    })
    @interface DRAFT_PAGE_TYPE {
    }

    /**
     * Groups the three FREE_EDITOR_* values read by getFreeEditorType.
     */
    @IntDef({FREE_EDITOR_TEMPLATE, FREE_EDITOR_SINGLE_SHOOT, FREE_EDITOR_MULTI_SHOOT})
    @interface FREE_EDITOR_TYPE {}


    /**
     * The key that IDraftManager.obtainDraft and deleteDraft(String) look drafts up by.
     */
    String draftId();

    String coverPath();

    void coverPath(String coverPath);

    TemplateTimeRange coverRange();

    void coverRange(TemplateTimeRange range);

    long coverOffsetMs();

    long durationMs();

    /**
     * A setter with a long return type; what it returns is left to the implementation.
     */
    long durationMs(long duration);

    long lastModifyTimeMs();

    String draftPath();


    List<DraftFriend> friends();

    void friends(List<DraftFriend> friends);

    LBSInfo lbsInfo();

    void lbsInfo(LBSInfo lbsInfo);

    String productPath();

    void productPath(String productPath);

//////////////////////////////////模板
    /**
     * 模板路径
     */
    String templatePath();
    /**
     * 模板类别
     */
    String templateCategory();
    /**
     * 模板类型
     */
    int templateType();

    /**
     * 模板id
     */
    String templateId();
    /**
     * 模板名字
     */
    String templateName();

    void updateTemplate(ITemplate template);
    //////////////////////////////////

    /**
     * 草稿的标题
     */
    String title();

    void title(String title);

    /**
     * 是否为隐私视频
     */
    boolean isPrivacy();

    /**
     *设置隐私视频
     */
    void isPrivacy(boolean isPrivacy);

    /**
     * 草稿的状态
     */
    int draftStage();

    /**
     * Takes IDraftManager STAGE values (0 to 4), not this interface's DRAFT_PAGE_* constants, even
     * though both sets start at 0.
     */
    void draftStage(@IDraftManager.STAGE int draftStage);

    ITemplate template();

    /**
     * 是否保存到草稿箱
     */
    boolean isSavedToDraftBox();

    /**
     * 设置是否保存到草稿箱
     */
    void setSavedToDraftBox(boolean savedToDraftBox);

    /**
     *是否展示在用户草稿中
     */
    boolean userSaved();

    /**
     * Writes the flag read by userSaved, which controls whether the draft shows among the user's
     * drafts.
     */
    void userSaved(boolean userSaved);

    /**
     * Writes the flag read by isSaved.
     */
    void setSaved(boolean saved);

    /**
     * 是否保存到本地
     */
    boolean isSaved();

    /**
     * 能否保存到本地
     */
    boolean isSaveLocal();

    /**
     * Writes the flag read by isSaveLocal.
     */
    void isSaveLocal(boolean isSaveLocal);

    /**
     * A plain int with no IntDef, so lint does not bound it.
     */
    int getSaveFrom();

    void setSaveFrom(int from);

    /**
     * 是否处于隐藏草稿状态
     */
    boolean isHide();

    /**
     * Writes the state reported by isHide.
     */
    void hideFlag(boolean flag);

    DraftShootInfo getShootInfo();

    void setShootInfo(DraftShootInfo shootInfo);

    DraftSceneInfo getDraftSceneInfo();

    void setDraftSceneInfo(DraftSceneInfo draftSceneInfo);

    /**
     * 得到自由编辑的种类
     */
    int getFreeEditorType();

    void setFreeEditorType(int type);

    /**
     *  更新数据
     */
    void update(IDraftItem draft);

    /**
     * Report data kept as string key-value pairs; addReportInfo takes a single key and value.
     */
    Map<String, String> getReportData();

    void setReportData(Map<String, String> reportData);

    void addReportInfo(String key, String value);


    /**
     * 获取本地的音乐封面路径
     */
    String getMusicCoverPath();

    /**
     * Writes the local music cover path read by getMusicCoverPath.
     */
    void setMusicCoverPath(String musicCoverPath);

    /**
     * 清空草稿中的信息
     */
    void clear();

    /**
     * 复制该草稿并且返回草稿对象
     */
    IDraftItem copy();

    /**
     * 克隆该草稿
     */
    IDraftItem clone();

}
