/*
 * A RelativeLayout whose touch dispatch can be preempted by one optional listener. With no
 * listener it behaves like a plain RelativeLayout. When the listener returns true, the event
 * counts as handled and this layout does not dispatch it to its children.
 */
package com.tencent.firevideo.publish.ui.composition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DispatchTouchInterceptRelativeLayout extends RelativeLayout {

    private DispatchTouchEventListener touchListener;

    public DispatchTouchInterceptRelativeLayout(Context context) {
        super(context);
    }

    public DispatchTouchInterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchInterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // The listener may consume the event before it is dispatched to the children.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, super.dispatchTouchEvent runs only when there is no
        // listener or the listener returns false.
        return (touchListener != null && touchListener.onDispatchTouchEvent(ev)) || super.dispatchTouchEvent(ev);
    }

    public void setDispatchTouchEventListener(DispatchTouchEventListener listener) {
        touchListener = listener;
    }

    /**
     * Returning true consumes the event for the whole layout, including every child.
     */
    public interface DispatchTouchEventListener {

        boolean onDispatchTouchEvent(MotionEvent ev);
    }
}
