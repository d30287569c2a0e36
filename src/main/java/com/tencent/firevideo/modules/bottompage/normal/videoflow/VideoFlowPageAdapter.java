/*
 * Recycler adapter for the video flow bottom page that creates a VideoFlowModel and forwards the
 * page key and the refresh mode to it.
 */
package com.tencent.firevideo.modules.bottompage.normal.videoflow;

import android.content.Context;

import com.tencent.firevideo.modules.bottompage.normal.base.adapter.VideoBottomPageRecycler;
import com.tencent.qqlive.model.PreGetNextPageModel;

public class VideoFlowPageAdapter extends VideoBottomPageRecycler {

    public VideoFlowPageAdapter(Context context, String dateKey, int sharedModelKey,
                                boolean hasSharedModel, String userId,
                                int activityId, boolean useCache) {
        super(context, dateKey, sharedModelKey, hasSharedModel, userId, activityId, useCache);
    }

    @Override
    protected PreGetNextPageModel createModel(String dataKey) {
        // The data key becomes the model's cache key.
        return new VideoFlowModel(dataKey);
    }

    @Override
    public void setPageKey(String pageKey) {
        super.setPageKey(pageKey);
        // The page key is stored under "key_page_context" and is also used as the model's
        // userOpts.
        extraParams.put("key_page_context", pageKey);
        if (dataModel instanceof VideoFlowModel) {
            ((VideoFlowModel)dataModel).setUserOpts(pageKey);
        }
    }

    void setRefreshMode(int refreshMode) {
        // The mode is passed on only when the model is a VideoFlowModel; otherwise the call does
        // nothing.
        if (dataModel instanceof VideoFlowModel) {
            ((VideoFlowModel)dataModel).setRefreshMode(refreshMode);
        }
    }
}
