/*
 * A layout that animates itself once it is attached to a window. It slides down from 168 pixels
 * above its place over 600 ms. Then it slides back up over 300 ms, starting 3200 ms after attach.
 */
package com.tencent.firevideo.publish.ui.view.toast;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomToastView extends LinearLayout{

    public CustomToastView(Context context) {
        super(context);
    }

    public CustomToastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // translationY is in pixels, so the view starts 168 px above its laid-out position and
        // ends there.
        ObjectAnimator in = ObjectAnimator.ofFloat(this, "translationY", -168, 0);
        in.setDuration(600).start();

        ObjectAnimator out = ObjectAnimator.ofFloat(this, "translationY", 0, -168);
        // Both animators start at attach time, so this delay makes the slide-up begin 2600 ms
        // after the 600 ms slide-in ends.
        out.setStartDelay(3200);
        out.setDuration(300).start();
    }
}
