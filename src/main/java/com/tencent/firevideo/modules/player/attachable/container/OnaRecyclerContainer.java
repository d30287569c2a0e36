/*
 * Wraps an ONARecyclerView. It inherits the layout-manager-based child access of
 * RecyclerViewContainer and forwards each down, move and up callback registration straight to the
 * view's own add and remove listener methods.
 */
package com.tencent.firevideo.modules.player.attachable.container;

import com.tencent.qqlive.common_interface.INotifyMoveUpEventView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public class OnaRecyclerContainer<T extends ONARecyclerView> extends RecyclerViewContainer<T> implements MoveUpEventSource {

    public OnaRecyclerContainer(T container, int orientation) {
        super(container, orientation);
    }

    @Override
    public void addUpEventCallback(INotifyMoveUpEventView.IUpEventCallback callback) {
        // The container field is final and set in the constructor, so this is null only when the
        // wrapper was built around a null view. In that case the call does nothing.
        if (getContainer() != null) {
            getContainer().addUpListener(callback);
        }
    }

    @Override
    public void removeUpEventCallback(INotifyMoveUpEventView.IUpEventCallback callback) {
        if (getContainer() != null) {
            // Removal goes to the same view, so pass the same callback instance that was added.
            getContainer().removeUpListener(callback);
        }
    }

    @Override
    public void addMoveEventCallback(INotifyMoveUpEventView.IMoveEventCallback callback) {
        if (getContainer() != null) {
            getContainer().addMoveListener(callback);
        }
    }

    @Override
    public void removeMoveEventCallback(INotifyMoveUpEventView.IMoveEventCallback callback) {
        if (getContainer() != null) {
            getContainer().removeMoveListener(callback);
        }
    }

    @Override
    public void addDownEventCallback(INotifyMoveUpEventView.IDownEventCallback callback) {
        if (getContainer() != null) {
            getContainer().addDownListener(callback);
        }
    }

    @Override
    public void removeDownEventCallback(INotifyMoveUpEventView.IDownEventCallback callback) {
        if (getContainer() != null) {
            getContainer().removeDownListener(callback);
        }
    }

}
