/*
 * A horizontal LinearLayoutManager whose horizontal scrolling can be switched off with
 * setScrollEnabled. While disabled, canScrollHorizontally returns false; otherwise it defers to
 * the superclass.
 */
package com.tencent.firevideo.modules.live.livedetail.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LiveDetailLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public LiveDetailLinearLayoutManager(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
