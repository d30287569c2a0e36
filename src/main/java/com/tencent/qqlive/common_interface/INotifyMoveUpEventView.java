package com.tencent.qqlive.common_interface;

import android.view.MotionEvent;

/**
 * Listeners for DOWN, MOVE and UP events. Each add has a matching remove, so a registered callback
 * stays until removed.
 */
public interface INotifyMoveUpEventView
{
    void addDownEventCallBack(IDownEventCallback callback);

    void removeDownEventCallBack(IDownEventCallback callback);

    void addMoveEventCallBack(IMoveEventCallback callback);

    void removeMoveEventCallBack(IMoveEventCallback callback);

    void addUpEventCallBack(IUpEventCallback callback);

    void removeUpEventCallBack(IUpEventCallback callback);

    /** DOWN事件callback */
    interface IDownEventCallback
    {
        boolean onDownEvent(MotionEvent ev);
    }

    /** 子视图MOVE事件callback */
    interface  IMoveEventCallback
    {
        boolean onMoveEvent(MotionEvent ev);
    }

    /** 子视图UP事件callback */
    interface IUpEventCallback
    {
        boolean onUpEvent(MotionEvent ev);
    }
}
