package com.tencent.firevideo.modules.jsapi.api;

import com.tencent.firevideo.modules.attent.model.AttentModel;
import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;

/**
 * Likes or unlikes an item for a page (setLike) through AttentModel and reports the server's
 * answer for that item.
 */
public class H5AttentController implements AttentModel.AttentListener {

    public interface AttentCallback {
        void onAttentResult(AttentItem attentItem, boolean isSuccess);
    }

    private AttentCallback mCallback;
    private AttentItem mAttentItem;

    public void setAttent(AttentItem attentItem, boolean isAttent, AttentCallback callback) {
        mCallback = callback;
        mAttentItem = attentItem;
        AttentModel.getInstance().addListener(this);
        AttentModel.getInstance().updateAttent(attentItem, isAttent);
    }

    @Override
    public void onAttentChange() {
    }

    @Override
    public void onAllAttentChange(int errCode) {
    }

    @Override
    public void onAttentRemoteChange(AttentItem attentItem, boolean success) {
        AttentCallback callback = mCallback;
        AttentItem requested = mAttentItem;
        if (callback != null && requested != null
                && (attentItem == requested || (attentItem != null && attentItem.equals(requested)))) {
            mCallback = null;
            mAttentItem = null;
            callback.onAttentResult(attentItem, success);
        }
    }
}
