/*
 * RecyclerView for barrages whose touch handling can be switched off, with a light fading edge at
 * the bottom and a full one at the top.
 */
package com.tencent.firevideo.modules.player.barrage.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 弹幕recyclerview，主要用来禁用一些事件
 */

public class BarrageRecyclerView extends RecyclerView {
    private boolean touchEnabled = true;

    public BarrageRecyclerView(Context context) {
        this(context, null);
    }

    public BarrageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // When touch is disabled, the event is consumed as unhandled without reaching
        // RecyclerView, so touch scrolling stops.
        return touchEnabled && super.onTouchEvent(e);
    }

    /**
     * Strengths range from 0 to 1: the bottom edge fades at 0.15 strength and the top edge at 1.0.
     */
    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0.15f;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 1.0f;
    }
}
