/*
 * LinearLayoutManager whose scrolling can be switched off at runtime; each direction scrolls only
 * when the base orientation allows it and the enabled flag is set.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CanScrollLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CanScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollHorizontally() {
        return super.canScrollHorizontally() && scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return super.canScrollVertically() && scrollEnabled;
    }
}
