/*
 * Extends PAGView so that any Throwable raised while detaching from the window or releasing
 * hardware resources is caught and passed to overridable hooks instead of propagating.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.util.AttributeSet;

import org.libpag.PAGView;

public class PAGViewProxy extends PAGView {
    public PAGViewProxy(Context context) {
        this(context, null);
    }

    public PAGViewProxy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PAGViewProxy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Throwable throwable) {
            catchDetachedFromWindow(throwable);
        }
    }

    @Override
    protected void destroyHardwareResources() {
        try {
            super.destroyHardwareResources();
        } catch (Throwable throwable) {
            catchDestroyHardwareResources(throwable);
        }
    }

    /**
     * Left empty, so by default the caught throwable is dropped; subclasses may override this to
     * react to it.
     */
    protected void catchDetachedFromWindow(Throwable throwable) {

    }

    /**
     * Same contract as catchDetachedFromWindow, applied to the hardware-resource release.
     */
    protected void catchDestroyHardwareResources(Throwable throwable) {

    }
}
