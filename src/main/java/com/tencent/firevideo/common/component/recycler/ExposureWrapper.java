/*
 * Adapter base that wraps each item view in an exposure frame and forces the item to fill nearly
 * one screen along the list's scroll axis. The orientation field is set from the layout manager
 * and read at every measure, so changing it affects frames that already exist.
 */
package com.tencent.firevideo.common.component.recycler;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.exposure_report.ExposureFrameLayout;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;

/**
 * 可以支持曝光的Wrapper
 */

abstract public class ExposureWrapper extends HeaderFooterAdapter {
    private int orientation = LinearLayout.VERTICAL;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * 给子View增加一层{@link ExposureFrameLayout}，使子View支持曝光
     */
    protected ViewGroup wrapWithExposure(final ViewGroup parent, final View childView) {
        ExposureFrameLayout frameLayout = new ExposureFrameLayout(parent.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (orientation == LinearLayout.VERTICAL) {
                    boolean isLandScape = false;
                    Activity topActivity = ActivityListManager.getTopActivity();
                    // Any requested orientation other than portrait, unspecified included, counts
                    // as landscape.
                    if (topActivity != null && topActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        isLandScape = true;
                    }
                    // Vertical lists get an exact item height: in portrait it is the parent's
                    // larger side, in landscape its smaller side. Example: a 1080 by 1920 parent
                    // in portrait gives 1920 - 2 = 1918.
                    int size = isLandScape ? Math.min(parent.getMeasuredWidth(), parent.getMeasuredHeight())
                            : Math.max(parent.getMeasuredWidth(), parent.getMeasuredHeight());
                    // The 2 taken off equals the 1-pixel padding that RecyclerFragment puts at
                    // each end of the scroll axis.
                    size -= 2;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
                } else {
                    // Horizontal lists fix the width to the display width less 2 and leave the
                    // height spec as given.
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec(DisplayUtils.getWidthPixels(getContext()) - 2, MeasureSpec.EXACTLY),
                            heightMeasureSpec
                    );
                }
            }

            @Override
            public boolean isChildViewNeedReport() {
                return true;
            }
        };
        frameLayout.addView(childView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return frameLayout;
    }
}
