/*
 * A LinearLayoutManager whose smooth scrolls run at a speed set by a numerator divided by the
 * screen density. Each smoothScrollToPosition call builds a new LinearSmoothScroller that uses
 * this speed and starts it toward the target position.
 */
package com.tencent.firevideo.modules.view.onarecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    /**
     * A larger numerator gives more milliseconds per pixel, and so a slower scroll.
     */
    private float speedNumerator = 50f;

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout, float speedNumerator) {
        this(context, orientation, reverseLayout);
        this.speedNumerator = speedNumerator;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Example: the default 50 on a 480 dpi screen gives about 0.104 ms per
                        // pixel, so the time to cover a given distance stays about the same across
                        // densities.
                        return speedNumerator / displayMetrics.densityDpi;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
