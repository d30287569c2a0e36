/*
 * The container operations Permuter uses to read and re-lay-out children; ViewGroupTarget adapts a
 * ViewGroup to it.
 */
package com.tencent.firevideo.modules.view.permute2;

import android.view.View;

/**
 * 让布局变得可以切换
 */
public interface PermuteTarget {
    int getChildCount();

    View getChildAt(int i);

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();

    void requestLayout();
}
