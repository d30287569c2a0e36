/*
 * A SeekBar that, from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, asks its parent not to
 * intercept touch events, so a scrolling parent cannot take over a drag on the bar. The touch is
 * still handled by SeekBar afterwards.
 */
package com.tencent.firevideo.modules.live.livedetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class DisallowParentInterceptSeekBar extends SeekBar {
    public DisallowParentInterceptSeekBar(Context context) {
        super(context);
    }

    public DisallowParentInterceptSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisallowParentInterceptSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Assumes the bar is attached, so that getParent() is non-null.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }
}
