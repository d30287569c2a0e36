/*
 * Manages the draft box: listing drafts, fetching one by id, and adding, updating or deleting
 * IDraftItem records. addTemplate builds a draft from an ITemplate at a given stage.
 * obtainTemplate and obtainTemplateFromProductId lead back from a draft or a product id to its
 * template.
 */
package com.tencent.firevideo.modules.publish.scene.draft.api;

import android.support.annotation.IntDef;

import com.tencent.firevideo.modules.publish.scene.draft.DraftResourceInfo;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;

import java.util.List;

/**
 * 草稿管理器
 */
public interface IDraftManager {

    /**
     * 有下面几种状态：
     * 模板编辑状态 - 模板拍摄过程尚未完成，需要重新开始拍摄
     * 作品编辑状态 - 模板拍摄过程已经完成，但还没编辑完
     * 上传状态 - 点击保存草稿或者发布按钮，但未完成发布
     * 删除状态 - 点击“删除草稿”按钮，确认草稿删除
     * 录制状态 用于直接录制草稿
     */
    int STAGE_TEMPLATE_EDIT = 0;
    int STAGE_PRODUCT_EDIT = 1;
    int STAGE_UPLOADING = 2;
    int STAGE_DELETE = 3;
    int STAGE_RECORD = 4;

    /**
     * IDraftItem.draftStage(int) carries this annotation, so lint bounds draft stages to these
     * five values.
     */
    @IntDef({
            STAGE_TEMPLATE_EDIT,
            STAGE_PRODUCT_EDIT,
            STAGE_UPLOADING,
            STAGE_DELETE,
            STAGE_RECORD
    })
    @interface STAGE {
    }

    /**
     * 获取所有的草稿列表
     */
    List<IDraftItem> listDrafts();

    /**
     * 根据草稿id获取草稿
     */
    IDraftItem obtainDraft(String draftId);

    /**
     * 增加草稿数据
     */
    boolean addDraft(IDraftItem draftItem);

    /**
     * 更新草稿数据
     */
    boolean updateDraft(IDraftItem draftItem);

    /**
     * 删除草稿
     */
    boolean deleteDraft(IDraftItem draftItem);

    /**
     * 增加模板
     * 返回草稿草稿信息
     */
    IDraftItem addTemplate(ITemplate template, int stage);


    /**
     * 根据草稿ID删除草稿
     */
    boolean deleteDraft(String draftId);


    /**
     * 删除所有草稿
     */
    boolean deleteAllDraft();

    /**
     * 根据草稿中的模板信息获取模板内容
     */
    ITemplate obtainTemplate(IDraftItem draftItem);

    /**
     * 获取拍摄的草稿资源信息
     */
    DraftResourceInfo getAllUserDraftResourceInfo();

    /**
     * 根据作品ID查询模板
     */
    ITemplate obtainTemplateFromProductId(String productId);

}
