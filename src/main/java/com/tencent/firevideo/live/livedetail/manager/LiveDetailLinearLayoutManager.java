/*
 * Horizontal LinearLayoutManager whose horizontal scrolling can be switched off at runtime through
 * setScrollable.
 */
package com.tencent.firevideo.live.livedetail.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LiveDetailLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollable = true;

    public LiveDetailLinearLayoutManager(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean canScrollHorizontally() {
        // When scrollable is false, the RecyclerView sees no horizontal scrolling, so drags are
        // not turned into scrolls.
        return scrollable && super.canScrollHorizontally();
    }
}
