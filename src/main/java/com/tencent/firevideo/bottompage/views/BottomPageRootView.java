/*
 * Root layout of the bottom page that takes all touch events away from its children while the
 * inner RecyclerView is still flinging, so a tap during a fling is not delivered to a list item.
 */
package com.tencent.firevideo.bottompage.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.Logger;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

/**
 * the root view of bottom page
 */
public class BottomPageRootView extends RelativeLayout {

    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;

    public BottomPageRootView(Context context) {
        this(context, null);
    }

    public BottomPageRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomPageRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain this PullToRefreshRecyclerView; without it the next
        // line throws NullPointerException.
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.na);
        recyclerView = (RecyclerView) refreshView.getRefreshableView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // RecyclerView 惯性滑动时拦截触摸事件
        if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            // Intercepting sends the rest of the gesture to this view's own onTouchEvent instead
            // of to the children.
            Logger.debug("BottomPageRootView", "RecyclerView is smoothing,should not dealing touch");
            return true;
        }
        // When the list is idle or being dragged, RelativeLayout's normal interception applies.
        return super.onInterceptTouchEvent(event);

    }
}
