package com.tencent.firevideo.modules.publish;

import android.content.Context;

import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.ui.filter.FilterListModel;
import com.tencent.qqlive.utils.ThreadManager;

/**
 * Warms up what the publish pages open with: the draft box is read from disk on an IO thread, so
 * the drafts page and the editor find it in memory, and the filter list is fetched, so the record
 * page and the editor find the filters known. The app's launch fetches the filter list too
 * (ModuleInitTask), as the record page's route opens it without the template pages.
 */
public class PublishPreloader {

    public static void preload(Context context) {
        ThreadManager.getInstance().execIo(() -> DraftManager.instance().listDrafts());
        new FilterListModel().loadData();
    }
}
