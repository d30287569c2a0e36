/*
 * A LinearLayout whose three constructors pass straight to the platform class. Its only addition
 * is a Marker kept by setInteractListener.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that holds a Marker listener for the PlayerViewCallbacks contract.
 */
public class InteractableLinearLayout extends LinearLayout implements PlayerViewCallbacks {
    private Marker interactListener;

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
     * Each call replaces the stored listener, and passing null leaves none stored.
     */
    public void setInteractListener(Marker interactListener) {
        this.interactListener = interactListener;
    }

}
