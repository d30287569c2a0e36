/*
 * Lets callers subscribe to down, move and up touch-event callbacks of a container. Each add has a
 * matching remove, and the shown implementations forward both to an ONARecyclerView.
 */
package com.tencent.firevideo.modules.player.attachable.container;

import com.tencent.qqlive.common_interface.INotifyMoveUpEventView;

public interface MoveUpEventSource {
    void addUpEventCallback(INotifyMoveUpEventView.IUpEventCallback callback);

    void removeUpEventCallback(INotifyMoveUpEventView.IUpEventCallback callback);

    void addMoveEventCallback(INotifyMoveUpEventView.IMoveEventCallback callback);

    void removeMoveEventCallback(INotifyMoveUpEventView.IMoveEventCallback callback);

    void addDownEventCallback(INotifyMoveUpEventView.IDownEventCallback callback);

    void removeDownEventCallback(INotifyMoveUpEventView.IDownEventCallback callback);
}
