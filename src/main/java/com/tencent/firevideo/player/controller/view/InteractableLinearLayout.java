/*
 * Forwards each onInteract call to the one listener set through setInteractListener; with none
 * set, onInteract does nothing.
 */
package com.tencent.firevideo.player.controller.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InteractableLinearLayout extends LinearLayout implements InteractHost {
    public InteractableLinearLayout(Context context) {
        super(context);
    }

    public InteractableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The single receiver of onInteract; null until setInteractListener is called.
     */
    private InteractHost.InteractListener listener;

    @Override
    public void onInteract() {
        if (listener != null) {
            listener.onInteracted();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setInteractListener(InteractHost.InteractListener interactListener) {
        listener = interactListener;
    }
}
