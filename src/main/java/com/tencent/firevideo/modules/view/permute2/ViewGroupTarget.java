/*
 * Adapts a plain ViewGroup to PermuteTarget by forwarding each call unchanged. This lets Permuter
 * drive any ViewGroup, provided its children use MarginLayoutParams.
 */
package com.tencent.firevideo.modules.view.permute2;

import android.view.View;
import android.view.ViewGroup;

public class ViewGroupTarget implements PermuteTarget {
    private ViewGroup viewGroup;

    public ViewGroupTarget(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public int getChildCount() {
        return viewGroup.getChildCount();
    }

    @Override
    public View getChildAt(int i) {
        return viewGroup.getChildAt(i);
    }

    @Override
    public int getPaddingLeft() {
        return viewGroup.getPaddingLeft();
    }

    @Override
    public int getPaddingTop() {
        return viewGroup.getPaddingTop();
    }

    @Override
    public int getPaddingRight() {
        return viewGroup.getPaddingRight();
    }

    @Override
    public int getPaddingBottom() {
        return viewGroup.getPaddingBottom();
    }

    @Override
    public void requestLayout() {
        // This call makes Permuter's writes to child layout params take effect; Permuter calls it
        // once per instant apply and once per animation frame.
        viewGroup.requestLayout();
    }
}
