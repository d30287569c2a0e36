/*
 * Loads a paged flow of items for a content id through a DetailOperateFlowModel. It forwards each
 * load result, success or failure, to SingleResultListeners without inspecting it. loadNextPage
 * asks the model for another page only when it is a PreGetNextPageModel, and does nothing before
 * loadModel.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.presenter;

import android.support.annotation.NonNull;

import com.tencent.firevideo.modules.bottompage.normal.series.popup.data.DetailOperateFlowModel;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.data.FlowResponseInfo;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.BaseModel;
import com.tencent.qqlive.model.PreGetNextPageModel;

public class SeriesPopupSinglePresenter extends AbstractSeriesBasePopupPresenter<SeriesPopupSinglePresenter.SingleResultListener, FlowResponseInfo>
        implements ISeriesSinglePresenter<SeriesPopupSinglePresenter.SingleResultListener> {

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isFirstPageReload, FlowResponseInfo response) {
        handleSingleResponse(model, errCode, isFirstPageReload, response);
    }

    @NonNull
    @Override
    public BaseModel createModel(String cId) {
        return new DetailOperateFlowModel(cId);
    }

    @Override
    public void loadNextPage() {
        // instanceof is false for a null model, so calling this before loadModel is a no-op.
        if (model instanceof PreGetNextPageModel) {
            ((PreGetNextPageModel) model).getNextPage();
        }
    }

    public void handleSingleResponse(final AbstractModel model, final int errCode,
            final boolean isFirstPageReload, final FlowResponseInfo response) {
        // errCode is not checked, so listeners must look at it themselves before using the
        // response.
        if (model instanceof DetailOperateFlowModel) {
            listeners.startNotify(listener -> {
                listener.onResult(errCode, response);
            });
        }
    }

    public interface SingleResultListener {
        void onResult(int errCode, FlowResponseInfo data);

    }
}
