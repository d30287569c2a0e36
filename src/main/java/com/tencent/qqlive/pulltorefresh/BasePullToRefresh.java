/*
 * Implements a pull-to-refresh container. It wraps one scrollable child with an optional header
 * above it and an optional footer below it, and scrolls itself to reveal them. Touch events go
 * first through onInterceptTouchEvent, which decides whether a drag belongs to the header or the
 * footer. The drag then moves to onTouchEvent, where updateScrollPosition turns finger movement
 * into a scroll offset and a state change, and release starts a refresh or scrolls back.
 * headerState and footerState move from idle to ready to refreshing. Callers end a refresh through
 * the complete/done methods, which hide the header through posted runnables and smooth-scroll
 * animations on the main-thread handler.
 */
package com.tencent.qqlive.pulltorefresh;

import com.tencent.firevideo.R;
import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.pulltorefresh.loading.LayoutProviderRegistry;
import com.tencent.qqlive.pulltorefresh.loading.LoadingLayout;
import com.tencent.qqlive.pulltorefresh.ScrollOffsets;
import com.tencent.qqlive.utils.AndroidUtils;

/**
 * Subclasses supply the refreshable view, decide when it is at its start or end edge, and attach
 * and detach the header and footer views. The container is laid out as a LinearLayout whose
 * orientation follows scrollOrientation.
 */
public abstract class BasePullToRefresh<T extends View> extends LinearLayout {
    private static final String TAG = "BasePullToRefresh";
    /**
     * Drag limit used by getDistance in title-header mode (19).
     */
    private final int titlePullDownMaxDistance = getContext().getResources().getDimensionPixelSize(R.dimen.title_pull_down_max_distance);

    /**
     * Lower bound for the vertical scroll while dragging the header; pendingOffset is clamped to
     * minus this value.
     */
    private final int pullDownMaxDistance = getContext().getResources().getDimensionPixelSize(R.dimen.pull_down_max_distance);
    /**
     * Divisor and cap for the header progress ratio passed to setProgress.
     */
    private final int translateMaxDistance = getContext().getResources().getDimensionPixelSize(R.dimen.translate_max_distance);
    /**
     * Drag length subtracted before the header progress starts counting, so the first part of a
     * pull reports zero progress.
     */
    private final int noAnimationDistance = getContext().getResources().getDimensionPixelSize(R.dimen.no_animation_distance);
    /**
     * Scroll distance the default header (mode 17) must pass before a release triggers a refresh.
     */
    private final int pullDownRefreshTriggerDistance = getContext().getResources().getDimensionPixelSize(R.dimen.pull_down_refresh_trigger_distance);

    // 18: pulling the header, 33: pulling the footer
    private int pullDirection;
    /**
     * Last scroll offset applied, in pixels. It is set during drags, by smooth scrolls and by
     * notifyPullMove, and is readable through getOffset.
     */
    private int offset;
    /**
     * Touch position at the first ACTION_MOVE of the current gesture. It is the reference point
     * for drag distance and is re-captured after each UP or CANCEL through firstMove.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * getScrollY() at the first move of the gesture. A header drag that starts while the header is
     * already partly shown continues from that offset.
     */
    private int scrollYStart;
    /**
     * The only in-flight smooth scroll. smoothScrollTo cancels it before starting another, so two
     * animations never fight over the scroll position.
     */
    private BasePullToRefresh<T>.SmoothScrollRunnable smoothScrollRunnable;
    // 17: vertical, 18: horizontal
    private int scrollOrientation = 17;
    /**
     * Platform touch slop. Movement must exceed it, and also exceed the movement across the drag
     * axis, before a drag is claimed.
     */
    private int touchSlop;
    // 1: no header, 17: default header, 19: title header
    private int headerMode = 17;
    // 1: no footer, 34: footer layout created by the subclass
    private int footerMode = 1;
    /**
     * When true, both touch handlers return false at once and the container ignores gestures.
     */
    private boolean forbiddenResponseTouchEvent = false;
    /**
     * Scroll offset reached by the latest header drag. applyPendingHeaderScroll reads it when the
     * finger lifts and then resets it to 0.
     */
    private int pendingOffset;
    /**
     * isDelayed flag saved by finishHeaderRefresh. The header's completion animation listener
     * reads it later to choose how to schedule the hide.
     */
    private boolean pendingDelayed;
    /**
     * Pending task that hides the header. A new finishHeaderRefresh cancels and replaces it, so
     * only the latest completion runs.
     */
    private BasePullToRefresh<T>.HeaderCompleteRunnable headerCompleteTask;
    private ScrollFinishListener scrollFinishListener;

    protected Context context;
    protected T refreshableView;
    protected LoadingLayout headerLayout;
    protected LoadingLayout footerLayout;
    protected RefreshingListener refreshingListener;
    protected PullListener pullListener;

    /**
     * Touch position at ACTION_DOWN. notifyPullMove only checks it for null.
     */
    protected PointF downPoint = new PointF(0,0);
    /**
     * Latest touch position of the gesture. updateScrollPosition measures the drag against
     * lastTouchX/Y with it.
     */
    protected PointF lastMotionPoint = new PointF(0, 0);
    /**
     * The X offset holds the measured default header height (0 without one). The Y offset is the
     * footer threshold, reset to 0 whenever the footer is set up.
     */
    protected ScrollOffsets scrollDistance = new ScrollOffsets();
    private boolean isBeingDragged = false;
    private boolean pullToRefreshEnabled = true;

