/*
 * Pager-style snapping for a RecyclerView that also reports page changes: when a fling resolves to
 * a target different from the last reported position, the listener receives it.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.snap;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

public class SnapPageHelper extends PagerSnapHelper {
    /**
     * Updated only while a listener is set. setLastPosition lets a caller align it after moving
     * the list directly, so snapping to that same page is not reported again.
     */
    private int lastPosition = 0;
    private OnPageSelectedListener listener;
    
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (listener != null) {
            // NO_POSITION is never reported, and neither is a repeat of the current page.
            if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                lastPosition = position;
                listener.onPageSelected(position);
            }
        }
        return position;
    }

    public void setListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }
}
