/*
 * Declares draft storage: create a draft from a template, add, update or delete drafts (by item,
 * by id or all), list them, look one up by id, and resolve the template behind a draft or a
 * product id. Its four stage constants number a draft's stage from 0 to 3.
 */
package com.tencent.firevideo.publish.template.draft.api;

import android.support.annotation.IntDef;

import com.tencent.firevideo.publish.template.api.ITemplate;

import java.util.List;

public interface IDraftManager {

    int STAGE_TEMPLATE_EDIT = 0;
    int STAGE_PRODUCT_EDIT = 1;
    int STAGE_UPLOADING = 2;
    int STAGE_DELETE = 3;

    IDraftItem addTemplate(ITemplate template);

    boolean addDraft(IDraftItem draftItem);

    boolean updateDraft(IDraftItem draftItem);

    boolean deleteDraft(IDraftItem draftItem);

    boolean deleteDraft(String draftId);

    boolean deleteAllDraft();

    List<IDraftItem> listDrafts();

    IDraftItem obtainDraft(String draftId);

    ITemplate obtainTemplate(IDraftItem draftItem);

    ITemplate obtainTemplateFromProductId(String productId);

    /**
     * Marks an int as one of the four stage constants above so lint flags any other literal; it
     * has no effect at run time.
     */
    @IntDef({STAGE_TEMPLATE_EDIT, STAGE_PRODUCT_EDIT, STAGE_UPLOADING, STAGE_DELETE})
    @interface STAGE {
    }
}
