/*
 * Forwards ItemHolder page results from the bound model to the callback unchanged, failed loads
 * included. Results are dropped when no callback is set.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.transition.listener;

import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.ResponseInfo;

public class ItemResponseListener extends BaseModelListener<ResponseInfo<ItemHolder>> {

    @Override
    public void onLoadFinish(AbstractModel model, int errcode, boolean isCache, ResponseInfo<ItemHolder> responseInfo) {
        dispatchResponse(model, errcode, isCache, responseInfo);
    }

    public void dispatchResponse(AbstractModel model, int errcode, boolean isCache, ResponseInfo<ItemHolder> responseInfo) {
        if (callback != null) {
            callback.onResponse(model, errcode, isCache, responseInfo);
        }
    }
}
