/*
 * Root layout of the bottom page that holds back touches while its inner list is still settling
 * after a scroll. On inflate it finds the pull-to-refresh view by id and keeps its inner
 * RecyclerView. Every touch then checks that list's scroll state before the children may receive
 * the event.
 */
package com.tencent.firevideo.modules.bottompage.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

/**
 * 在布局了RecyclerView的目的只是为了能进行状态判断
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
        // The inflated children must include a PullToRefreshRecyclerView with this id; otherwise
        // the cast or the getRefreshableView call fails during inflation.
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.pg);
        recyclerView = (RecyclerView) refreshView.getRefreshableView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the gesture to this layout instead of its children, so a tap during
        // settling does not reach list items. Before onFinishInflate the field is null, and
        // dispatch is left to RelativeLayout.
        if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            LogUtils.log("BottomPageRootView", "RecyclerView is smoothing,should not dealing touch");
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
