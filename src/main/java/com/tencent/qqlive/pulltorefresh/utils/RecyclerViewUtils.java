/*
 * Static helpers that query an ONARecyclerView for end-of-list and first-visible positions, and
 * that scroll a PullToRefreshRecyclerView to bring an inner item to the centre. scrollToItem adds
 * the header count to get the adapter position, jumps when the target is off screen, and otherwise
 * smooth-scrolls or jumps. It then triggers an exposure report.
 */
package com.tencent.qqlive.pulltorefresh.utils;

import android.graphics.Rect;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.tencent.qqlive.exposure_report.ExposureReporterUtils;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

public class RecyclerViewUtils {

    /**
     * True only when the last attached child ends above the bottom padding edge and is the last
     * adapter item (headers + inner + footers - 1); an empty view returns false.
     */
    public static boolean isLastItemVisible(ONARecyclerView recyclerView,
            HeaderFooterAdapter adapter) {
        final int count = recyclerView.getChildCount();
        // count - 1 is -1 when nothing is attached; getChildAt then returns null, which the check
        // below handles.
        View lastVisibleChild = recyclerView.getChildAt(count - 1);
        if (lastVisibleChild != null) {
            int rvBottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
            int childBottom = lastVisibleChild.getBottom();
            int pos = recyclerView.getChildAdapterPosition(lastVisibleChild);
            return childBottom <= rvBottom && pos >= adapter
                    .getHeaderViewsCount() + adapter
                    .getInnerItemCount() + adapter.getFooterViewsCount() - 1;
        }
        return false;

    }

    public static void scrollToItem(int position, PullToRefreshRecyclerView mPullRefreshListView,
            boolean showAppearAnimation) {
        // Default curve is a cubic bezier with control points (0.25, 0.75) and (0.18, 1.0): a fast
        // start that eases out.
        scrollToItem(position, mPullRefreshListView, showAppearAnimation,
                PathInterpolatorCompat.create(0.25f, 0.75f, 0.18f, 1.0f));
    }

    public static void scrollToItem(int position, PullToRefreshRecyclerView mPullRefreshListView,
            boolean showAppearAnimation, Interpolator interpolator) {
        Rect rtBounds = new Rect();
        // position is an inner index; for example inner 4 with 1 header is adapter position 5,
        // which is compared with the range of attached children.
        int visiblePos = position + mPullRefreshListView.getHeaderViewsCount();
        int offsetToCenter = 0;
        // Last on-screen adapter position, taken as the first visible position plus the attached
        // child count minus one.
        int lastViewPos =
                getFirstVisiblePosition(mPullRefreshListView.getRefreshableView())
                        + mPullRefreshListView.getRefreshableView().getChildCount() - 1;
        if (visiblePos > lastViewPos || visiblePos < getFirstVisiblePosition(
                mPullRefreshListView.getRefreshableView())) {
            // The off-screen target is not laid out, so the first child's size is used as an
            // estimate of its size when computing the centring offset.
            View childView = mPullRefreshListView.getRefreshableView().getChildAt(0);
            if (childView != null) {
                int height = mPullRefreshListView.getOrientation()
                        == LinearLayout.VERTICAL ? childView.getMeasuredHeight()
                        : childView.getMeasuredWidth();
                // Example: list height 1000 and child height 200 give (1000-200)/2 = 400, the gap
                // that centres a 200 px item in 1000 px. With no child attached the offset stays
                // 0.
                offsetToCenter = ((mPullRefreshListView.getOrientation() == LinearLayout.VERTICAL
                        ? mPullRefreshListView.getMeasuredHeight()
                        : mPullRefreshListView.getMeasuredWidth()) - height) / 2;
            }
            mPullRefreshListView.scrollBy2(position, offsetToCenter);
            mPullRefreshListView.triggerExposureReport();
        } else {

            View targetChild = mPullRefreshListView.getRefreshableView().getLayoutManager()
                    .findViewByPosition(visiblePos);
            // If the layout manager cannot find the view, nothing scrolls.
            if (targetChild != null) {
                if (showAppearAnimation) {
                    ExposureReporterUtils
                            .getRectInAdapterView((ViewGroup) mPullRefreshListView.getRefreshableView(),
                                    targetChild, rtBounds);
                    // When vertical, scrollByY is the child's leading edge and scrollByX is the
                    // centring gap; when horizontal the names swap axes, but the difference is
                    // still leading edge minus gap. Example: top 700, list 1000, child 200 gives
                    // 700-400 = 300, which moves the child to 400, centred.
                    int scrollByY, scrollByX;
                    if (mPullRefreshListView.getOrientation() == LinearLayout.VERTICAL) {
                        scrollByY = targetChild.getTop();
                        scrollByX =
                                (mPullRefreshListView.getMeasuredHeight() - targetChild
                                        .getMeasuredHeight()) / 2;
                    } else {
                        scrollByX =
                                (mPullRefreshListView.getMeasuredWidth() - targetChild
                                        .getMeasuredWidth()) / 2;
                        scrollByY = targetChild.getLeft();
                    }
                    if (mPullRefreshListView.getOrientation() == LinearLayout.VERTICAL) {
                        mPullRefreshListView.smoothScrollBy2(0, scrollByY - scrollByX, interpolator);
                    } else {
                        mPullRefreshListView.smoothScrollBy2(scrollByY - scrollByX, 0, interpolator);
                    }

                } else {
                    // Jumps as the off-screen branch does but uses the target's real size, then
                    // clears reported records so exposure is reported afresh.
                    int offset;
                    if (mPullRefreshListView.getOrientation() == LinearLayout.VERTICAL) {
                        offset = (mPullRefreshListView.getMeasuredHeight()
                                - targetChild.getMeasuredHeight()) / 2;
                    } else {
                        offset = (mPullRefreshListView.getMeasuredWidth()
                                - targetChild.getMeasuredWidth()) / 2;
                    }
                    mPullRefreshListView.scrollBy2(position, offset);
                    mPullRefreshListView.clearReportedRecord();
                    mPullRefreshListView.triggerExposureReport();
                }
            }
        }
    }

    /**
     * Adapter position of the first attached child, headers included; -1 when the view is null or
     * empty, or when that child has no position.
     */
    public static int getFirstVisiblePosition(ONARecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            View view = recyclerView.getChildAt(0);
            if (view != null) {
                return recyclerView.getChildAdapterPosition(view);
            }
        }
        return -1;
    }

    /**
     * Counts footers as part of the end: true when the list holds only footers, or when the last
     * attached child is at or past the last non-footer item and its bottom lies within the view's
     * bottom.
     */
    public static boolean isListAtEnd(ONARecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        int count = recyclerView.getCount();
        if (count <= 0) {
            return false;
        }

        if (count <= recyclerView.getFooterViewsCount()) {
            return true;
        }

        View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        if (lastView != null && recyclerView.getChildAdapterPosition(lastView)
                >= count - recyclerView.getFooterViewsCount() - 1) {
            return (lastView.getBottom() <= recyclerView.getBottom());
        } else {
            return false;
        }
    }


}
