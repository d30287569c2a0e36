/*
 * Describes a scrolling container as the player code sees it: listener registration for layout and
 * bounds changes, its size and place in its parent, and indexed access to its child views.
 * AbstractContainerWrapper implements most of it and leaves the child and parent methods to
 * subclasses.
 */
package com.tencent.firevideo.modules.player.attachable.container;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.modules.player.attachable.exposure.ViewBoundsRegistry;

public interface ContainerWrapper {

    void addLayoutChangeListener(View.OnLayoutChangeListener listener);

    void removeLayoutChangeListener(View.OnLayoutChangeListener listener);

    void addGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener);

    void removeGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener);

    int getIndexInParent();

    int getHeight();

    int getWidth();

    ViewGroup getParentView();

    int getChildCount();

    View getChildAt(int i);

    /**
     * The shown implementation returns -1 for null or for a view that is not a current child.
     */
    int indexOfView(View view);

    void addBoundsListener(ViewBoundsRegistry.ViewBoundsListener listener);

    void removeBoundsListener(ViewBoundsRegistry.ViewBoundsListener listener);

    void forEachView(Consumer<View> consumer);

}
