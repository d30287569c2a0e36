/*
 * A RelativeLayout that offers every touch event to an optional listener before normal dispatch.
 * When the listener returns true the event stops there and no child sees it.
 */
package com.tencent.firevideo.modules.publish.ui.composition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DispatchTouchInterceptRelativeLayout extends RelativeLayout {

    /**
     * Null until set. With no listener the layout dispatches exactly like RelativeLayout.
     */
    private DispatchTouchListener touchListener;

    public DispatchTouchInterceptRelativeLayout(Context context) {
        super(context);
    }

    public DispatchTouchInterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchInterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        if (touchListener != null) {
            consumed = touchListener.onDispatchTouch(ev);
        }
        // Short-circuit: super.dispatchTouchEvent runs only if the listener did not consume the
        // event.
        return consumed || super.dispatchTouchEvent(ev);
    }

    public void setDispatchTouchEventListener(DispatchTouchListener touchEventListener) {
        this.touchListener = touchEventListener;
    }

    public interface DispatchTouchListener {
        boolean onDispatchTouch(MotionEvent ev);
    }
}
