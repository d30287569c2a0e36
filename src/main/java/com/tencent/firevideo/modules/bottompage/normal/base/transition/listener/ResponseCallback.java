/*
 * Receives a loaded page in ItemHolder form from any of the listeners, with the error code and
 * cache flag passed through unchanged.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.transition.listener;

import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.ResponseInfo;

public interface ResponseCallback {
    void onResponse(AbstractModel model, int errcode, boolean isCache, ResponseInfo<ItemHolder> responseInfo);
}
