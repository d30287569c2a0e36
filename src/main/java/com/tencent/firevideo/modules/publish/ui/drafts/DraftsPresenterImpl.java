package com.tencent.firevideo.modules.publish.ui.drafts;

import android.os.Bundle;

import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Loads the drafts that are not hidden, newest first, and deletes drafts from the draft manager.
 */
public class DraftsPresenterImpl implements DraftsContract.DraftsPresenter {
    private DraftsContract.DraftsView view;
    private Disposable loading;

    public DraftsPresenterImpl(DraftsContract.DraftsView view) {
        this.view = view;
    }

    @Override
    public void loadDrafts(Bundle extras) {
        if (loading != null) {
            loading.dispose();
        }
        loading = new DraftsLoader().loadDrafts().subscribe(list -> {
            if (view != null) {
                view.showDrafts(visibleDrafts(list));
            }
        }, Throwable::printStackTrace);
    }

    static List<IDraftItem> visibleDrafts(List<IDraftItem> drafts) {
        List<IDraftItem> result = new ArrayList<>();
        for (IDraftItem draft : drafts) {
            if (draft != null && !draft.isHide()) {
                result.add(draft);
            }
        }
        Collections.sort(result, (o1, o2) -> Long.compare(o2.lastModifyTimeMs(), o1.lastModifyTimeMs()));
        return result;
    }

    @Override
    public Observable<Boolean> checkVideoExists(IDraftItem draft) {
        return DraftManager.instance().checkIntegrity(draft);
    }

    @Override
    public void deleteDraft(IDraftItem draft) {
        deleteDrafts(Collections.singletonList(draft));
    }

    @Override
    public void deleteDrafts(List<IDraftItem> drafts) {
        for (IDraftItem draft : drafts) {
            if (DraftManager.instance().deleteDraft(draft) && view != null) {
                view.removeDraft(draft);
            }
        }
        if (view != null && visibleDrafts(DraftManager.instance().listDrafts()).isEmpty()) {
            view.onDraftsEmptied();
        }
    }

    @Override
    public void release() {
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
        view = null;
    }
}
