/*
 * Tells a listener when a mostly horizontal drag inside this list was handled by the list or one
 * of its children. It lets the superclass dispatch each event first, records the finger position
 * on ACTION_DOWN, and on every handled move compares the x and y offsets from that point. The
 * result of the dispatch is returned unchanged.
 */
package com.tencent.firevideo.modules.home.channel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.view.exposure.ExposureRecyclerView;

/**
 * 观察dispatch方法的返回值：横向移动时如果dispatch返回true，
 * 视为item内消化掉这个事件，然后通知外部。
 */
public class DispatchTouchEventDetectRecyclerView extends ExposureRecyclerView {

    private TouchListener touchListener;

    private float lastX;
    private float lastY;

    public DispatchTouchEventDetectRecyclerView(Context context) {
        super(context);
    }

    public DispatchTouchEventDetectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchEventDetectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Dispatching first is what makes result say whether the event was handled inside.
        boolean result = super.dispatchTouchEvent(ev);

        int eventAction = (ev.getAction() & MotionEvent.ACTION_MASK);
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (result && touchListener != null) {
                    final float xOffset = Math.abs(ev.getX() - lastX);
                    final float yOffset = Math.abs(ev.getY() - lastY);

                    // Example: offsets of 30 and 10 notify the listener, because 30 > 20; offsets
                    // of 30 and 15 do not.
                    if (xOffset > yOffset * 2) {
                        //如果是横向移动，那么消耗掉这个事件
                        lastX = ev.getX();
                        lastY = ev.getY();
                        LogUtils.logDebug("DispatchTouchEventDetectRecyclerView", "consumeDispatchTouchEvent");
                        touchListener.consumeDispatchTouchEvent(true);
                    }
                }
                break;
        }
        return result;
    }

    public void setDispatchTouchEventListener(TouchListener l) {
        this.touchListener = l;
    }

    public interface TouchListener {
        void consumeDispatchTouchEvent(boolean eat);
    }
}
