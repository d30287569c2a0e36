package com.tencent.qqlive.pulltorefresh.recyclerview;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.views.ListItem;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.Reportable;
import com.tencent.qqlive.utils.ListenerList;

import java.util.ArrayList;

/**
 * 支持头部、尾部视图的RecyclerView，并将touch事件转发给注册的监听<br/>
 */
public class ONARecyclerView extends RecyclerView implements ListItem, Reportable, HeaderFooterAdapter.AnimatorHost {
    /**
     * Both lists are handed to the adapter by reference in setAdapter and again after every change
     * here, so they and the adapter's header and footer counts must stay in step.
     */
    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();
    private HeaderFooterAdapter adapter;
    /**
     * The three fields hold the event being dispatched, because the listener predicates below take
     * only the listener and read the event from here.
     */
    private MotionEvent lastUpEvent;
    private MotionEvent lastMoveEvent;
    private MotionEvent lastDownEvent;
    private boolean requestDisallowIntercept = false;
    private OnScrollToPositionListener scrollListener;
    /**
     * Set by scrollToPositionWithOffset2 and cleared after the next layout change has been
     * reported. It stays set while no scroll listener is registered.
     */
    private boolean scrollPending = false;
    private OnDispatchTouchEventListener dispatchTouchListener;
    private OnTouchEventListener touchListener;
    private CanScrollListener canScrollListener;

    public interface OnScrollToPositionListener {
        void onLayoutCompleted();
    }

    public interface OnDispatchTouchEventListener {
        void onDispatchTouchEvent(RecyclerView view, MotionEvent event);
    }

    public interface OnTouchEventListener {
        void onTouchEvent(RecyclerView view, MotionEvent event, boolean isTouchLetGo);
    }

    /** Asked on each touch whether the user may scroll the list now. */
    public interface CanScrollListener {
        boolean canScroll();
    }

    /** 适配器数据变化(刷新、插入、删除)时回调 */
    public interface OnListChangedListener {
        void onListChanged();
    }

    private final ArrayList<OnListChangedListener> listChangedListeners = new ArrayList<>();

