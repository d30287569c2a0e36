/*
 * Wraps a ViewGroup so player code can listen for layout, global-layout and bounds changes, read
 * its size and index in its parent, and walk its children without knowing the concrete container
 * type. Subclasses supply getChildCount, getChildAt and getParentView. indexOfView and forEachView
 * iterate only through those two child methods, so they see whatever children the subclass
 * exposes. Orientation is fixed at construction and falls back to vertical when invalid.
 */
package com.tencent.firevideo.modules.player.attachable.container;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.modules.player.attachable.exposure.ViewBoundsRegistry;

public abstract class AbstractContainerWrapper<T extends ViewGroup> implements ContainerWrapper {

    protected final T container;
    protected final int orientation;

    public AbstractContainerWrapper(T container, int orientation) {
        this.container = container;

        // Any value other than the two LinearLayoutManager constants is replaced, so passing 7
        // yields VERTICAL rather than an exception.
        if (!isValidOrientation(orientation)) {
            orientation = LinearLayoutManager.VERTICAL;
        }
        this.orientation = orientation;
    }

    @Override
    public void addLayoutChangeListener(View.OnLayoutChangeListener listener) {
        container.addOnLayoutChangeListener(listener);
    }

    @Override
    public void removeLayoutChangeListener(View.OnLayoutChangeListener listener) {
        container.removeOnLayoutChangeListener(listener);
    }

    @Override
    public void addGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        container.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    @Override
    public void removeGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        container.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
    }

    @Override
    public int getIndexInParent() {
        // Returns -1 when the container has no parent.
        int index = -1;
        ViewGroup viewGroup = (ViewGroup) container.getParent();
        if (viewGroup != null) {
            index = viewGroup.indexOfChild(container);
        }
        return index;
    }

    @Override
    public int indexOfView(View view) {
        if (view == null) {
            return -1;
        }

        // Compares by identity over the subclass's children, so the result is a child index rather
        // than an adapter position. The count is read once before the loop.
        for(int i = 0, len = getChildCount(); i < len; i++) {
            if (view == getChildAt(i)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getHeight() {
        return container.getHeight();
    }

    @Override
    public int getWidth() {
        return container.getWidth();
    }

    public T getContainer() {
        return container;
    }

    @Override
    public void addBoundsListener(ViewBoundsRegistry.ViewBoundsListener listener) {
        // Registers in the static ViewBoundsRegistry, keyed by the container. The listener runs
        // only when something calls notifyBoundsChanged for this container.
        ViewBoundsRegistry.addListener(container, listener);
    }

    @Override
    public void removeBoundsListener(ViewBoundsRegistry.ViewBoundsListener listener) {
        ViewBoundsRegistry.removeListener(container, listener);
    }

    @Override
    public void forEachView(Consumer<View> consumer) {
        if (consumer == null) {
            return;
        }

        for(int i = 0, len = getChildCount(); i < len; i++) {
            consumer.accept(getChildAt(i));
        }
    }

    public static boolean isValidOrientation(int orientation) {
        boolean ret;
        switch (orientation) {

            case LinearLayoutManager.HORIZONTAL:
            case LinearLayoutManager.VERTICAL:
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }
}
