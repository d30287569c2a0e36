/*
 * A NestedScrollView whose momentum scrolling can be switched off. When setFlingEnabled(false) has
 * been called, calls to fling are dropped, so no fling starts from this method.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class FireNestedScrollView extends NestedScrollView {

    /**
     * Defaults to false, so flinging works until setFlingEnabled(false) is called.
     */
    private boolean flingDisabled;

    public FireNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public FireNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FireNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFlingEnabled(boolean enabled) {
        flingDisabled = !enabled;
    }

    @Override
    public void fling(int velocityY) {
        if (!flingDisabled) {
            // When disabled, the velocity is discarded and super.fling never runs.
            super.fling(velocityY);
        }
    }
}
