/*
 * LinearLayoutManager whose smoothScrollToPosition runs a LinearSmoothScroller at a set number of
 * milliseconds per inch: 25 by default, or the value given to the second constructor.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.manager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    // the millisecond per inch, means how many time it takes for 1 inch move
    private float scrollSpeed = 25f;

    public ScrollSpeedLinearLayoutManger(Context context){
        super(context);
    }

    public ScrollSpeedLinearLayoutManger(Context context, float millisecondsPerInch){
        super(context);
        this.scrollSpeed = millisecondsPerInch;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction toward the target comes from this layout manager's own computation.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel equal ms per inch divided by densityDpi; at 25 ms and 480
                // dpi that is about 0.052 ms, so 1000 px take about 52 ms.
                return scrollSpeed/displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
