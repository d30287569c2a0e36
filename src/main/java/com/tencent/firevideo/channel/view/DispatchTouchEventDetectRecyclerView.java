/*
 * Reports mostly horizontal drags to a listener without changing touch handling. Each event is
 * dispatched normally first, then the down point is recorded. On each move that the dispatch
 * handled, the movement since that point is compared. When horizontal travel is more than twice
 * the vertical, the reference point resets and the listener receives true. The dispatch result is
 * returned unchanged.
 */
package com.tencent.firevideo.channel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.view.exposure.ExposureRecyclerView;

public class DispatchTouchEventDetectRecyclerView extends ExposureRecyclerView {
    private float downX;
    private float downY;

    public DispatchTouchEventDetectRecyclerView(Context context) {
        super(context);
    }

    public DispatchTouchEventDetectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchEventDetectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnTouchConsumeListener {
        void onTouchConsumed(boolean consume);
    }

    /**
     * Optional; when null, moves are still dispatched but nothing is reported.
     */
    private OnTouchConsumeListener touchListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Dispatching first lets ret say whether the event was handled; only handled moves are
        // reported.
        boolean ret = super.dispatchTouchEvent(ev);
        // Masking removes the pointer-index bits so the switch compares plain action codes; up,
        // cancel and pointer actions fall through untouched.
        int action = (ev.getAction() & MotionEvent.ACTION_MASK);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ret && touchListener != null) {
                    float diffX = Math.abs(ev.getX() - downX);
                    float diffY = Math.abs(ev.getY() - downY);
                    // Mainly horizontal move: report it to the listener
                    if (diffX > diffY * 2f) {
                        // Resetting the reference makes the next report require fresh horizontal
                        // travel from here, e.g. a move of 30 px sideways and 10 px down passes
                        // (30 > 20) and starts a new measurement.
                        downX = ev.getX();
                        downY = ev.getY();
                        Logger.log("DispatchTouchEventDetectRecyclerView", "consumeDispatchTouchEvent");
                        touchListener.onTouchConsumed(true);
                    }
                }
                break;
        }

        return ret;
    }

    public void setDispatchTouchEventListener(OnTouchConsumeListener listener) {
        touchListener = listener;
    }
}
