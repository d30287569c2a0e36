/*
 * Calls onScrollIdle each time the RecyclerView scroll state becomes idle. Both callbacks are
 * final, so subclasses can react only through onScrollIdle.
 */
package com.tencent.firevideo.common.global.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 滚动空闲监听器
 */
public abstract class OnScrollIdleListener extends RecyclerView.OnScrollListener {

    protected abstract void onScrollIdle();

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Dragging and settling states are ignored.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
