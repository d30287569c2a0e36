/*
 * A RelativeLayout that forwards each onInteract call to the one listener set through
 * setInteractListener, and does nothing while that listener is null.
 */
package com.tencent.firevideo.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class InteractableRelativeLayout extends RelativeLayout implements InteractHost {

    public InteractableRelativeLayout(Context context) {
        super(context);
    }

    public InteractableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private InteractListener listener;

    @Override
    public void onInteract() {
        if (listener != null) {
            listener.onInteracted();
        }
    }

    /**
     * A later call replaces the listener; passing null turns forwarding off.
     */
    public void setInteractListener(InteractHost.InteractListener interactListener) {
        listener = interactListener;
    }
}
