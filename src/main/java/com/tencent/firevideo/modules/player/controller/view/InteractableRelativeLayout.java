package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that holds an InteractListener for the Interactable contract.
 */
public class InteractableRelativeLayout extends RelativeLayout implements Interactable {
    private InteractListener interactListener;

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
     * Replaces any earlier listener, and null is stored as given.
     */
    public void setInteractListener(InteractListener interactListener){
        this.interactListener = interactListener;
    }
}
