/*
 * Contract for the series popup presenters: build and load a model for a content id, expose it,
 * accept result listeners and refresh. As a lifecycle observer it also receives onDestroy.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.presenter;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.support.annotation.NonNull;

import com.tencent.qqlive.model.BaseModel;

public interface IBaseSeriesPresenter<T> extends DefaultLifecycleObserver {

    /**
     * Must not return null, because loadModel calls register on the result directly.
     */
    @NonNull
    BaseModel createModel(String cId);

    void loadModel(String cId);

    BaseModel getModel();

    void addListener(T listener);

    void refresh();
}
