/*
 * Classifies a touch sequence as a tap or not and reports it to a listener. On down it records the
 * start point and calls onDown. On up it calls onTab if the finger moved less than the touch slop
 * on both axes and the gesture was shorter than the tap timeout plus the pressed-state duration.
 * Otherwise it calls onNoUseActionFinish. Callers feed every MotionEvent of the gesture in order;
 * move and other actions produce no callback.
 */
package com.tencent.firevideo.modules.player.playerui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.firevideo.common.utils.LogUtils;

public class TouchTapDetector {
    private TouchEventListener listener;

    public interface TouchEventListener {

        void onDown();

        void onTab();

        void onNoUseActionFinish();
    }


    private int touchSlop;
    private float firstDownX;
    private float firstDownY;
    /**
     * Limit in milliseconds, summing the platform's tap timeout and pressed-state duration.
     */
    private int tapTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();


    public TouchTapDetector(Context context) {
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
    }

    public void onTouchEvent(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        final float x = event.getX();
        final float y = event.getY();
        // Computed before the switch, so on ACTION_DOWN they measure against the previous
        // gesture's start and go unused.
        final float deltaX = Math.abs(x - firstDownX);
        final float deltaY = Math.abs(y - firstDownY);
        LogUtils.logDebug("SingleTabLayout", "onTouchEvent");
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.logDebugArgs("PlayerFullViewEventHelper", "ACTION_DOWN, mFirstDownX = ", firstDownX, " mFirstDownY = ", firstDownY);
                firstDownX = x;
                firstDownY = y;
                if (listener != null) {
                    listener.onDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:

                // Both times come from the same uptime clock in milliseconds, so this is the
                // gesture's length.
                float timeDiff = event.getEventTime() - event.getDownTime();
                LogUtils.logDebugArgs("PlayerFullViewEventHelper", "deltay = ", deltaY, " deltaX = ", deltaX,
                        " time < out = ", timeDiff < tapTimeout, " touchSloap = ", touchSlop);
                // Comparisons are strict, so a movement exactly equal to the slop already counts
                // as not a tap.
                if (Math.abs(deltaY) < touchSlop && Math.abs(deltaX) < touchSlop && timeDiff < tapTimeout) {
                    if (listener != null) {
                        listener.onTab();
                    }
                } else {
                    if (listener != null) {
                        listener.onNoUseActionFinish();
                    }
                }

        }
    }


    public void setListener(TouchEventListener listener) {
        this.listener = listener;
    }
}
