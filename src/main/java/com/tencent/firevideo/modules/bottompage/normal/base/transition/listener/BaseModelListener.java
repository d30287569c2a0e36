/*
 * Base for listeners that register with one PreGetNextPageModel and pass its load results to a
 * ResponseCallback. bindModel must run before release, which unregisters from the stored model.
 * callback is package-visible so that subclasses in this package can forward to it.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.transition.listener;

import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.PreGetNextPageModel;

public abstract class BaseModelListener<T> implements AbstractModel.IModelListener<T> {

    private PreGetNextPageModel pageModel;
    ResponseCallback callback;

    public BaseModelListener bindModel(PreGetNextPageModel model) {
        this.pageModel = model;
        pageModel.register(this);
        return this;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public void release() {
        pageModel.unregister(this);
    }
}
