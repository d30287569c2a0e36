/*
 * Root layout of the bottom page that keeps touches away from its children while the inner list is
 * still flinging. After inflation it looks up the pull-to-refresh view and keeps the RecyclerView
 * it wraps. Every intercepted event then checks that list's scroll state.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

public class BottomPageRootView extends RelativeLayout {

    private PullToRefreshRecyclerView pullRefreshView;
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
        // Runs once the XML children exist. Until then recyclerView stays null, and the null check
        // in onInterceptTouchEvent allows for that.
        pullRefreshView = findViewById(R.id.na);
        recyclerView = (RecyclerView) pullRefreshView.getRefreshableView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 列表正在惯性滑动时，拦截触摸事件
        if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            LogUtils.logInfoFormat("BottomPageRootView", "RecyclerView is smoothing,should not dealing touch");
            // Returning true sends this event and the rest of the gesture to this layout's own
            // onTouchEvent, so a tap made during a fling never reaches a list item.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
