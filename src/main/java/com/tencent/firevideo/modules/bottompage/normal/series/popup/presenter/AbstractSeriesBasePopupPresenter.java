/*
 * Base presenter that owns one model per content id, registers itself as that model's listener,
 * and passes load results on to its own registered listeners. Subclasses build the model in
 * createModel and turn onLoadFinish into listener calls. loadModel must run first: until then the
 * model is null and refresh does nothing. onDestroy detaches from the model and drops every
 * listener.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.BaseModel;
import com.tencent.qqlive.utils.ListenerMgr;

public abstract class AbstractSeriesBasePopupPresenter<T, H> implements IBaseSeriesPresenter<T>, AbstractModel.IModelListener<H> {
    protected BaseModel model;
    ListenerMgr<T> listeners = new ListenerMgr<>();

    AbstractSeriesBasePopupPresenter() {}

    @Override
    public void loadModel(String cId) {
        model = createModel(cId);
        // Register before loadData so the finish callback is already attached when loading starts.
        model.register(this);
        model.loadData();
    }

    @Override
    public BaseModel getModel() {
        return model;
    }

    @Override
    public void refresh() {
        NullSafe.ifPresent(model, (Consumer<BaseModel>) BaseModel::refresh);
    }

    @Override
    public void addListener(T listener) {
        listeners.register(listener);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (model != null) {
            model.unregister(this);
        }
        // startNotify visits each registered listener, and each one is unregistered in turn,
        // leaving the manager empty.
        listeners.startNotify(listener -> listeners.unregister(listener));
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isFirstPageReload, H data) {}

}
