/*
 * A LinearLayoutManager whose smooth scrolls run at a set pace: smoothScrollToPosition builds a
 * LinearSmoothScroller that takes its direction from this manager and its speed from scrollSpeed.
 */
package com.tencent.firevideo.bottompage.manager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 可设置平滑滚动速度的 LinearLayoutManager
 */

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * Used as milliseconds per inch of travel: a larger value gives a slower scroll.
     */
    private static final float DEFAULT_FPS = 25;
    private float scrollSpeed = DEFAULT_FPS;


    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    public ScrollSpeedLinearLayoutManger(Context context, float fps) {
        super(context);
        scrollSpeed = fps;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegating to the manager keeps the direction right for its orientation
                        // and reverse-layout setting.
                        return ScrollSpeedLinearLayoutManger.this.
                                computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel; for example, 25 at 480 dpi gives about 0.052 ms
                        // per pixel, so 1000 pixels take about 52 ms.
                        return scrollSpeed / displayMetrics.densityDpi;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);

    }

}
