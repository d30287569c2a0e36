/*
 * A RelativeLayout that adds nothing to layout. Its constructors forward to the platform class,
 * and it only keeps the Marker handed to setInteractListener.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that holds a Marker listener for the PlayerViewCallbacks contract.
 */
public class InteractableRelativeLayout extends RelativeLayout implements PlayerViewCallbacks {
    private Marker interactListener;

    public InteractableRelativeLayout(Context context) {
        super(context);
    }

    public InteractableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overwrites any earlier listener, and passing null leaves none stored.
     */
    public void setInteractListener(Marker interactListener){
        this.interactListener = interactListener;
    }
}
