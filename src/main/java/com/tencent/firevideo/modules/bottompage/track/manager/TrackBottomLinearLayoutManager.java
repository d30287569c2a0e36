/*
 * Horizontal LinearLayoutManager whose user scrolling can be switched off: while disabled,
 * canScrollHorizontally returns false, which RecyclerView checks before scrolling on touch.
 */
package com.tencent.firevideo.modules.bottompage.track.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class TrackBottomLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public TrackBottomLinearLayoutManager(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