    private boolean pendingHeaderRefresh = false;
    private boolean notChangeParentGroupFlags = false;
    private boolean notifyDistanceEnabled = true;

    /**
     * Every scroll and header-hide runnable is posted here, so they all run on the main thread in
     * order.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True until the first ACTION_MOVE of a gesture records its starting touch point and scroll.
     * UP and CANCEL set it back.
     */
    private boolean firstMove = true;

    /**
     * The header layout invokes this listener when its completion animation ends. onAnimationEnd
     * then schedules the header hide, so the hide waits for that animation.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            scheduleHeaderHide(pendingDelayed);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    // States: 1 idle, 2 refresh on release, 4 and 8 refreshing, 16 footer failed
    protected int footerState = 1;
    /**
     * headerState uses the same codes. 4 and 8 both count as refreshing for isHeaderInProgress.
     */
    protected int headerState = 1;

    /**
     * Set when the header starts loading. scheduleHeaderHide uses it to keep the refreshing state
     * visible for at least one second.
     */
    protected long lastRefreshTime = 0;
    /**
     * Scroll position the header returns to when hidden. 0 normally, or minus the title view
     * height after adjustHeaderPosition. It goes back to 0 once the header completes.
     */
    private int headerTop = 0;
    /**
     * When set while a refresh is in progress, both touch handlers consume every event.
     */
    private boolean interceptLocked = false;
    /**
     * Makes headerLayout.pull() run once per pass below the trigger distance. onHeaderPullReady
     * clears it.
     */
    private boolean headerPulled = false;

    public BasePullToRefresh(Context context, int direction) {
        super(context);
        this.scrollOrientation = direction;
        init(context, null);
    }

    public BasePullToRefresh(Context context) {
        super(context);
        init(context, null);
    }

