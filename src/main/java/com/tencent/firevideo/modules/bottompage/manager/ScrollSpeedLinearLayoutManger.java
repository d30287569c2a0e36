package com.tencent.firevideo.modules.bottompage.manager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A {@link LinearLayoutManager} that allows controlling the scrolling speed.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Time in milliseconds needed to scroll one inch; larger values scroll slower.
     */
    private float scrollSpeed = 25f;

    /**
     * Creates a vertical {@code LinearLayoutManager}.
     *
     * @param context Current context, will be used to access resources.
     */
    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    /**
     * Creates a vertical {@code LinearLayoutManager} with the given scroll rate.
     *
     * @param context     Current context, will be used to access resources.
     * @param scrollSpeed Time in milliseconds needed to scroll one inch.
     */
    public ScrollSpeedLinearLayoutManger(Context context, float scrollSpeed) {
        super(context);
        this.scrollSpeed = scrollSpeed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Anonymous scroller so the per-pixel speed can use this manager's scrollSpeed; a new one
        // is built for every call.
        final LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the layout manager, so the direction follows this manager's
                // orientation and reverse-layout setting.
                return ScrollSpeedLinearLayoutManger.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, e.g. 25 / 480 dpi ≈ 0.052 ms, so 1000 px takes about 52
                // ms; the default 25 matches LinearSmoothScroller's own per-inch value.
                return scrollSpeed / displayMetrics.densityDpi;
            }
        };
        // The target must be set before the scroller is started.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
