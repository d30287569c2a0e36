/*
 * Views that implement this let callers register separate listeners for DOWN, MOVE and UP touch
 * events. Each callback interface also extends a pull-to-refresh touch listener and forwards that
 * listener's method to its own through a default method, so one object serves both APIs.
 */
package com.tencent.qqlive.common_interface;

import android.view.MotionEvent;

import com.tencent.qqlive.pulltorefresh.recyclerview.DownTouchListener;
import com.tencent.qqlive.pulltorefresh.recyclerview.MoveTouchListener;
import com.tencent.qqlive.pulltorefresh.recyclerview.UpTouchListener;

public interface INotifyMoveUpEventView
{
    void addDownEventCallBack(IDownEventCallback callback);

    void removeDownEventCallBack(IDownEventCallback callback);

    void addMoveEventCallBack(IMoveEventCallback callback);

    void removeMoveEventCallBack(IMoveEventCallback callback);

    void addUpEventCallBack(IUpEventCallback callback);

    void removeUpEventCallBack(IUpEventCallback callback);

    /** DOWN事件callback */
    interface IDownEventCallback extends DownTouchListener
    {
        boolean onDownEvent(MotionEvent ev);

        /**
         * Implementers only write onDownEvent; pull-to-refresh code that calls onTouchDown gets
         * its result.
         */
        @Override
        default boolean onTouchDown(MotionEvent ev) {
            return onDownEvent(ev);
        }
    }

    /** 子视图MOVE事件callback */
    interface  IMoveEventCallback extends MoveTouchListener
    {
        boolean onMoveEvent(MotionEvent ev);

        /**
         * Forwards the pull-to-refresh move call to onMoveEvent and returns its result.
         */
        @Override
        default boolean onTouchMove(MotionEvent ev) {
            return onMoveEvent(ev);
        }
    }

    /** 子视图UP事件callback */
    interface IUpEventCallback extends UpTouchListener
    {
        boolean onUpEvent(MotionEvent ev);

        /**
         * Forwards the pull-to-refresh up call to onUpEvent and returns its result.
         */
        @Override
        default boolean onTouchUp(MotionEvent ev) {
            return onUpEvent(ev);
        }
    }
}