    private final AdapterDataObserver listChangeObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyListChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyListChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyListChanged();
        }
    };

    public void addOnListChangedListener(OnListChangedListener listener) {
        if (listener != null && !listChangedListeners.contains(listener)) {
            listChangedListeners.add(listener);
        }
    }

    private void notifyListChanged() {
        for (OnListChangedListener listener : new ArrayList<>(listChangedListeners)) {
            listener.onListChanged();
        }
    }

    public ONARecyclerView(Context context) {
        super(context);
        initListeners();
    }

    public ONARecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public ONARecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    /**
     * A layout change after a position scroll means the target is laid out. The listener is told
     * once per request.
     */
    private void initListeners() {
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (scrollPending && scrollListener != null) {
                scrollListener.onLayoutCompleted();
                scrollPending = false;
            }
        });
    }

    /**
     * Only HeaderFooterAdapter is accepted, because header and footer handling and the span lookup
     * depend on it.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        throw new UnsupportedOperationException("请继承使用RecyclerAdapter");
    }

    /**
     * The observer and the lists are attached before super.setAdapter, so the first layout already
     * counts headers and footers. Passing null detaches the adapter.
     */
    public void setAdapter(HeaderFooterAdapter adapter) {
        if (adapter != null) {
            adapter.setRecyclerViewCallBack(this);
            adapter.setHeaderFooterViews(headerViews, footerViews);
        }

        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(listChangeObserver);
        }
        this.adapter = adapter;
        super.setAdapter(this.adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(listChangeObserver);
        }
    }

    public void addHeaderView(View view) {

        if (view == null) {
            return;
        }
        //防止同一引用没被移除的情况，保证addHeaderView多次调用 但是只生效一次
        if (headerViews.contains(view)) {
            headerViews.remove(view);
        }
        headerViews.add(view);
        if (adapter != null) {
            adapter.setHeaderFooterViews(headerViews, footerViews);
            adapter.notifyDataSetChanged2();
        }
    }

    /**
     * Like addHeaderView(View), but places the view at the given index of the headers.
     */
    public void addHeaderView(View view, int index) {
        if (view == null) {
            return;
        }
        headerViews.remove(view);
        headerViews.add(Math.min(index, headerViews.size()), view);
        if (adapter != null) {
            adapter.setHeaderFooterViews(headerViews, footerViews);
            adapter.notifyDataSetChanged2();
        }
    }

    public ArrayList<View> getHeaderViews() {
        return headerViews;
    }

    public void setHeaderAndFooterNeedReport(boolean needReport) {
        if (adapter != null) {
            adapter.setHeaderAndFooterNeedReport(needReport);
        }
    }

    /**
     * Returns true only when the adapter reported the header as removed. The local list is cleared
     * either way, so with no adapter this returns false even if the view was dropped.
     */
    public boolean removeHeaderView(View view) {
        boolean hasRemoved = false;
        if (view != null && headerViews.size() > 0) {
            if (adapter != null && adapter.removeHeader(view)) {
                hasRemoved = true;
                adapter.notifyDataSetChanged2();
            }
            headerViews.remove(view);
        }

        return hasRemoved;
    }

    public void addFooterView(View view) {
        if (view == null) {
            return;
        }
        boolean existed = footerViews.contains(view);
        if (existed) {
            footerViews.remove(view);
        }
        footerViews.add(view);
        if (adapter != null) {
            // The count is read after the lists are passed to the adapter again. The last
            // position is the one reported for the new footer.
            adapter.setHeaderFooterViews(headerViews, footerViews);
            if (existed) {
                adapter.notifyDataSetChanged2();
            } else {
                adapter.notifyItemInserted(getCount() - 1);
            }
        }
    }

    public boolean removeFooterView(View view) {
        boolean hasRemoved = false;
        if (view != null && footerViews.size() > 0) {
            if (adapter != null && adapter.removeFooter(view)) {
                hasRemoved = true;
                adapter.notifyDataSetChanged2();
            }
            footerViews.remove(view);
        }

        return hasRemoved;
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    /**
     * Views are matched by id, not by reference, so a view without an id always gives false.
     * Headers and footers are searched first, then this view and its descendants.
     */
    public boolean hasView(View view) {
        boolean has = false;
        if (view == null || view.getId() == View.NO_ID) {
            return has;
        }

        for (View v : headerViews) {
            if (v.getId() == view.getId()) {
                has = true;
                return has;
            }
        }

        for (View v : footerViews) {
            if (v.getId() == view.getId()) {
                has = true;
                return has;
            }
        }

        View content = findViewById(view.getId());
        if (content != null) {
            has = true;
            return has;
        }

        return has;
    }

    ListenerList<MoveTouchListener> moveListeners = new ListenerList<>();

    public void addMoveListener(MoveTouchListener listener) {
        if (listener != null) {
            moveListeners.register(listener);
        }
    }

    public void removeMoveListener(MoveTouchListener listener) {
        moveListeners.unregister(listener);
    }

    ListenerList<UpTouchListener> upListeners = new ListenerList<>();

    public void addUpListener(UpTouchListener listener) {
        if (listener != null) {
            upListeners.register(listener);
        }
    }

    public void removeUpListener(UpTouchListener listener) {
        upListeners.unregister(listener);
    }

    private ListenerList<DownTouchListener> downListeners = new ListenerList<>();

    public void addDownListener(DownTouchListener listener) {
        if (listener != null) {
            downListeners.register(listener);
        }
    }

    public void removeDownListener(DownTouchListener listener) {
        downListeners.unregister(listener);
    }

    /**
     * With the flag on, a new gesture asks the parent not to intercept. A second finger hands
     * interception back to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (requestDisallowIntercept) {
            if (e.getPointerCount() > 1) {
                this.getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        // 只有不处在滑动状态才派发事件
        if (this.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastDownEvent = e;
                    if (this.downListeners.dispatch(downPredicate)) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastMoveEvent = e;
                    if (this.moveListeners.dispatch(movePredicate)) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    lastUpEvent = e;
                    if (this.upListeners.dispatch(upPredicate)) {
                        return true;
                    }
                    break;
            }
        }

        if (!canScrollNow()) {
            return false;
        }
        // The touch listener gets the result of RecyclerView's own handling as its third argument.
        boolean ret = super.onTouchEvent(e);
        //触发其他监听
        if (touchListener != null) {
            touchListener.onTouchEvent(this, e, ret);
        }
        return ret;

    }

    private ListenerList.ListenerPredicate<DownTouchListener> downPredicate = new ListenerList
            .ListenerPredicate<DownTouchListener>() {
        @Override
        public boolean apply(DownTouchListener listener) {
            return listener.onTouchDown(lastDownEvent);
        }
    };

    private ListenerList.ListenerPredicate<UpTouchListener> upPredicate = new ListenerList
            .ListenerPredicate<UpTouchListener>() {
        @Override
        public boolean apply(UpTouchListener listener) {
            return listener.onTouchUp(lastUpEvent);
        }
    };

    private ListenerList.ListenerPredicate<MoveTouchListener> movePredicate = new ListenerList
            .ListenerPredicate<MoveTouchListener>() {
        @Override
        public boolean apply(MoveTouchListener listener) {
            return listener.onTouchMove(lastMoveEvent);
        }
    };

    /**
     * 应禁止调用setLayoutManager
     */
    @Override
    public void setLayoutManager(final LayoutManager layout) {
        throw new UnsupportedOperationException("请调用指明类型的setGridLayoutManager等");
    }

    public void setLinearLayoutManager(LinearLayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
    }

    public void setStaggeredGridLayoutManager(StaggeredGridLayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
    }

    /**
     * @param layoutManager grid 管理类，此情况下spanCount为列数，每一项占用1个span，如果需要每一项占用大小可以自定义，<br/>
     * 请调用setGridSpanSizeLookup(GridLayoutManager, GridLayoutManager.SpanSizeLookup)<br/>
     */
    public void setGridLayoutManager(final GridLayoutManager layoutManager) {
        GridLayoutManager.SpanSizeLookup sizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        };
        setGridSpanSizeLookup(layoutManager, sizeLookup);
    }

    /**
     * @param layoutManager
     * @param spanSizeLookup grid 管理类 ，自定义每一项占得大小的具体个数
     */
    public void setGridSpanSizeLookup(final GridLayoutManager layoutManager, final GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        // If either argument is null, the layout manager is set without the header and footer
        // wrapper.
        if (layoutManager != null && spanSizeLookup != null) {
            GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int lookupSize;
                    if (position < 0) {
                        lookupSize = 0;
                        return lookupSize;
                    }

                    // 头部和尾部占满一行
                    lookupSize = layoutManager.getSpanCount();
                    int headCount = getHeaderViewsCount();
                    if (position >= headCount) {
                        if (getAdapter() instanceof HeaderFooterAdapter) {
                            int realCount = ((HeaderFooterAdapter) getAdapter()).getInnerItemCount();
                            if (position < headCount + realCount) {
                                position = position - headCount;
                                lookupSize = spanSizeLookup.getSpanSize(position);
                            } else { //是否是footer
                                int footerCount = getFooterViewsCount();
                                if (footerCount > 0 && position < headCount + realCount + footerCount) {
                                    return lookupSize;
                                } else {
                                    lookupSize = 0;
                                    return lookupSize;
                                }

                            }
                        } else {
                            position = position - headCount;
                            lookupSize = spanSizeLookup.getSpanSize(position);
                        }
                    }

                    return lookupSize;
                }
            };
            layoutManager.setSpanSizeLookup(lookup);
        }
        super.setLayoutManager(layoutManager);
    }

    @Override
    public int getReportId() {
        return 0;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }

    @Override
    public boolean isReportable() {
        return true;
    }

    @Override
    public void onExposureStart() {

    }

    @Override
    public void onExposureEnd() {

    }

    // 按数据位置（不含头部）查找可见的ViewHolder
    public RecyclerView.ViewHolder findViewHolderByPosition(int position) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            RecyclerView.ViewHolder viewHolder = getChildViewHolder(child);
            if (viewHolder != null && viewHolder.getAdapterPosition() == getHeaderViewsCount() + position) {
                return viewHolder;
            }
        }

        return null;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * pos is a data position and is shifted past the headers. The offset is used only by
     * LinearLayoutManager and its subclasses; other managers ignore it. Nothing happens without an
     * adapter.
     */
    /**
     * Scrolls smoothly until the child's top meets the top of the list.
     */
    public void scrollToChild(View child) {
        smoothScrollBy(0, child.getTop());
    }

    public void scrollToPositionWithOffset2(int pos, int offset) {
        if (adapter != null) {
            int actualPosition = adapter.getHeaderViewsCount() + pos;
            if (getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                manager.scrollToPositionWithOffset(actualPosition, offset);
            } else {
                scrollToPosition(actualPosition);
            }
            scrollPending = true;
        }
    }

    /**
     * The listener sees every event before this view or its children handle it, and it cannot
     * consume the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dispatchTouchListener != null) {
            dispatchTouchListener.onDispatchTouchEvent(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setRequestDisallowIntercept(boolean requestDisallowIntercept) {
        this.requestDisallowIntercept = requestDisallowIntercept;
    }

    private boolean forbidStopNestedScrollWhenSettling;
    private boolean resetScrollOffsetWhenNestedScrolling;

    /**
     * While a fling settles, a touch-driven stop does not end the nested scroll, so a parent that
     * follows the list (such as a bottom sheet) keeps receiving the fling.
     */
    public void setForbidStopNestedScrollWhenSettling(boolean forbid) {
        forbidStopNestedScrollWhenSettling = forbid;
    }

    /**
     * When the parent moves this view during a nested pre-scroll, the offset is not reported back,
     * so the touch coordinates are not shifted by the parent's movement.
     */
    public void setResetScrollOffsetWhenNestedScrolling(boolean reset) {
        resetScrollOffsetWhenNestedScrolling = reset;
    }

    @Override
    public void stopNestedScroll(int type) {
        if (forbidStopNestedScrollWhenSettling && type == ViewCompat.TYPE_TOUCH && getScrollState() == SCROLL_STATE_SETTLING) {
            return;
        }
        super.stopNestedScroll(type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        boolean result = super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        if (resetScrollOffsetWhenNestedScrolling && offsetInWindow != null) {
            offsetInWindow[0] = 0;
            offsetInWindow[1] = 0;
        }
        return result;
    }

    public void setOnScrollToPositionListener(OnScrollToPositionListener onScrollToPositionListener) {
        this.scrollListener = onScrollToPositionListener;
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener onDispatchTouchEventListener) {
        this.dispatchTouchListener = onDispatchTouchEventListener;
    }

    public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
        this.touchListener = onTouchEventListener;
    }

    public void setCanScrollListener(CanScrollListener canScrollListener) {
        this.canScrollListener = canScrollListener;
    }

    private boolean canScrollNow() {
        return canScrollListener == null || canScrollListener.canScroll();
    }

    /** While scrolling is not allowed the list does not take gestures from its children. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return canScrollNow() && super.onInterceptTouchEvent(e);
    }

    @Override
    public void setRecyclerViewAnimator(ItemAnimator itemAnimator) {
        setItemAnimator(itemAnimator);
    }
}
