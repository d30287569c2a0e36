/*
 * Loads the navigation tab modules for a content id through a DetailNavModel and hands them to
 * NavResultListeners. A successful DetailNavModel load (errCode 0) has unsupported tabs filtered
 * out of response.moduleList before listeners receive the list. Any other outcome gives listeners
 * the error code and null data.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.presenter;

import android.support.annotation.NonNull;

import com.tencent.firevideo.common.global.debug.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.data.DetailNavModel;
import com.tencent.firevideo.modules.bottompage.snap.BottomTabFilter;
import com.tencent.firevideo.protocol.qqfire_jce.DetailNavOperateResponse;
import com.tencent.firevideo.protocol.qqfire_jce.YooTabModuleInfo;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.BaseModel;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayList;

public class SeriesPopupNavPresenter extends AbstractSeriesBasePopupPresenter<SeriesPopupNavPresenter.NavResultListener, DetailNavOperateResponse> {

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isFirstPageReload, DetailNavOperateResponse response) {
        handleNavResponse(model, errCode, isFirstPageReload, response);
    }

    @NonNull
    @Override
    public BaseModel<DetailNavOperateResponse> createModel(String cId) {
        return new DetailNavModel(cId);
    }

    public void handleNavResponse(final AbstractModel model, final int errCode,
            final boolean isFirstPageReload, final DetailNavOperateResponse response) {

        LogUtils.logInfoFormat("SeriesPopupNavPresenter", "protocol errCode=" + errCode);
        // Only the protocol errCode picks the branch. response.errCode is only logged, so a
        // response with a non-zero own code still delivers its module list.
        if (model instanceof DetailNavModel && errCode == 0) {
            LogUtils.logInfoFormat("SeriesPopupNavPresenter", "response errCode=" + response.errCode);
            // debug switch: point the first module at a test H5 page
            if (DebugConfig.isDebugEnabled() && !BaseUtils.isEmpty(response.moduleList)) {
                response.moduleList.get(0).modType = 1003;
                response.moduleList.get(0).dataKey = "http://h5.example/static/iavideo/dist/popup.html?v=1.0#cid=87654321&vid=y0793ujkwbj";
            }
            // Runs after the debug rewrite, so the modified first module also goes through the
            // same filter.
            BottomTabFilter.removeUnsupportedTabs(response.moduleList);
            listeners.startNotify(o -> {
                o.onResult(errCode, response.moduleList);
            });
        } else {
            // Listeners must handle null data here.
            listeners.startNotify(o -> {
                o.onResult(errCode, null);
            });
        }
    }

    /**
     * Receives the protocol error code and the filtered module list, or null when the load failed.
     */
    public interface NavResultListener {
        void onResult(int errCode, ArrayList<YooTabModuleInfo> data);
    }
}