    public BasePullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Reads scroll_direction before anything else, because setOrientation, addRefreshView and both
     * setup methods depend on it. The refreshable view is created and added before the header and
     * footer, so it exists when addHeaderLayout and addFooterLayout run. Padding comes last
     * because it needs the header height measured in setupHeader.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        setVerticalScrollBarEnabled(true);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BasePullToRefresh);
        if (a.hasValue(R.styleable.BasePullToRefresh_scroll_direction)) {
            this.scrollOrientation = a.getInteger(R.styleable.BasePullToRefresh_scroll_direction, 17);
        }

        // Only 18 gives a horizontal layout. Any other value, including an unknown one from XML,
        // lays out vertically.
        setOrientation(scrollOrientation == 18 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addRefreshView();

        if (a.hasValue(R.styleable.BasePullToRefresh_header_mode)) {
            headerMode = a.getInteger(R.styleable.BasePullToRefresh_header_mode, 17);
        }
        setupHeader();

        if (a.hasValue(R.styleable.BasePullToRefresh_footer_mode)) {
            this.footerMode = a.getInteger(R.styleable.BasePullToRefresh_footer_mode, 1);
        }
        setupFooter();
        a.recycle();

        updatePadding();
    }

    /**
     * Gives the child weight 1 with zero size along the scroll axis, so it fills whatever the
     * header and footer leave.
     */
    protected void addRefreshView() {
        if (scrollOrientation == 17) {
            addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            addView(refreshableView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Horizontal mode never builds a header view and keeps header mode 18 only, forcing anything
     * else to 1. In vertical mode, mode 17 inflates the default header and measures it before it
     * is laid out, so its height can be stored and used as the hidden padding. Modes 18 and 19
     * have no header view. Unknown modes fall back to 1.
     */
    private void setupHeader() {
        scrollDistance.setOffsetX(0);
        if(scrollOrientation == 18){
            if(headerMode != 18){
                headerMode = 1;
            }
            return;
        }

        switch (headerMode) {
            case 17:
                headerLayout = LayoutProviderRegistry.createHeaderLayout(context);

                headerLayout.setId(R.id.header_layout);
                RefreshViewHelper.measureView(headerLayout);
                scrollDistance.setOffsetX(headerLayout.getMeasuredHeight());
                addHeaderLayout(context, headerLayout);
                break;

            case 18:
            case 19:
                break;

            default:
                headerMode = 1;
                break;
        }
    }

    /**
     * Scrolls back to the origin first, so no offset from the old header survives, then rebuilds
     * the header and its padding. Passing the current mode does nothing.
     */
    public void setHeaderMode(int headerMode) {
        if(headerMode == this.headerMode) return;
        scrollViewTo(this, 0, 0);
        this.headerMode = headerMode;
        removeHeaderLayout();
        setupHeader();
        updatePadding();
    }

    /**
     * Works like setHeaderMode for the footer. It resets the scroll, swaps the footer view through
     * the subclass and reapplies padding.
     */
    public void setFooterMode(int footerMode) {
        if(footerMode == this.footerMode) return;
        scrollViewTo(this, 0, 0);
        this.footerMode = footerMode;
        removeFooterLayout();
        setupFooter();
        updatePadding();
    }

    /**
     * Only mode 34 creates a footer view, with its state reset to idle. Horizontal containers
     * always end up in mode 1. Unknown values fall back to 1.
     */
    private void setupFooter() {
        scrollDistance.setOffsetY(0);
        if(scrollOrientation == 18){
            this.footerMode = 1;
            return;
        }

        switch (footerMode) {
            case 34:
                footerState = 1;
                addFooterLayout(context);
                break;

            case 1:
            case 33:
                break;

            default:
                footerMode = 1;
                break;
        }
    }

    /**
     * A negative top padding equal to the header height pushes the default header above the
     * visible area. Pulling reveals it by scrolling to negative Y. Horizontal containers keep
     * their padding.
     */
    protected void updatePadding() {
        if (scrollOrientation == 17) {
            setPadding(0, headerMode == 17 ? -scrollDistance.getOffsetX() : 0, 0, 0);
        }
    }

    public void setForbiddenResponseTouchEvent(boolean forbiddenResponseTouchEvent) {
        this.forbiddenResponseTouchEvent = forbiddenResponseTouchEvent;
    }

    public void setPullToRefreshEnabled(boolean pullToRefreshEnabled){
        this.pullToRefreshEnabled = pullToRefreshEnabled;
    }

    public void setNotChangeParentGroupFlags(boolean enable){
        notChangeParentGroupFlags = enable;
    }

    /**
     * With notChangeParentGroupFlags set, a disallow request goes straight to the parent and this
     * container's own flag is left untouched, so it can still intercept. A request to allow
     * interception is handled normally.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if(notChangeParentGroupFlags){
            if(disallowIntercept){
                getParent().requestDisallowInterceptTouchEvent(true);
            }else{
                super.requestDisallowInterceptTouchEvent(false);
            }
        }else {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    public final void setOnRefreshingListener(RefreshingListener refreshingListener) {
        this.refreshingListener = refreshingListener;
    }

    public final void setPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract void addFooterLayout(Context context);

    protected abstract void addHeaderLayout(Context context, View headerLayout);

    protected abstract boolean isReadyForPullDown();

    protected abstract void removeHeaderLayout();

    /**
     * 判断是否准备好，加载更多。
     * note：不要在这个的实现中添加其他处理逻辑
     *
     * @return true if the view is currently in a position where "Pull to Refresh" gesture should be started
     */
    protected abstract boolean isReadyForPullUp();

    protected abstract void removeFooterLayout();

    private void setOffset(int offset) {
        this.offset = offset;

        PullLog.info(TAG, "offset=" + offset);
    }

    public int getOffset() {
        return this.offset;
    }

    /**
     * A pull can start when the header is enabled and the child is at its top edge. Otherwise the
     * footer must be enabled and the child at its bottom edge.
     */
    private boolean isReadyForPull() {
        if(headerMode == 1 || !isReadyForPullDown()){
            return footerMode != 1 && isReadyForPullUp();
        }

        return true;
    }

    public final boolean isHeaderInProgress() {
        return headerState == 4 || headerState == 8;
    }

    public final boolean isFooterInProgress() {
        return footerState == 4
                || footerState == 8;
    }

    public final boolean isFooterFailed(){
        return footerState == 16;
    }

    /**
     * Passes hasNextPage as false, so the header view ends with stopLoading. The hide is scheduled
     * to run as soon as the header's completion animation ends.
     */
    public final void completeHeaderRefresh() {
        finishHeaderRefresh(false, true, true);
    }

    /**
     * Passes hasNextPage as false once the footer has failed (state 16), so the failed state stays
     * put. Otherwise it returns to idle.
     */
    public final void completeFooterRefresh() {
        finishFooterRefresh(footerState != 16, true);
    }

    public boolean isAtTop() {
        return getScrollY() == 0;
    }

    public void setScrollFinishListener(ScrollFinishListener scrollFinishListener) {
        this.scrollFinishListener = scrollFinishListener;
    }

    /**
     * Makes the hidden position sit above the top by the title's measured height. If no header
     * refresh is running, it scrolls there at once. The title view must already be measured.
     */
    public void adjustHeaderPosition(TextView titleTextView) {
        headerTop = -titleTextView.getMeasuredHeight();
        if(headerState == 1){
            smoothScrollToOffset(headerTop);
        }
    }

    /**
     * No next page stops the loading animation, an error cancels it, and success resets it. In
     * every case the header stays visible.
     */
    protected void updateHeaderView(boolean hasNextPage, boolean noError) {
        if (headerLayout != null) {
            if (!hasNextPage) {
                headerLayout.stopLoading();
            } else if (!noError) {
                headerLayout.cancelLoading();
            } else {
                headerLayout.reset();
            }
            headerLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Mode 18 updates the state and header view in place, without any scroll. Other modes build a
     * new hide task with the result. With a header view, the hide waits for the view's completion
     * animation. Without one, it is scheduled immediately.
     */
    protected void finishHeaderRefresh(boolean hasNextPage, boolean noError, boolean isDelayed) {
        isBeingDragged = false;
        if(headerMode != 18){
            if (headerCompleteTask != null) {
                headerCompleteTask.cancel();
                headerCompleteTask = null;
            }
            headerCompleteTask = new HeaderCompleteRunnable(hasNextPage, noError);
            if (headerLayout != null) {
                pendingDelayed = isDelayed;
                headerLayout.setAnimationListener(animatorListener);
                headerLayout.onComplete();
            } else {
                scheduleHeaderHide(isDelayed);
            }
        }else {
            if(hasNextPage){
                headerState = 1;
            }else {
                headerState = 4;
            }
            updateHeaderView(hasNextPage, noError);
        }
    }

    /**
     * When isDelayed is true, the hide is posted right away. Otherwise the delay is 1000 minus the
     * time since loading began. For example, 300 ms after startLoading the delay is 700 ms, and
     * after 1.5 s it is 0. A delay of exactly 1000 is used only when the elapsed time is zero or
     * negative.
     */
    private void scheduleHeaderHide(boolean isDelayed) {
        if (isDelayed) {
            handler.post(headerCompleteTask);
        } else {
            long elapsed = System.currentTimeMillis() - lastRefreshTime;
            long delat = 1000;
            // keep the refreshing state visible for at least one second
            long remaining = 1000 - elapsed;
            if(remaining <= 0){
                delat = 0;
            }else if(remaining < 1000){
                delat = remaining;
            }
            PullLog.error("jdoe", "delat="+delat);
            handler.postDelayed(headerCompleteTask, Math.max(delat, 0));
        }
    }

    /**
     * Drops the state from ready back to idle, for when a drag returns inside the trigger
     * distance. The header plays its release animation.
     */
    protected void onHeaderReleased() {
        headerState = 1;
        if (headerLayout != null) {
            headerLayout.setVisibility(VISIBLE);
            headerLayout.release();
        }
    }

    protected void setProgress(double percentRatio) {
        if(headerLayout != null){
            headerLayout.setVisibility(VISIBLE);
            headerLayout.setProgress(percentRatio);
        }
    }

    /**
     * The drag has passed the trigger distance, so a release will refresh. headerPulled is cleared
     * so that pull() plays again if the user drags back.
     */
    protected void onHeaderPullReady() {
        headerState = 2;
        headerPulled = false;
    }

    /**
     * Ends any running footer load first, so header and footer never load together. It records the
     * start time used for the one-second minimum. Nothing happens without a header view.
     */
    protected void onHeaderRefreshing() {
        if (headerLayout != null) {
            if(isFooterInProgress()){
                completeFooterRefresh();
            }
            lastRefreshTime = System.currentTimeMillis();
            headerLayout.startLoading();
        }
    }

    protected void notifyRefreshing() {
        notifyRefreshingListeners(refreshingListener, RefreshConfig.getGlobalRefreshingListener());
    }

    /**
     * Calls the view's own listener and then the global one from RefreshConfig. A null entry is
     * skipped.
     */
    private void notifyRefreshingListeners(RefreshingListener... refreshingListeners) {
        for (RefreshingListener listener : refreshingListeners){
            if(listener != null){
                listener.onRefresh();
            }
        }
    }

    /**
     * An errCode of 0 counts as success. The page provider's onPageEnter is also called when no
     * toast was shown and errCode is -800.
     */
    public final void onHeaderRefreshComplete(boolean hasNextPage, int errCode, boolean toast) {
        onHeaderRefreshDone(hasNextPage, errCode);

        if(notifyDistanceEnabled && !toast && errCode == -800 && RefreshConfig.getPageProvider() != null){
            RefreshConfig.getPageProvider().onPageEnter();
        }
    }

    /**
     * Ignored while the header is idle, so a late or repeated completion does not replay the hide.
     */
    public final void onHeaderRefreshDone(boolean hasNextPage, int errCode) {
        if (headerState != 1) {
            finishHeaderRefresh(hasNextPage, errCode == 0, false);
        }
    }

    /**
     * No next page stops the footer and hides it with GONE. An error only cancels its loading
     * animation.
     */
    protected void updateFooterView(boolean hasNextPage, boolean noError) {
        if(footerLayout != null){
            footerLayout.setVisibility(VISIBLE);
            if (!hasNextPage) {
                footerLayout.stopLoading();
                footerLayout.setVisibility(GONE);
            } else if (!noError) {
                footerLayout.cancelLoading();
            } else {
                footerLayout.reset();
            }
        }
    }

    /**
     * Scrolls back to 0 only if the footer had left idle and no header refresh is holding the
     * header open. No next page moves the footer to the failed state 16, which isFooterFailed
     * reports.
     */
    protected void finishFooterRefresh(boolean hasNextPage, boolean noError) {
        isBeingDragged = false;
        if (footerState != 1 && !isHeaderInProgress()) {
            smoothScrollToOffset(0);
        }

        if (hasNextPage) {
            footerState = 1;
        } else {
            footerState = 16;
        }
        updateFooterView(hasNextPage, noError);
    }

    /**
     * Drag came back inside the footer threshold, so the state returns to idle. The release
     * animation only plays for footers not in mode 34.
     */
    protected void onFooterPullFinished() {
        footerState = 1;
        if(footerLayout != null && footerMode != 34){
            footerLayout.release();
        }
    }

    /**
     * Drag passed the footer threshold (state 2). A release now starts footer loading.
     */
    protected void onFooterReleasing() {
        footerState = 2;
        if(footerLayout != null && footerMode != 34) {
            footerLayout.pull();
        }
    }

    /**
     * Only mode 34 has a footer view to drive. It finishes any header refresh first, then shows
     * the footer and starts its loading animation.
     */
    protected void resetFooterView() {
        if(footerMode == 34){
            footerLayout.setVisibility(INVISIBLE);
            if(isHeaderInProgress()){
                completeHeaderRefresh();
            }
            footerLayout.setVisibility(VISIBLE);
            footerLayout.startLoading();
        }
    }

    /**
     * Programmatic load-more. Only works from idle, so it is ignored while loading or after a
     * failure.
     */
    public void startFooterRefresh() {
        if (footerState == 1) {
            footerState = 4;
            resetFooterView();
        }
    }

    protected void notifyFooterRefreshing() {
        notifyFooterRefreshingListeners(refreshingListener, RefreshConfig.getGlobalRefreshingListener());
    }

    /**
     * Same as notifyRefreshingListeners, but for onFooterRefreshing.
     */
    private void notifyFooterRefreshingListeners(RefreshingListener... refreshingListeners) {
        for (RefreshingListener listener : refreshingListeners){
            if(listener != null){
                listener.onFooterRefreshing();
            }
        }
    }

    /**
     * Works like onHeaderRefreshComplete. The page provider is notified only when footerView is
     * false and errCode is -800.
     */
    public final void onFooterRefreshDone(boolean footerView, boolean hasNextPage, int errCode) {
        onFooterRefreshComplete(hasNextPage, errCode);

        if (notifyDistanceEnabled && !footerView && errCode == -800 && RefreshConfig.getPageProvider() != null) {
            RefreshConfig.getPageProvider().onPageEnter();
        }
    }

    public final void onFooterRefreshComplete(boolean hasNextPage, int errCode) {
        PullLog.info(TAG, "onFooterRefreshComplete");
        finishFooterRefresh(hasNextPage, errCode == 0);
    }

    /**
     * Starts a header refresh without a drag. It marks the header ready and the direction as
     * header. If a refreshing listener is set, it scrolls the header fully into view and fires
     * onRefresh.
     */
    public void refreshHeader() {
        isBeingDragged = false;
        headerState = 2;
        pullDirection = 18;
        if (refreshingListener != null) {
            pendingHeaderRefresh = true;
            setRefreshingInternal(true);

            notifyRefreshing();
        }
    }

    /**
     * Scrolls only on a real change, and then reports the old and new position to the global
     * scroll listener from RefreshConfig.
     */
    private void scrollViewTo(View view, int x, int y) {
        int oldX = view.getScrollX();
        int oldY = view.getScrollY();
        if(oldX != x || oldY != y){
            view.scrollTo(x, y);
            RefreshConfig.getListener().onViewScrolled(view, x, y, oldX, oldY);
        }
    }

    /**
     * Animates along X for horizontal containers and along Y otherwise, starting from the current
     * scroll. If the view is already at the target and the target is 0, it only resets offset, and
     * the finish listener is not called.
     */
    protected final void smoothScrollTo(int newScrollValue, ScrollFinishListener scrollFinishListener) {
        if (null != this.smoothScrollRunnable) {
            this.smoothScrollRunnable.cancel();
        }
        if (this.scrollOrientation == 18) {
            if (getScrollX() != newScrollValue) {
                this.smoothScrollRunnable = new SmoothScrollRunnable(getScrollX(), newScrollValue, scrollFinishListener);
                handler.post(this.smoothScrollRunnable);
            } else if (newScrollValue == 0) {
                setOffset(0);
            }
        } else if (getScrollY() != newScrollValue) {
            this.smoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), newScrollValue, scrollFinishListener);
            handler.post(this.smoothScrollRunnable);
        } else if (newScrollValue == 0) {
            setOffset(0);
        }
    }

    public final void smoothScrollToOffset(int offset){
        smoothScrollTo(offset, null);
    }

    /**
     * Moves each side from ready (2) to refreshing (4). A side in any other state stays as it is.
     * The scroll is settled first, so the header rests at its refreshing position while loading
     * starts.
     */
    protected void setRefreshingInternal(boolean doScroll) {
        applyPendingHeaderScroll(doScroll);

        if (footerState == 2) {
            footerState = 4;
            resetFooterView();
        }
        if (headerState == 2) {
            headerState = 4;
            onHeaderRefreshing();
        }
    }

    /**
     * Settles on the less negative of the header height and the drag offset. For example, with a
     * 120 px header, a drag at -300 settles at -120 and a drag at -50 stays at -50. A programmatic
     * refresh always uses the full header height. Modes other than 17 and footer pulls settle at
     * 0.
     */
    public void applyPendingHeaderScroll(boolean doScroll) {
        if (doScroll) {
            int newScrollValue = (-scrollDistance.getOffsetX()) > pendingOffset ? -scrollDistance.getOffsetX() : pendingOffset;
            if (pendingHeaderRefresh) {
                newScrollValue = -scrollDistance.getOffsetX();
                pendingHeaderRefresh = false;
            }
            if (headerMode != 17) {
                newScrollValue = 0;
            }
            pendingOffset = 0;
            smoothScrollToOffset(pullDirection != 18 ? 0 : newScrollValue);
        }
    }

    /**
     * Drag distance that separates "release to refresh" from "release to cancel" in
     * updateScrollPosition. Modes without their own dimension use the footer threshold, capped at
     * 180 px.
     */
    private int getDistance() {
        switch (headerMode){
            case 17:
                return pullDownRefreshTriggerDistance;

            case 19:
                return titlePullDownMaxDistance;

            default:
                return Math.min(scrollDistance.getOffsetY(), 180);
        }
    }

    /**
     * In title-header mode the header pull does not scroll the container. notifyPullMove reports
     * the movement to pullListener instead.
     */
    private boolean isHeaderSuspended() {
        return pullDirection == 18 && headerMode == 19;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!pullToRefreshEnabled) return false;
        if(forbiddenResponseTouchEvent) return false;
        // When the lock is set during a refresh, every event is taken from the child.
        if((isHeaderInProgress() || isFooterInProgress()) && interceptLocked){
            return true;
        }

        final int action = ev.getAction();

        // The gesture is over, so the drag flag is cleared and the child keeps the UP or CANCEL
        // event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            this.isBeingDragged = false;
            return false;
        }

        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // While a header refresh is showing, only upward finger movement is applied, and
                // it scrolls the header back up. For example, moving up 20 px calls scrollBy(0,
                // 20). It returns false so the child still receives the move.
                if (headerState == 4 && getScrollY() < 0) {
                    int move = (int) (ev.getY() - lastY);
                    lastY = (int) ev.getY();
                    scrollBy(0, Math.max(-move, 0));
                    return false;
                }

                if (isReadyForPull()) {
                    final float y = ev.getY();
                    final float x = ev.getX();
                    final float diff, oppositeDiff, absDiff;
                    if (scrollOrientation == 18) {
                        diff = x - lastMotionPoint.x;
                        absDiff = Math.abs(diff);
                        oppositeDiff = Math.abs(y - lastMotionPoint.y);
                    } else {
                        diff = y - lastMotionPoint.y;
                        absDiff = Math.abs(diff);
                        oppositeDiff = Math.abs(x - lastMotionPoint.x);
                    }
                    // Claims the drag only when movement along the axis exceeds the touch slop and
                    // the movement across it. A positive diff (down or right) with the child at
                    // its top opens the header. A negative diff with the child at its bottom opens
                    // the footer.
                    if (absDiff > touchSlop && absDiff > oppositeDiff) {
                        PullLog.debug("ptr", "isReadyForPullDown = " + isReadyForPullDown());
                        if (headerMode != 1
                                && diff >= 0.0001f
                                && isReadyForPullDown()) {
                            lastMotionPoint.y = y;
                            lastMotionPoint.x = x;
                            isBeingDragged = true;
                            pullDirection = 18;
                        } else if (footerMode != 1
                                && diff <= -0.0001f
                                && isReadyForPullUp()) {
                            lastMotionPoint.y = y;
                            lastMotionPoint.x = x;
                            isBeingDragged = true;
                            pullDirection = 33;
                        }
                    }
                }
                // Reports the drag flag to the listener on every move it sees, even when no drag
                // was claimed.
                if (refreshingListener != null) {
                    refreshingListener.onPullChanged(isBeingDragged);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if(isReadyForPull()){
                    downPoint.y = lastMotionPoint.y = ev.getY();
                    downPoint.x = lastMotionPoint.x = ev.getX();
                    isBeingDragged = false;
                }

                // Records the Y position used by the header-refreshing scroll-back branch above.
                if (headerState == 4 && getScrollY() < 0) {
                    lastY = (int) ev.getY();
                }
                break;
            }
            default:
                break;
        }
        return isBeingDragged;
    }

    private int lastY;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!pullToRefreshEnabled) return false;
        if(forbiddenResponseTouchEvent) return false;
        if((isHeaderInProgress() || isFooterInProgress()) && interceptLocked) return true;

        // A DOWN event that starts at a screen edge is not taken.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if(isReadyForPull()){
                    lastMotionPoint.x = downPoint.x = event.getX();
                    lastMotionPoint.y = downPoint.y = event.getY();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                PullLog.debug("ptr", "mIsBeingDragged = "+isBeingDragged + " mHeaderState =" + headerState);
                firstMove = true;
                if(isBeingDragged){
                    isBeingDragged = false;
                    // A release refreshes if either side reached state 2. The matching listener is
                    // called first. The header scroll is skipped in title-header mode, where the
                    // container never scrolled.
                    boolean doRefresh = footerState == 2 || headerState == 2;
                    if(doRefresh && refreshingListener != null){
                        //松手刷新的回调
                        if(isHeaderSuspended()){
                            notifyPullMove(MotionEvent.ACTION_UP, true);
                        }

                        if (pullDirection == 33) {
                            notifyFooterRefreshing();
                        } else if (pullDirection == 18) {
                            notifyRefreshing();
                            refreshingListener.onPullChanged(isBeingDragged);
                        }
                        setRefreshingInternal(!isHeaderSuspended());
                    }else {
                        if(isHeaderSuspended()){
                            notifyPullMove(MotionEvent.ACTION_UP, false);
                        }else if (4 == headerState
                                && pullDirection == 18
                                && scrollDistance.getOffsetX() > 0
                                && -getScrollY() >= scrollDistance.getOffsetX()) {
                            applyPendingHeaderScroll(true);
                            if (refreshingListener != null) {
                                refreshingListener.onPullChanged(isBeingDragged);
                            }
                        } else {
                            smoothScrollToOffset(0);
                        }
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Captures the reference point on the first move of each gesture, whether or not a
                // drag has been claimed yet.
                if(firstMove){
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    firstMove = false;
                    scrollYStart = getScrollY();
                }

                if (isBeingDragged) {
                    // Update the Layout
                    lastMotionPoint.x = event.getX();
                    lastMotionPoint.y = event.getY();

                    updateScrollPosition();
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Ignores footer pulls once the footer has failed. Movement is reported only while no header
     * refresh runs, and the release only while no footer load runs. offset records the drag
     * distance, or 0 when the pull is not allowed.
     */
    private void notifyPullMove(int move, boolean allow){
        if(this.downPoint == null || pullListener == null) return;
        if(pullDirection == 33 && footerState == 16){
            return;
        }

        if(move == MotionEvent.ACTION_MOVE && !isHeaderInProgress()){
            pullListener.onPullMove(pullDirection, lastTouchX, lastMotionPoint.x, lastTouchY, lastMotionPoint.y);
        }else if(move == MotionEvent.ACTION_UP && !isFooterInProgress()){
            pullListener.onPullRelease(pullDirection, allow, lastTouchX, lastMotionPoint.x, lastTouchY, lastMotionPoint.y);
        }

        if(scrollOrientation == LinearLayout.HORIZONTAL){
            setOffset((int)(lastMotionPoint.x - lastTouchX));
        }else {
            setOffset((int)(lastMotionPoint.y - lastTouchY));
        }

        if(!allow){
            setOffset(0);
        }
    }

    /**
     * Turns the drag into a scroll value. A header pull moves at half the finger distance, or at
     * full distance when the header is taller than 140 dp. For example, a 120 px pull from
     * scrollYStart 0 gives -60. A footer pull moves at half speed, so a 100 px upward drag gives
     * 50.
     */
    private void updateScrollPosition() {
        float diff = scrollOrientation == 18 ? lastTouchX - lastMotionPoint.x : lastTouchY - lastMotionPoint.y;
        boolean fastScroll = scrollDistance.getOffsetX() > AndroidUtils.dip2px(getContext(), 140.0f);

        int newScrollValue;
        if (pullDirection == 18) {
            newScrollValue = scrollYStart + Math.round(Math.min(diff, 0.0f) / (fastScroll ? 1 : 2));
        } else {
            newScrollValue = Math.round(Math.max(diff, 0.0f) / 2.0f);
        }

        // Horizontal containers only scroll, or report the move in title-header mode. The header
        // and footer state logic below applies to vertical containers only.
        if(scrollOrientation == 18){
            if(isHeaderSuspended()){
                notifyPullMove(MotionEvent.ACTION_MOVE, false);
            }else {
                scrollViewTo(this, newScrollValue, 0);
                setOffset(newScrollValue);
            }
            return;
        }

        // While the default header is refreshing, the drag is measured from the header's resting
        // position at minus its height.
        int baseScoll = 0;
        if (4 == headerState && headerMode == 17) {
            baseScoll = -scrollDistance.getOffsetX();
        }
        PullLog.debug("ptr",
                "mScrollDistance.headerDistance = " + scrollDistance.getOffsetX()
                        + "newScrollValue = " + newScrollValue + " baseScoll =" + baseScoll);
        pendingOffset = newScrollValue + baseScoll;

        if(isHeaderSuspended()){
            notifyPullMove(MotionEvent.ACTION_MOVE, true);
        }else {
            pendingOffset = pendingOffset < -pullDownMaxDistance ? -pullDownMaxDistance : pendingOffset;
            scrollViewTo(this, 0, pendingOffset);
            setOffset(pendingOffset);
        }

        // Past the trigger distance, an idle header becomes ready. Back inside it, a ready header
        // returns to idle, and the pull animation plays once. For example, with a 150 px trigger,
        // -100 stays below it and -200 passes it.
        switch (pullDirection){
            case 18:
                if (getDistance() >= Math.abs(newScrollValue)) {
                    if (headerState == 2) {
                        onHeaderReleased();
                        headerPulled = true;
                    }
                    if(headerLayout != null && !headerPulled){
                        headerLayout.pull();
                        headerPulled = true;
                    }
                } else {
                    if (headerState == 1) {
                        onHeaderPullReady();
                    }
                }

                // Progress runs from 0 to 1 as the drag passes the no-animation distance. For
                // example, a 300 px drag with a 50 px offset and a 200 px maximum gives min(250,
                // 200) / 200 = 1.0.
                double percent = Math.max(Math.min((double) (lastMotionPoint.y - lastTouchY - noAnimationDistance + baseScoll), (double) translateMaxDistance), 0.0) / translateMaxDistance;
                setProgress(percent);
                break;

            // The footer becomes ready once the drag passes the footer threshold and goes back to
            // idle when it returns inside it.
            case 33:
                if (scrollDistance.getOffsetY() >= Math.abs(newScrollValue)) {
                    if (footerState == 2) {
                        onFooterPullFinished();
                    }
                } else {
                    if (footerState == 1) {
                        onFooterReleasing();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        getRefreshableView().setLongClickable(longClickable);
    }

    public int getHeaderState(){
        return headerState;
    }

    public interface PullListener{
        void onPullRelease(int pullDirection, boolean refresh, float xStart, float xEnd, float yStart, float yEnd);

        void onPullMove(int pullDirection, float xStart, float xEnd, float yStart, float yEnd);
    }

    public interface RefreshingListener {

        /**
         * Both defaults delegate to PullStateHelper, which keeps a refreshing flag for each
         * listener.
         */
        default boolean isRefreshing() {
            return PullStateHelper.isStateEnabled(this);
        }

        default void onPullChanged(boolean isBeingDragged) {
            PullStateHelper.applyState(this, isBeingDragged);
        }
        void onRefresh();
        void onFooterRefreshing();
        boolean isRefreshReady();

    }

    public interface ScrollChangeListener {
        void onViewScrolled(View view, int x, int y, int oldX, int oldY);
    }

    /**
     * One animation frame per run. The first run only records the start time. Later runs move from
     * start to target over 200 ms with an accelerate-decelerate curve.
     */
    final class SmoothScrollRunnable implements Runnable {
        private final int startValue;
        private final int targetValue;
        private final Interpolator interpolator;

        private ScrollFinishListener finishListener;
        private boolean running = true;
        private long startTime = -1;
        private int currentOffset = -1;

        public SmoothScrollRunnable(int startValue, int endValue, ScrollFinishListener finishListener) {
            this.startValue = startValue;
            this.targetValue = endValue;
            interpolator = new AccelerateDecelerateInterpolator();
            this.finishListener = finishListener;
        }

        @Override
        public void run() {
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            } else {
                // Elapsed time is mapped to 0..1000 and then to a fraction. For example, after 100
                // ms the fraction is 0.5, and going from -300 to 0 gives a delta of -150, so the
                // current offset is -150.
                long normalized = Math.min((System.currentTimeMillis() - startTime) * 1000L / 200L, 1000L);
                normalized = Math.max(normalized, 0);

                int deltaValue = Math.round((this.startValue - this.targetValue) * this.interpolator.getInterpolation(normalized / 1000f));
                this.currentOffset = this.startValue - deltaValue;
                if (scrollOrientation == 18) {
                    // Keeps the scroll within half the view's size in either direction.
                    int maxOffset = Math.round(getWidth() / 2f);
                    currentOffset = Math.min(maxOffset, Math.max(-maxOffset, currentOffset));
                    scrollViewTo(BasePullToRefresh.this, currentOffset, 0);
                } else {
                    int maxOffset = Math.round(getHeight() / 2f);
                    currentOffset = Math.min(maxOffset, Math.max(-maxOffset, currentOffset));
                    scrollViewTo(BasePullToRefresh.this, 0, currentOffset);
                }
                setOffset(this.currentOffset);
            }
            // Re-posts itself on the next animation frame until the target is reached or cancel()
            // is called. After that it calls the finish listener once, including after a cancel.
            if (running && this.targetValue != this.currentOffset) {
                ViewCompat.postOnAnimation(BasePullToRefresh.this, this);
            } else {
                if (finishListener != null) {
                    finishListener.onScrollFinished();
                }
            }
        }

        public void cancel() {
            this.running = false;
        }
    }

    /**
     * Called when the scroll that hides the header has finished.
     */
    protected void onHeaderHidden() {
    }

    public interface ScrollFinishListener {
        void onScrollFinished();
    }

    /**
     * Hides the header after a completed refresh and records its result for the header view.
     */
    final class HeaderCompleteRunnable implements Runnable {
        private boolean hasNextPage;
        private boolean noError;

        public HeaderCompleteRunnable(boolean hasNextPage, boolean noError) {
            this.hasNextPage = hasNextPage;
            this.noError = noError;
        }

        @Override
        public void run() {
            // The hide scroll goes back to headerTop, and onHeaderHidden runs only when that
            // scroll finishes. scrollFinishListener is called right after the scroll is posted,
            // not when it ends.
            if (headerState != 1) {
                smoothScrollTo(headerTop, () -> {
                    onHeaderHidden();
                });
                if (scrollFinishListener != null) {
                    scrollFinishListener.onScrollFinished();
                }
            }
            updateHeaderView(hasNextPage, noError);
            // Returns to idle and clears headerTop, so the next hide returns to the top unless
            // adjustHeaderPosition runs again. The animation listener is removed so it cannot fire
            // this task again.
            headerState = 1;
            headerTop = 0;
            if (headerLayout != null) {
                headerLayout.clearAnimationListener(animatorListener);
            }
        }

        /**
         * Removes only a post that has not run yet. A hide scroll that has already started keeps
         * going.
         */
        public void cancel() {
            handler.removeCallbacks(this);
        }
    }
}
