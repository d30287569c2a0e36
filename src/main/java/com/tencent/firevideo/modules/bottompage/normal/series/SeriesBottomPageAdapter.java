/*
 * Supplies the series bottom page with its list adapter, which passes every constructor argument
 * unchanged to VideoBottomPageRecycler and adds no behavior of its own.
 */
package com.tencent.firevideo.modules.bottompage.normal.series;

import android.content.Context;

import com.tencent.firevideo.modules.bottompage.normal.base.adapter.VideoBottomPageRecycler;

public class SeriesBottomPageAdapter extends VideoBottomPageRecycler {

    public SeriesBottomPageAdapter(Context context, String dataKey, int sharedModelKey, boolean isFirstModel,
                                   String homepageId, int activityId, boolean isShowDislike){
        super(context, dataKey, sharedModelKey, isFirstModel, homepageId, activityId, isShowDislike);
    }
}
