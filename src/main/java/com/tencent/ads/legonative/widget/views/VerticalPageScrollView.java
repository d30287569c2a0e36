/*
 * Shows adapter-supplied pages stacked top to bottom in a vertical scroll view and snaps the
 * scroll to whole pages. Pages sit in one vertical LinearLayout, so child index equals page index,
 * and initPage creates them lazily by appending only the next missing index. On release,
 * dispatchTouchEvent weighs the raw y travel against a 100 px threshold and uses posInPage to
 * choose the previous, next or current page. scrollToPage then posts a smooth scroll, updates
 * currentPage, notifies the listener and pre-creates the pages below. A replacement OverScroller,
 * set by reflection, fixes the scroll duration and keeps flings within the current page, while
 * onScrollChanged fades each page by its visible share.
 */
package com.tencent.ads.legonative.widget.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.tencent.ads.legonative.LNManager;
import com.tencent.ads.legonative.utils.Log;
import com.tencent.ads.legonative.utils.Utils;

public class VerticalPageScrollView extends ScrollView implements PageScrollView {
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private LinearLayout contentLayout;
    /**
     * Index of the page last chosen by scrollToPage. MyScroller.fling and the touch handling read
     * it to bound flings and pick neighbours.
     */
    private int currentPage;

    private static final String TAG = VerticalPageScrollView.class.getSimpleName();
    /**
     * Duration in milliseconds given to every four-argument startScroll run through MyScroller.
     */
    private static final int PAGE_SCROLL_TIME = 1000;

    public VerticalPageScrollView(Context context) {
        super(context);

        setSmoothScrollingEnabled(false);
        setVerticalScrollBarEnabled(false);

        // Swaps the framework's private "mScroller" field for MyScroller; done in the constructor
        // before any scroll can start.
        injectScroller();

        initView();
    }

    private void injectScroller() {
        MyScroller myScroller = new MyScroller(getContext(), this);

        Utils.setFieldValue(this, "mScroller", myScroller);
    }

