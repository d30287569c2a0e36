/*
 * Turns down, move and up touch callbacks into view-action events and hands each one to the player
 * through setTag. Each callback then returns the event's consumed flag, so the player side decides
 * whether the touch is taken.
 */
package com.tencent.firevideo.modules.player.attachable;

import android.view.MotionEvent;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.player.event.guestureevent.BaseViewActionEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.ViewActionDownEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.ViewActionMoveEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.ViewActionUpEvent;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.qqlive.common_interface.INotifyMoveUpEventView;

//消费三种事件，并将其转为attachablePlayer自定义的事件，分发给VideoPlayer
public class PlayerTouchEventDispatcher implements INotifyMoveUpEventView.IDownEventCallback, INotifyMoveUpEventView.IMoveEventCallback,
        INotifyMoveUpEventView.IUpEventCallback {

    public PlayerTouchEventDispatcher(VideoPlayer player) {
        this.player = player;
    }

    private VideoPlayer player;

    @Override
    public boolean onUpEvent(MotionEvent ev) {
        return dispatch(new ViewActionUpEvent(ev));
    }

    @Override
    public boolean onMoveEvent(MotionEvent ev) {
        return dispatch(new ViewActionMoveEvent(ev));
    }

    @Override
    public boolean onDownEvent(MotionEvent ev) {
        return dispatch(new ViewActionDownEvent(ev));
    }

    /**
     * getConsumed is read only after setTag returns, so any change made to the event during that
     * call shows in the result. With no player, every event reports false.
     */
    private boolean dispatch(BaseViewActionEvent event) {
        if (player != null) {
            player.setTag(event);
            LogUtils.logDebug("PlayerMotion", "processEvent consumed= " + event.getConsumed());
            return event.getConsumed();
        }
        return false;
    }
}
