/*
 * Base fragment for a snapping player list inside a pull-to-refresh recycler view, driven by
 * scroll events. A drag pauses the page once. A scroll that goes idle, or a finished
 * scrollToPosition, queues an IdleDispatcher on the current thread's message queue. When that
 * queue goes idle, PositionSettler resumes the page, picks the first laid-out child and reports it
 * to subclasses as the playing position. The snap helper's page-selected callback starts playback
 * directly when the selected page differs from playingPosition. canScroll is read by the recycler
 * on every query and set back to true after each settle and when the fragment becomes visible.
 */
package com.tencent.firevideo.modules.bottompage.snap;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.WeakIdleHandler;
import com.tencent.firevideo.modules.bottompage.normal.base.snap.SnapPageHelper;
import com.tencent.firevideo.modules.player.pagersnap.fragment.AbstractPageSnapPlayerFragment;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public abstract class AbstractBottomPageSnapPlayerFragment extends AbstractPageSnapPlayerFragment {
    private static final String TAG = "AbstractBottomPageSnapPlayerFragment";

    protected SnapPageHelper snapHelper;
    protected PullToRefreshRecyclerView refreshView;
    protected ONARecyclerView recyclerView2;
    /**
     * Compared by the page-selected listener so that re-selecting the page already playing does
     * not restart playback.
     */
    protected int playingPosition;
    /**
     * While true, an onScrolled call with zero dx and dy counts as the end of a scrollToPosition;
     * cleared in onScrollToPositionFinished.
     */
    protected boolean isScrollingToPosition;
    /**
     * Only logged, and reset to false on every settle.
     */
    protected boolean playingPositionUnchanged;
    protected boolean positionChanged;
    /**
     * Set when the refresh view is not vertical; it makes PositionSettler read left/right edges
     * instead of top/bottom.
     */
    private boolean horizontal;
    private IdleDispatcher idleDispatcher;
    protected boolean canScroll = true;
    private PositionSettler positionSettler;

    /**
     * One-shot idle handler; queueIdle returns false, so the queue drops it after each run, and
     * each scheduling produces exactly one onAnimationEnded.
     */
    private static class IdleDispatcher extends WeakIdleHandler<AbstractBottomPageSnapPlayerFragment> {
        private boolean fromScrollStateChanged;

        void setFromScrollStateChanged(boolean fromScrollStateChanged) {
            this.fromScrollStateChanged = fromScrollStateChanged;
        }

        IdleDispatcher(AbstractBottomPageSnapPlayerFragment autoPlayPreviewVideo) {
            super(autoPlayPreviewVideo);
        }

        @Override
        public boolean queueIdle() {
            withObject(reference -> reference.onAnimationEnded(fromScrollStateChanged));
            return false;
        }
    }

    protected void initRecyclerView(View rootView, int resId) {
        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(resId);
        refreshView.setAutoExposureReportEnable(true);
        refreshView.setScrollIdleReportDelay(300L);
        refreshView.setReportScrollDirection(true);
        refreshView.setVisibility(View.GONE);
        refreshView.clearReportedRecord();
        // The exposure invisible area is set along the scroll axis only, matching the orientation.
        if (refreshView.getOrientation() == LinearLayoutManager.VERTICAL) {
            refreshView.setExposureInvisibleArea(0, 1, 0, 1);
        } else {
            horizontal = true;
            refreshView.setExposureInvisibleArea(1, 0, 1, 0);
        }

        recyclerView2 = (ONARecyclerView) refreshView.getRefreshableView();
        recyclerView2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The lambda reads canScroll on every query, so setCanScroll takes effect without
        // registering again.
        recyclerView2.setCanScrollListener(() -> {
            return canScroll;
        });
        snapHelper = new SnapPageHelper();
        snapHelper.attachToRecyclerView(recyclerView2);
        SnapPageHelper.OnPageSelectedListener listener = position -> {
            // Ignores positions that fall on footer views; for example, with a count of 11 and 1
            // footer, only 0 to 9 are accepted.
            if (position > recyclerView2.getCount() - recyclerView2.getFooterViewsCount() - 1) {
                return;
            }
            // don't switch to scroll list position same as current playing item
            if (playingPosition != position) {
                playAt(position);
                positionChanged = true;
            }
        };
        snapHelper.setListener(listener);
        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean dragStarted = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LogUtils.logInfoFormat(TAG, "newState=" + newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // true here means the settle came from the user scrolling, so PositionSettler
                    // skips cancelDelayedReport() and triggerExposureReport().
                    onExpandStateChange(true);
                    dragStarted = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // dragStarted makes onPagePause fire once per drag; it is reset only when the
                    // scroll goes idle.
                    if (!dragStarted) {
                        dragStarted = true;
                        AbstractBottomPageSnapPlayerFragment.this.onPagePause();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each scroll delta reports onListScrolled, including the zero-delta call that can
                // end a scrollToPosition.
                refreshSnap(AbstractBottomPageSnapPlayerFragment.this);
                if (isScrollingToPosition && dx == 0 && dy == 0) {
                    onScrollToPositionFinished();
                }
            }
        });
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    protected void onScrollToPositionFinished() {
        isScrollingToPosition = false;

        LogUtils.logInfoFormat(TAG, "onScrolledDueToScrollToPosition");
        onExpandStateChange(false);
    }

    private void onExpandStateChange(boolean fromOnScrollStateChanged) {
        LogUtils.logInfoFormat(TAG, "performTraversal,fromOnScrollStateChanged=" + fromOnScrollStateChanged);
        // idleHandler不会立即执行,因此设置一个myQueue().removeIdleHandler(idleHandler)为了解决连续执行该监听两次的情况
        if (idleDispatcher == null) {
            idleDispatcher = new IdleDispatcher(this);
        } else {
            Looper.myQueue().removeIdleHandler(idleDispatcher);
        }
        // The dispatcher is shared, so only the latest call's flag is used when it finally runs.
        idleDispatcher.setFromScrollStateChanged(fromOnScrollStateChanged);
        Looper.myQueue().addIdleHandler(idleDispatcher);
    }

    private void onAnimationEnded(boolean fromScroll) {
        if (positionSettler == null) {
            // Reused across settles; only its fromScroll flag changes between runs.
            positionSettler = new PositionSettler();
        }
        positionSettler.setFromScroll(fromScroll);
        positionSettler.run();
    }

    @Override
    protected void restoreViewState() {
        super.restoreViewState();
        // After the superclass restores state, the list jumps back to the playing item, which in
        // turn can trigger the zero-delta settle path.
        recyclerView2.scrollToPosition(playingPosition);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        setCanScroll(true);
        NullSafe.ifPresent(refreshView, view -> {
            view.clearReportedRecord();
            view.triggerExposureReport();
        });
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        // Drops any pending settle so that a hidden fragment does not report a new playing
        // position.
        Looper.myQueue().removeIdleHandler(idleDispatcher);
    }

    @Override
    public boolean isScrolling() {
        // A non-zero pull-to-refresh offset also counts as scrolling.
        return super.isScrolling() || refreshView.getOffset() != 0;
    }

    static void refreshSnap(AbstractBottomPageSnapPlayerFragment reference) {
        reference.onListScrolled();
    }

    protected abstract void onPlayingPositionChanged(int position);

    protected void onPageResume() {

    }

    protected void onPagePause() {

    }

    @Override
    public boolean needReport() {
        return true;
    }

    private class PositionSettler implements Runnable {
        private boolean fromScroll = false;

        void setFromScroll(boolean fromScroll) {
            this.fromScroll = fromScroll;
        }

        @Override
        public void run() {
            // onPageResume runs before any checks, so it fires even when the list has no children.
            AbstractBottomPageSnapPlayerFragment.this.onPageResume();
            View child = recyclerView2.getChildAt(0);
            if (child == null) {
                return;
            }
            // If the first child's trailing edge sits at exactly 1, the second child is taken
            // instead; for example, a first child with bottom 1 is almost fully scrolled off.
            int space = horizontal ? child.getRight() : child.getBottom();
            if (space == 1) {
                child = recyclerView2.getChildAt(1);
            }

            int position = recyclerView2.getChildAdapterPosition(child);
            LogUtils.logDebugFormat(TAG, "mPlayingPositionNotChangedDueToDataListChange=%b,mPlayingPosition=%d,position=%d", playingPositionUnchanged, playingPosition, position);
            playingPositionUnchanged = false;

            LogUtils.logDebugFormat(TAG, "child.getLeft=%d,child.getTop=%d", child.getLeft(), child.getTop());
            space = horizontal ? child.getLeft() : child.getTop();
            // Only a child whose leading edge is at or past 0, meaning not partly off-screen,
            // becomes the playing position; either way, scrolling is enabled again below.
            if (space >= 0) {
                // Only a settle from scrollToPosition reports exposure on the refresh view here.
                if (!fromScroll) {
                    refreshView.cancelDelayedReport();
                    refreshView.triggerExposureReport();
                }
                setCurrentPosition(position);
                onPlayingPositionChanged(position);
            }
            setCanScroll(true);
        }
    }
}
