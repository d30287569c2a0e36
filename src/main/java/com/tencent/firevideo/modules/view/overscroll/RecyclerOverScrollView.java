/*
 * Supplies a RecyclerView as the scrollable content of AbstractBaseOverScrollView and answers its
 * start and end checks from the RecyclerView's laid-out children and adapter positions; init is
 * the hook a subclass can override to supply a different RecyclerView.
 */
package com.tencent.firevideo.modules.view.overscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 继承自AbstractBaseOverScrollView,是对RecyclerView的一种实现 依赖RecyclerView
 */
public class RecyclerOverScrollView extends AbstractBaseOverScrollView<RecyclerView> {

    public RecyclerOverScrollView(Context context) {
        super(context);
    }


    @Override
    public boolean isAtStart() {
        // At start when the first child is adapter position 0 and its left edge is not past the
        // left padding. With no children, getFirstVisiblePosition gives -1, so getChildAt(0) is
        // never read.
        return getFirstVisiblePosition() == 0
                && ((RecyclerView) getRefreshableView()).getChildAt(0).getLeft() >= ((RecyclerView) getRefreshableView()).getPaddingLeft();
    }

    @Override
    public boolean isAtEnd() {
        // At end only when the last laid-out child ends within the right padding and is the
        // adapter's last item; with no children it returns false.
        RecyclerView recyclerView = (RecyclerView) getRefreshableView();
        int childCount = recyclerView.getChildCount();
        View child = recyclerView.getChildAt(childCount - 1);
        if (child != null) {
            int recyclerViewWidth = recyclerView.getWidth();
            int childPaddingRight = recyclerViewWidth - recyclerView.getPaddingRight();
            return (child.getRight() <= childPaddingRight)
                    && recyclerView.getChildAdapterPosition(child) >= recyclerView.getAdapter().getItemCount() - 1;
        }
        return false;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context) {
        return init(context);
    }

    /**
     * Adapter position of the first laid-out child, or -1 when there is no view or no child.
     */
    protected int getFirstVisiblePosition() {
        if (getRefreshableView() != null && ((RecyclerView) getRefreshableView()).getChildCount() > 0) {
            View firstChild = ((RecyclerView) getRefreshableView()).getChildAt(0);
            if (firstChild != null) {
                return ((RecyclerView) getRefreshableView()).getChildAdapterPosition(firstChild);
            }
        }
        return -1;
    }

    protected RecyclerView init(Context context) {
        return new RecyclerView(context);
    }


}