    private void initView() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        contentLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams contentLayoutLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentLayoutLP);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The single child a scroll view holds; every page is added into it.
        addView(contentLayout);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // Old pages are cleared first so initPage(0) can append again, since it adds only at index
        // getChildCount().
        contentLayout.removeAllViews();
        this.initPage(0);
        this.scrollToPage(0);
    }

    @Override
    public void setOnPageChangeListenr(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCurrentPage(int page) {
        this.scrollToPage(page);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            float childY = child.getY();
            int height = child.getHeight();
            // The visible share uses the device height as the viewport size.
            float show = this.computeShow(t, Utils.deviceHeight(), (int) childY, height);

            // Alpha is the square of the share, so a page three quarters visible is drawn at
            // 0.5625.
            child.setAlpha(show * show);
            Log.d(TAG, "onScrollChanged - view:" + i + " setAlpha:" + show);

            if (listener != null && i == currentPage) {
                // Only the current page is reported, with its top edge offset from the scroll
                // position.
                listener.onPageScrolled(i, show, (int)(childY - t));
            }
        }

        if (listener != null) {
            listener.onPageScrolling(t);
        }
    }

    /**
     * Fraction of the viewport height h filled by the page at y of the given height when scrolled
     * to currY. Example: h 1920, page at 1920 of height 1920 and currY 1440 give temp = 1920 - 480
     * = 1440, so 0.75. A page still covering at least h below currY gives 1.
     */
    private float computeShow(int currY, int h, int y, int height) {
        if (currY > y + height || currY < y - height) {
            return 0;
        } else if (currY >= y) {
            int temp = height - (currY - y);
            if (temp >= h) {
                return 1;
            } else {
                return temp / (float) h;
            }
        } else {
            int temp = h - (y - currY);
            if (temp > 0) {
                return temp / (float) h;
            } else {
                return 0;
            }
        }
    }

    /**
     * An inner class, so getHeight() refers to the enclosing scroll view; it keeps that view to
     * read contentLayout and currentPage.
     */
    class MyScroller extends OverScroller {
        VerticalPageScrollView pageScrollView;

        public MyScroller(Context context, VerticalPageScrollView pageScrollView) {
            super(context);
            this.pageScrollView = pageScrollView;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The four-argument call made by the scroll view's own smooth scrolling gets the fixed
            // PAGE_SCROLL_TIME duration.
            super.startScroll(startX, startY, dx, dy, PAGE_SCROLL_TIME);
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // Limits a fling to the current page, from its top to its bottom minus the view
            // height, with no overscroll; the x bounds pass through. Example: a page at 1920 of
            // height 3840 in a 1920-high view allows 1920..3840.
            View currView = pageScrollView.contentLayout.getChildAt(pageScrollView.currentPage);
            if (currView != null) {
                int newMinY = (int) currView.getY();
                float currY = currView.getY();
                int newMaxY = (int) (currY + currView.getHeight() - getHeight());
                Log.d(TAG, "fling - newMinY:" + newMinY + " newMaxY:" + newMaxY + " overX:" + overX + " overY:" + overY);

                super.fling(startX, startY, velocityX, velocityY, minX, maxX, newMinY, newMaxY, 0, 0);
            } else {
                // Before the current page exists, the framework's bounds are used unchanged.
                super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
            }
        }
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the start of the swipe.
     */
    int lastX = -1;
    int lastY = -1;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                updateScrollY();
                break;
            case MotionEvent.ACTION_UP:
                int posInPage = posInPage(currentPage);
                // Example: a 150 px swipe down while the scroll sits above the current page's
                // start (-1) goes to the previous page. A swipe of 100 px or more up while past
                // its end (1) goes to the next. Unlike the horizontal view, a long swipe that does
                // not cross an edge still snaps back to the current page's start when the scroll
                // is not fully inside it.
                if (y - lastY > 100) { // down
                    if (posInPage == -1) {
                        scrollToPage(currentPage - 1);
                    } else if (posInPage != 0) {
                        scrollToPage(currentPage);
                    }
                } else if (y - lastY <= -100) { // up
                    if (posInPage == 1) {
                        scrollToPage(currentPage + 1);
                    } else if (posInPage != 0) {
                        scrollToPage(currentPage);
                    }
                } else if (posInPage != 0) {
                    scrollToPage(currentPage);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always returns to the start of the current page.
                scrollToPage(currentPage);
                break;
            case MotionEvent.ACTION_MOVE:
                // Absolute values, so the listener gets only the size of the larger movement, with
                // true meaning vertical, and never its direction.
                float moveXX = Math.abs(x - lastX);
                float moveYY = Math.abs(y - lastY);
                if (listener != null) {
                    if (Math.abs(moveXX) > Math.abs(moveYY)) {
                        listener.onPageTouchMove(false, moveXX);
                    } else {
                        listener.onPageTouchMove(true, moveYY);
                    }
                }
                break;
        }

        // The event still reaches the normal scroll view handling, so dragging and flinging go on
        // as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断当前view是在page的上方（-1），下方（1），还是在中间（0）；page不存在时返回-2
     */
    private int posInPage(int pageIndex) {
        // Example in a 1920-high view with the page at 1920 and height 3840: scrollY 1800 gives
        // -1, and 4000 gives 1 because 2080 exceeds 1920. scrollY 2500 gives 0.
        int scrollY = getScrollY();
        View view = contentLayout.getChildAt(pageIndex);

        if (view == null) {
            int number = -2;
            return number;
        }

        int currY = (int) view.getY();
        int number;

        if (scrollY < currY) {
            number = -1;
        } else if (scrollY - currY > view.getHeight() - getHeight()) {
            number = 1;
        } else {
            number = 0;
        }

        return number;
    }

    /**
     * Returns with only a log when the adapter is missing, the index is negative or the page has
     * not been created yet, so it can move only onto pages already added.
     */
    private void scrollToPage(int index) {
        if (adapter == null || index < 0) {
            Log.w(TAG, "scroll to page - " + index + " failed: adapter - " + adapter);
            return;
        }

        View childView = contentLayout.getChildAt(index);
        if (childView == null) {
            Log.w(TAG, "scroll to page - " + index + " failed: get child view return null");
            return;
        }
        int scrollY = (int) childView.getY();
        scrollToY(scrollY);
        // Set right away, before the posted scroll runs, so later touches already use the new
        // page.
        currentPage = index;

        if (listener != null) {
            listener.onPageSelected(index);
        }
        int pageBuffer = LNManager.getPagerPreInitBuffer();
        // Pre-creates the next pageBuffer pages. initPage skips pages already present, and a page
        // that fails to load stops further additions. Example: buffer 2 at index 0 with one child
        // adds pages 1 and 2.
        for (int i = 1; i <= pageBuffer; i++) {
            initPage(index + i);
        }
    }

    private void initPage(int pageIndex) {
        // Pages are added strictly in order: the index must equal the current child count.
        if (contentLayout.getChildCount() != pageIndex) {
            Log.w(TAG, "init page failed: can only init next page");
            return;
        }

        if (adapter == null) {
            Log.w(TAG, "init page failed: adapte is null");
            return;
        }

        View v = adapter.getPageView(pageIndex);
        if (v != null) {
            contentLayout.addView(v);
        } else {
            Log.w(TAG, "init page failed: get page view return null");
        }
    }

    /**
     * Posted to run later on the UI thread, after the current event has been handled.
     */
    private void scrollToY(final int y) {
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, y);
            }
        });
    }

    /**
     * Scroll offset saved at each ACTION_DOWN by updateScrollY. Inside overScrollBy, the parameter
     * of the same name hides it.
     */
    int scrollY = 0;
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

    }

    private void updateScrollY() {
        scrollY = getScrollY();
    }
}
