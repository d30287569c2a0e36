package com.tencent.qqlive.pulltorefresh.recyclerview;

import android.view.MotionEvent;

/**
 * ONARecyclerView 空闲时的触摸回调；返回 true 表示消费该事件。
 */
public interface MoveTouchListener {
    boolean onTouchMove(MotionEvent event);
}
