/*
 * Hands every touch event to the first child that is a TemplateCompositionTouchView and treats the
 * event as consumed, so no other child gets touches while one is attached. With no such child,
 * events are dispatched normally.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TemplateCompositionLayout extends ConstraintLayout {

    public TemplateCompositionLayout(Context context) {
        super(context);
    }

    public TemplateCompositionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateCompositionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true return here skips normal dispatch entirely, including touch interception and hit
        // testing for the other children.
        if (dispatchToTouchView(ev)) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    private boolean dispatchToTouchView(MotionEvent ev) {
        boolean touchThisEvent = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TemplateCompositionTouchView) {
                // The event is passed without translating its coordinates.
                // TemplateCompositionTouchView reads only raw screen positions, so that works, and
                // its return value is ignored.
                child.onTouchEvent(ev);
                touchThisEvent = true;
                break;
            }
        }
        return touchThisEvent;
    }

}
