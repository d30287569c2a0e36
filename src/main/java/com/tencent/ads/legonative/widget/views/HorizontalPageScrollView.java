/*
 * Shows adapter-supplied pages side by side in a horizontal scroll view and snaps the scroll to
 * whole pages. Pages live in one horizontal LinearLayout, so child index equals page index, and
 * initPage creates them lazily by appending only the next missing index. On release,
 * dispatchTouchEvent weighs the raw x travel against a 100 px threshold and uses posInPage to pick
 * the previous, next or current page. scrollToPage then posts a smooth scroll, updates
 * currentPage, tells the listener and pre-creates the following pages. A replacement OverScroller,
 * set by reflection, gives those scrolls a fixed duration and keeps flings inside the current
 * page, while onScrollChanged fades each page by how much of it is on screen.
 */
package com.tencent.ads.legonative.widget.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.tencent.ads.legonative.LNManager;
import com.tencent.ads.legonative.utils.Log;
import com.tencent.ads.legonative.utils.Utils;

public class HorizontalPageScrollView extends HorizontalScrollView implements PageScrollView {
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private LinearLayout contentLayout;
    /**
     * Index of the page last chosen by scrollToPage. MyScroller.fling and the touch handling read
     * it to bound flings and pick neighbours.
     */
    private int currentPage;

    private static final String TAG = HorizontalPageScrollView.class.getSimpleName();
    /**
     * Duration in milliseconds given to every four-argument startScroll run through MyScroller.
     */
    private static final int PAGE_SCROLL_TIME = 1000;

    public HorizontalPageScrollView(Context context) {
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
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The single child a horizontal scroll view holds; every page is added into it.
        addView(contentLayout);
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // initPage(0) adds a page only when contentLayout has no children yet, because it appends
        // only at index getChildCount().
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
            float childX = child.getX();
            int width = child.getWidth();
            // The visible share uses the device width as the viewport size. Alpha is its square,
            // so a half-visible page is drawn at 0.25.
            float show = this.computeShow(l, Utils.deviceWidth(), (int) childX, width);

            child.setAlpha(show * show);

            // Only the current page is reported, with its left edge offset from the scroll
            // position.
            if (listener != null && i == currentPage) {
                listener.onPageScrolled(i, show, (int)(childX - l));
            }
        }

        if (listener != null) {
            listener.onPageScrolling(l);
        }
    }

    /**
     * Fraction of the viewport width w filled by the page at x of the given width when scrolled to
     * currX. Example: w 1080, page at 1080 of width 1080 and currX 540 give temp = 1080 - 540 =
     * 540, so 0.5. With currX 1280 and width 2000, temp is 1800, which is not below w, so the
     * result is 1.
     */
    private float computeShow(int currX, int w, int x, int width) {
        if (currX > x + width || currX < x - width) {
            return 0;
        } else if (currX >= x) {
            int temp = width - (currX - x);
            if (temp >= w) {
                return 1;
            } else {
                return temp / (float) w;
            }
        } else {
            int temp = w - (x - currX);
            if (temp > 0) {
                return temp / (float) w;
            } else {
                return 0;
            }
        }
    }

    /**
     * An inner class, so getWidth() refers to the enclosing scroll view; it keeps that view to
     * read contentLayout and currentPage.
     */
    class MyScroller extends OverScroller {
        HorizontalPageScrollView pageScrollView;

        public MyScroller(Context context, HorizontalPageScrollView pageScrollView) {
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
            // Limits a fling to the current page, from its left edge to its right edge minus the
            // view width, with no overscroll. Example: a page at 1080 of width 2160 in a 1080-wide
            // view allows 1080..2160; a page exactly one view wide allows no travel.
            View currView = pageScrollView.contentLayout.getChildAt(pageScrollView.currentPage);
            if (currView != null) {
                int newMinX = (int) currView.getX();
                float currX = currView.getX();
                int newMaxX = (int) (currX + currView.getWidth() - getWidth());
                Log.d(TAG, "fling - newMinX:" + newMinX + " newMaxX:" + newMaxX + " overX:" + overX + " overX:" + overX);

                super.fling(startX, startY, velocityX, velocityY, newMinX, newMaxX, minY, maxY, 0, 0);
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
                // Example: a 150 px swipe right while the scroll sits left of the current page's
                // start (-1) goes to the previous page, and a swipe of 100 px or more left while
                // past its end (1) goes to the next. Shorter moves snap back unless the scroll is
                // fully inside the page. A long swipe that does not match the side leaves the
                // scroll where the view put it.
                int posInPage = posInPage(currentPage);
                if (x - lastX > 100) {
                    if (posInPage == -1) {
                        scrollToPage(currentPage - 1);
                    }
                } else if (x - lastX <= -100) {
                    if (posInPage == 1) {
                        scrollToPage(currentPage + 1);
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
                // Signed travel since ACTION_DOWN. The listener gets the larger axis, with true
                // meaning vertical.
                float moveXX = x - lastX;
                float moveYY = y - lastY;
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
     * 判断当前view是在page的左侧（-1），右侧（1），还是在中间（0）；page不存在时返回-2
     */
    private int posInPage(int pageIndex) {
        // Example in a 1080-wide view with the page at 1080 and width 2160: scrollX 1000 gives -1,
        // and 2300 gives 1 because 1220 exceeds 1080. scrollX 1500 gives 0.
        int scrollX = getScrollX();
        View view = contentLayout.getChildAt(pageIndex);

        if (view == null) {
            int number = -2;
            return number;
        }

        int currX = (int) view.getX();
        int number;

        if (scrollX < currX) {
            number = -1;
        } else if (scrollX - currX > view.getWidth() - getWidth()) {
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
        int scrollX = (int) childView.getX();
        scrollToX(scrollX);
        // Set right away, before the posted scroll runs, so later touches already use the new
        // page.
        currentPage = index;

        if (listener != null) {
            listener.onPageSelected(index);
        }
        int pageBuffer = LNManager.getPagerPreInitBuffer();
        // Pre-creates the next pageBuffer pages. Since initPage only appends the next index, pages
        // already present are skipped, and a page that fails to load stops further additions.
        // Example: buffer 2 at index 0 with one child adds pages 1 and 2.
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
    private void scrollToX(final int x) {
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(x, 0);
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
