package com.tencent.qqlive.exposure_report;

import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Collection;

public class ExposureReporterUtils {

    private static final String TAG = "ExposureReporterUtils";
    /**
     * A static scratch buffer shared by all calls, so this method is not reentrant across threads.
     */
    private static int sTmpViewPosition[] = new int[2];

    /**
     * get rect of view in the container;
     *
     * @param viewGroup           the container
     * @param child           the view which is the child (or sub child) of container
     * @param outRect     the output rect of view in the container, do not store it out of this scope.
     * @return whether child is the view of container
     */
    public static boolean getRectInAdapterView(ViewGroup viewGroup, View child,
                                         Rect outRect) {
        // The attach check only logs. Detached views are still measured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!child.isAttachedToWindow()) {
                Log.e(TAG, "view:[" + child.hashCode()
                        + "] not attach to window!"
                        + " but ok, we continue do it, we could!");
            }
        }

        sTmpViewPosition[0] = sTmpViewPosition[1] = 0;
        // Starts from the child's position in its parent. The child's own scroll is not applied,
        // since it moves content, not the child.
        sTmpViewPosition[0] += child.getLeft();
        sTmpViewPosition[1] += child.getTop();
        boolean isInContainer = true;
        ViewParent viewParent = child.getParent();
        // 逐级累加父view的偏移，直到到达容器或没有父view
        while (viewParent instanceof View && viewParent != viewGroup) {
            View tmpView = (View) viewParent;
            sTmpViewPosition[0] -= tmpView.getScrollX();
            sTmpViewPosition[1] -= tmpView.getScrollY();
            sTmpViewPosition[0] += tmpView.getLeft();
            sTmpViewPosition[1] += tmpView.getTop();
            viewParent = tmpView.getParent();
        }

        // If the parents run out before reaching the container, the result is false and the rect
        // is relative to the topmost ancestor.
        if (viewParent != viewGroup) {
            isInContainer = false;
        }
        // Only the container's scroll applies. Its own left/top are left out, so the rect is in
        // the container's coordinates.
        if (viewGroup != null) {
            sTmpViewPosition[0] -= viewGroup.getScrollX();
            sTmpViewPosition[1] -= viewGroup.getScrollY();
        }

        outRect.left = sTmpViewPosition[0];
        outRect.top = sTmpViewPosition[1];
        outRect.right = outRect.left + child.getWidth();
        outRect.bottom = outRect.top + child.getHeight();

        return isInContainer;
    }

    public static <T> void addIfAbsent(Collection<T> collection, T data) {
        if (collection != null && !collection.contains(data)) {
            collection.add(data);
        }
    }

    /**
     * Builds the list [Report_Key, key, Report_Params, params] as one independent entry.
     */
    public static ExposureData newIndependentData(String key, String params) {
        return ExposureData.independent(ExposureReportId.Report_Key, key,
                ExposureReportId.Report_Params, params);
    }

}
