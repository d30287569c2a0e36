package com.tencent.firevideo.modules.publish.ui.drafts;

import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the user's drafts off the main thread and hands the list back on it.
 */
public class DraftsLoader {
    public Observable<List<IDraftItem>> loadDrafts() {
        return Observable.fromCallable(() -> DraftManager.instance().listDrafts())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
