/*
 * Wraps a plain RecyclerView. Children come from its layout manager, so only laid-out item views
 * count, and the parent view comes from the container itself.
 */
package com.tencent.firevideo.modules.player.attachable.container;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewContainer<T extends RecyclerView> extends AbstractContainerWrapper<T> {

    public RecyclerViewContainer(T container, int orientation) {
        super(container, orientation);
    }

    @Override
    public int getChildCount() {
        // Without a layout manager there are no children: the count is 0 and getChildAt returns
        // null.
        RecyclerView.LayoutManager layoutManager = getContainer().getLayoutManager();
        return layoutManager == null ? 0 : layoutManager.getChildCount();
    }

    @Override
    public View getChildAt(int i) {
        RecyclerView.LayoutManager layoutManager = getContainer().getLayoutManager();
        return layoutManager == null ? null : layoutManager.getChildAt(i);
    }

    @Override
    public ViewGroup getParentView() {
        return (ViewGroup) container.getParent();
    }
}
