package com.tencent.qqlive.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.pulltorefresh.loading.LayoutProviderRegistry;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

/**
 * 以 ONARecyclerView 为内容的下拉刷新 / 上拉加载视图：头部加在列表上方(下拉露出)，
 * 加载更多的底部作为列表的尾部视图；列表停止滚动时做曝光上报。
 */
public class PullToRefreshRecyclerView extends BasePullToRefresh<ONARecyclerView> {

    /** 宿主页面对列表状态的回调 */
    public interface PullToRefreshListener {
        void onResetScroll();

        void onRefreshNeeded();
    }

    /** 可以被外部触发下拉刷新的页面 */
    public interface RefreshListener {
        void onPullToRefresh();
    }

    private ExposureReporter exposureReporter;
    private boolean autoExposureReport = false;
    private boolean canExposureReport = true;
    private boolean reportScrollDirection = false;
    private boolean exposurePicturePlay = false;
    private int lastScrollDy = 0;
    private long scrollIdleReportDelay = 0;
    private final Runnable idleReportTask = this::triggerExposureReport;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        initExposure();
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExposure();
    }

    @Override
    protected ONARecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        ONARecyclerView recyclerView = new ONARecyclerView(context, attrs);
        recyclerView.setId(View.NO_ID);
        recyclerView.setLinearLayoutManager(new LinearLayoutManager(context));
        return recyclerView;
    }

    /** The list sits in a frame of its own, where the player container is laid over it (PlayerScrollController). */
    @Override
    protected void addRefreshView() {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (getOrientation() == VERTICAL) {
            addView(frame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            addView(frame, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void initExposure() {
        exposureReporter = new ExposureReporter(refreshableView);
        exposureReporter.setExposureReporterCallback(() -> getVisibility() == View.VISIBLE);
        refreshableView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    lastScrollDy = dy;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (autoExposureReport) {
                        cancelDelayedReport();
                        if (scrollIdleReportDelay > 0) {
                            handler.postDelayed(idleReportTask, scrollIdleReportDelay);
                        } else {
                            triggerExposureReport();
                        }
                    }
                    if (footerLayout != null && footerState == 1 && isReadyForPullUp()) {
                        startFooterRefresh();
                        notifyFooterRefreshing();
                    }
                }
            }
        });
    }

    @Override
    protected void addHeaderLayout(Context context, View headerLayout) {
        addView(headerLayout, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void removeHeaderLayout() {
        if (headerLayout != null) {
            removeView(headerLayout);
            headerLayout = null;
        }
    }

    @Override
    protected void addFooterLayout(Context context) {
        footerLayout = LayoutProviderRegistry.createFooterLayout(context);
        if (footerLayout.getLayoutParams() == null) {
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refreshableView.addFooterView(footerLayout);
    }

    @Override
    protected void removeFooterLayout() {
        if (footerLayout != null) {
            refreshableView.removeFooterView(footerLayout);
            footerLayout = null;
        }
    }

    /** 列表在顶部(第一项完整可见或没有内容)时可以下拉 */
    @Override
    protected boolean isReadyForPullDown() {
        RecyclerView.LayoutManager lm = refreshableView.getLayoutManager();
        if (refreshableView.getChildCount() == 0 || lm == null) {
            return true;
        }
        View first = refreshableView.getChildAt(0);
        return refreshableView.getChildAdapterPosition(first) == 0 && first.getTop() >= refreshableView.getPaddingTop();
    }

    /** 最后一项已显示到底部时可以加载更多 */
    @Override
    protected boolean isReadyForPullUp() {
        RecyclerView.Adapter adapter = refreshableView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        int childCount = refreshableView.getChildCount();
        if (count == 0 || childCount == 0) {
            return false;
        }
        View last = refreshableView.getChildAt(childCount - 1);
        return refreshableView.getChildAdapterPosition(last) == count - 1
                && last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    public void setAdapter(HeaderFooterAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    /** 有下一页且列表不为空时显示加载更多的底部，否则去掉 */
    public void updateFooterMode(boolean hasNextPage, boolean isEmpty, int errCode) {
        setFooterMode(hasNextPage && !isEmpty ? 34 : 1);
    }

    public void startHeaderRefresh() {
        refreshHeader();
    }

    public void scrollToTop(boolean smooth) {
        if (smooth) {
            refreshableView.smoothScrollToPosition(0);
        } else {
            refreshableView.scrollToPosition(0);
        }
    }

    /** Shows the item at the adapter position (header views included) at once, without animation. */
    public void jumpToPosition(int position) {
        refreshableView.scrollToPosition(position);
    }

    public void scrollByOffset(int dx, int dy, boolean smooth) {
        if (smooth) {
            refreshableView.smoothScrollBy(dx, dy);
        } else {
            refreshableView.scrollBy(dx, dy);
        }
    }

    /** 收起下拉露出的头部 */
    public void resetScroll() {
        smoothScrollToOffset(0);
    }

    public int getHeaderViewsCount() {
        return refreshableView.getHeaderViewsCount();
    }

    public void scrollBy2(int dx, int dy) {
        refreshableView.scrollBy(dx, dy);
    }

    public void smoothScrollBy2(int dx, int dy, Interpolator interpolator) {
        refreshableView.smoothScrollBy(dx, dy, interpolator);
    }

    public void setRecordPageId(String pageId) {
        exposureReporter.setRecordPageId(pageId);
    }

    public void setAutoExposureReportEnable(boolean enable) {
        autoExposureReport = enable;
    }

    /** Delays the exposure report that follows a scroll coming to rest; 0 reports at once. */
    public void setScrollIdleReportDelay(long delayMs) {
        scrollIdleReportDelay = delayMs;
    }

    /** Drops an idle report that is still waiting for its delay. */
    public void cancelDelayedReport() {
        handler.removeCallbacks(idleReportTask);
    }

    /** Edges of the list, in pixels, where items do not count as exposed. */
    public void setExposureInvisibleArea(int left, int top, int right, int bottom) {
        exposureReporter.setInvisibleArea(left, top, right, bottom);
    }

    public void setReportScrollDirection(boolean enable) {
        reportScrollDirection = enable;
        exposureReporter.setReportMvDirection(enable);
    }

    public void setCanExposureReport(boolean canReport) {
        canExposureReport = canReport;
    }

    public void setExposurePicturePlay(boolean enable) {
        exposurePicturePlay = enable;
    }

    public boolean isExposurePicturePlay() {
        return exposurePicturePlay;
    }

    public void clearReportedRecord() {
        exposureReporter.clearReportedRecord();
    }

    public void triggerExposureReport() {
        if (!canExposureReport) {
            return;
        }
        int direction = ExposureReporter.MOVE_DIRECT_NONE;
        if (reportScrollDirection && lastScrollDy != 0) {
            direction = lastScrollDy > 0 ? ExposureReporter.MOVE_DIRECT_TOP : ExposureReporter.MOVE_DIRECT_BOTTOM;
        }
        exposureReporter.doExposureReport(direction);
    }
}
