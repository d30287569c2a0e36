/*
 * RecyclerView whose touch handling can be switched off and whose top edge fades more strongly
 * than its bottom edge.
 */
package com.tencent.firevideo.player.barrage.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 实现recyclerView禁止上下滚动改造
 */
public class BarrageRecyclerView extends RecyclerView {

    private boolean scrollEnabled = true;

    public BarrageRecyclerView(Context context) {
        this(context, null);
    }

    public BarrageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        // The top edge fades at full strength while the bottom edge uses only 0.15 of it.
        return 1f;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0.15f;
    }

    public void setScrollEnabled(boolean enable) {
        scrollEnabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled every touch returns false unhandled, so no drag or fling starts; the flag
        // is read only here.
        return scrollEnabled && super.onTouchEvent(event);
    }
}
