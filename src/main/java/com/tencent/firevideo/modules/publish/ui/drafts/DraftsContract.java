package com.tencent.firevideo.modules.publish.ui.drafts;

import android.content.Context;
import android.os.Bundle;

import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;

import java.util.List;

import io.reactivex.Observable;

/**
 * The drafts box: the page that lists the kept drafts and the presenter that loads and deletes them.
 */
public interface DraftsContract {

    interface DraftsView {
        void showDrafts(List<IDraftItem> drafts);

        void removeDraft(IDraftItem item);

        void showProgress(String msg);

        void hideProgress();

        Context getContext();

        /**
         * Called after a deletion that left no draft.
         */
        void onDraftsEmptied();
    }

    interface DraftsPresenter {
        void loadDrafts(Bundle extras);

        /**
         * Emits whether the draft's videos are all still on the device.
         */
        Observable<Boolean> checkVideoExists(IDraftItem draft);

        void deleteDraft(IDraftItem draft);

        void deleteDrafts(List<IDraftItem> drafts);

        void release();
    }
}
