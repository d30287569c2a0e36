/*
 * Pager adapter for the cinema page. It hands index resolution to TransitionSynchronizeManager.
 * When the cache is off, it also forwards the page key into extraParams and into the detail model
 * as that model's user ops string.
 */
package com.tencent.firevideo.modules.bottompage.normal.cinema;

import android.content.Context;

import com.tencent.firevideo.modules.bottompage.normal.base.adapter.VideoBottomPageRecycler;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.shared.TransitionSynchronizeManager;

public class CinemaPagerAdapter extends VideoBottomPageRecycler {


    public CinemaPagerAdapter(Context context, String dataKey, int sharedModelKey,
                              boolean isShowSharedModels, String userId, int activityId, boolean isShowDislike) {
        super(context, dataKey, sharedModelKey, isShowSharedModels, userId, activityId, isShowDislike);
    }

    public int computeIndex(int activityId, int currentPosition, int sharedModelKey) {
      // Argument order differs from this method's own: the manager takes activityId, then
      // sharedModelKey, then the position.
      return TransitionSynchronizeManager.getInstance().resolvePosition(activityId, sharedModelKey, currentPosition);
    }

    @Override
    public void setPageKey(String key) {
        super.setPageKey(key);
        // With useCache on, only the base class receives the key.
        if (!useCache) {
            extraParams.put("key_page_context", key);
            // Relies on dataModel being a CinemaVideoDetailModel; any other model type throws
            // ClassCastException here.
            CinemaVideoDetailModel model = (CinemaVideoDetailModel) dataModel;
            model.setUserOpts(key);
        }
    }

}
