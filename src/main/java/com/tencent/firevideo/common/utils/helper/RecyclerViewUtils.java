/*
 * Scrolls a RecyclerView so an item ends up centred or aligned to the start edge. Both methods
 * read the layout positions of the first and last attached children. A target outside that range
 * jumps there without animation. An attached target is moved with smoothScrollBy by an offset
 * measured from its view, using a shared cubic Bezier interpolator.
 */
package com.tencent.firevideo.common.utils.helper;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 适用于RecyclerView的工具辅助类
 */

public class RecyclerViewUtils {
    /**
     * 滚动RecyclerView，使selectedIndex位置的item居中
     *
     * @param isVertical 是否纵向滚动
     */
    public static void scrollToCenter(RecyclerView recyclerView, int selectedIndex, boolean isVertical) {
        Interpolator smoothInterpolator = createInterpolator();
        // Child indexes are not adapter positions, so the attached range is converted to layout
        // positions before comparing with selectedIndex.
        int firstVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisible = recyclerView.getChildLayoutPosition(
                recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (selectedIndex < firstVisible || selectedIndex > lastVisible) {
            // 超过RecyclerView已加载的个数，直接滚到此处
            recyclerView.scrollToPosition(selectedIndex);
        } else {
            if (recyclerView.getLayoutManager() == null) {
                return;
            }
            // Even inside the range there may be no layout manager or no view at that position;
            // both cases return without scrolling.
            View childView = recyclerView.getLayoutManager().findViewByPosition(selectedIndex);
            if (childView == null) {
                return;
            }
            if (isVertical) {
                // Offset that leaves the child's top at half the leftover space: parent 1000px,
                // child 200px, top 600px gives dy = 600 - 400 = 200, moving the child to top 400.
                int dy = childView.getTop() - (recyclerView.getMeasuredHeight() - childView.getMeasuredHeight()) / 2;
                recyclerView.smoothScrollBy(0, dy, smoothInterpolator);
            } else {
                int dx = childView.getLeft() - (recyclerView.getMeasuredWidth() - childView.getMeasuredWidth()) / 2;
                recyclerView.smoothScrollBy(dx, 0, smoothInterpolator);
            }
        }

    }

    /**
     * 滚动RecyclerView，使selectedIndex位置的item对齐到起始处
     *
     * @param isVertical 是否纵向滚动
     */
    public static void scrollToItem(RecyclerView recyclerView, int selectedIndex, boolean isVertical) {
        Interpolator smoothInterpolator = createInterpolator();
        int firstVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisible = recyclerView.getChildLayoutPosition(
                recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (selectedIndex < firstVisible || selectedIndex > lastVisible) {
            // 超过RecyclerView已加载的个数，直接滚到此处
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // Offset 0 places the item flush with the start edge; other layout managers fall
                // back to scrollToPosition.
                linearLayoutManager.scrollToPositionWithOffset(selectedIndex, 0);
            } else {
                recyclerView.scrollToPosition(selectedIndex);
            }
        } else {
            if (recyclerView.getLayoutManager() == null) {
                return;
            }
            View childView = recyclerView.getLayoutManager().findViewByPosition(selectedIndex);
            if (childView == null) {
                return;
            }
            if (isVertical) {
                // The child's current top is the distance needed to bring it to the start; a
                // negative value scrolls backward.
                int dy = childView.getTop();
                recyclerView.smoothScrollBy(0, dy, smoothInterpolator);
            } else {
                int dx = childView.getLeft();
                recyclerView.smoothScrollBy(dx, 0, smoothInterpolator);
            }
        }
    }

    // 平滑滚动使用的插值器
    private static Interpolator createInterpolator() {
        // Cubic Bezier with control points (0.25, 0.75) and (0.18, 1), created anew on each call.
        return PathInterpolatorCompat.create(0.25f, 0.75f, 0.18f, 1);
    }
}
