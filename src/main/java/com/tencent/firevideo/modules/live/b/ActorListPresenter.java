/*
 * Wraps a PickActorsModel for one pid and passes its paged ActorInfo results to one optional
 * callback. The constructor registers the presenter with the model, and loadData and loadNextPage
 * forward to it. Each load result comes back through onLoadFinish into handleLoadResult.
 */
package com.tencent.firevideo.modules.live.b;

import com.tencent.firevideo.modules.live.model.PickActorsModel;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.List;

public class ActorListPresenter implements AbstractModel.IModelListener {
    private ActorListCallback callback;
    private PickActorsModel model;

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpired, Object data) {
        handleLoadResult(model, errCode, isExpired, (ResponseInfo) data);
    }

    public ActorListPresenter(String pid) {
        model = new PickActorsModel(pid);
        model.register(this);
    }

    public void setCallback(ActorListCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    public void loadData() {
        model.loadData();
    }

    public void loadNextPage() {
        model.getNextPage();
    }

    /**
     * Success needs errCode 0 and a non-null response. Any other outcome still reaches the
     * callback, with both page flags false and a null list, so the caller can end its loading
     * state. When no callback is set, or after clearCallback, the result is dropped.
     */
    public void handleLoadResult(AbstractModel model, int errCode, boolean isExpired, ResponseInfo<ActorInfo> responseInfo) {
        if (errCode == 0 && responseInfo != null) {
            if (callback != null) {
                callback.onActorsLoaded(errCode, responseInfo.isFirstPage(), responseInfo.isHaveNextPage(), responseInfo.getData());
            }
        } else {
            if (callback != null) {
                callback.onActorsLoaded(errCode, false, false, null);
            }
        }
    }

    public interface ActorListCallback {
        void onActorsLoaded(int errCode, boolean isFirstPage, boolean isHaveNextPage,
                            List<ActorInfo> actorInfos);
    }
}
