/*
 * Debug overlay that outlines every clickable view in a view tree and flags touch targets smaller
 * than 48dp. Each drawMarkers call rescans the tree from the root view, recording each view that
 * has click listeners and whether either of its sides is under the minimum. It then draws a
 * four-line rectangle per target in the root's coordinates, red for undersized targets and green
 * for the rest. The Strategy passed in selects all targets, only undersized ones, or none.
 */
package com.tencent.firevideo.common.utils.clickmonitor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MonitorHelper {
    private View view;
    /**
     * 48dp is converted to pixels once, when the class loads; a target is undersized if its width
     * or its height is below this value.
     */
    private static final int minSize = AppUtils.dip2px(48.0F);

    private ArrayList<MonitorTarget> targets = new ArrayList<>();

    /**
     * Reused buffers for getLocationInWindow, so drawing allocates no location arrays per target.
     */
    private int[] windowLocation = new int[2];
    private int[] viewLocation = new int[2];

    private Paint paint = new Paint();

    public MonitorHelper(View targetView) {
        this.view = targetView;
    }

    public void drawMarkers(Canvas canvas, Strategy strategy) {
        // The list is rebuilt on every draw, so it reflects views added, removed or resized since
        // the previous frame.
        targets.clear();
        collectTargets(view, targets);

        view.getLocationInWindow(windowLocation);
        for (MonitorTarget target : targets) {
            if (!shouldMark(target, strategy)) {
                continue;
            }
            int color = getMarkerColor(target.badCase);
            target.view.getLocationInWindow(viewLocation);
            // Subtracting the root's window position maps the target into the root's canvas; for a
            // root at (0,100) and a target at (20,140), left is 20 and top is 40.
            int left = viewLocation[0] - windowLocation[0];
            int top = viewLocation[1] - windowLocation[1];
            // Subtracting one keeps the right and bottom lines inside the view: a 100px-wide
            // target at left 20 gets a right edge of 119.
            int right = left + target.view.getWidth() - 1;
            int bottom = top + target.view.getHeight() - 1;
            paint.setColor(color);
            canvas.drawLine(left, top, right, top, paint);
            canvas.drawLine(right, top, right, bottom, paint);
            canvas.drawLine(right, bottom, left, bottom, paint);
            canvas.drawLine(left, bottom, left, top, paint);
        }
    }

    private int getMarkerColor(boolean badCase) {
        int color;
        if (badCase) {
            color = Color.RED;
        } else {
            color = Color.GREEN;
        }
        return color;
    }

    private boolean shouldMark(MonitorTarget target, Strategy strategy) {
        // NONE fails both tests, so nothing is drawn.
        return strategy == Strategy.ALL || (strategy == Strategy.BAD_CASE && target.badCase);
    }

    /**
     * Depth-first pre-order walk: a clickable view is added before its children, and clickable
     * ancestors and descendants are both recorded.
     */
    private void collectTargets(View view, List<MonitorTarget> targets) {
        if (view.hasOnClickListeners()) {
            int width = view.getWidth();
            int height = view.getHeight();
            boolean badCase = width < minSize || height < minSize;
            targets.add(new MonitorTarget(view, badCase));
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) view;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            collectTargets(child, targets);
        }
    }

    public enum Strategy {
        ALL(1),
        BAD_CASE(2),
        NONE(0);

        public int value;

        Strategy(int i) {
            this.value = i;
        }

        /**
         * Linear search over the constants, and any unknown integer maps to NONE; a stored 2
         * yields BAD_CASE, and 5 yields NONE.
         */
        public static Strategy fromValue(int i) {
            for (Strategy strategy : Strategy.values()) {
                if (strategy != null && strategy.value == i) {
                    return strategy;
                }
            }
            return NONE;
        }
    }

    public static class MonitorTarget {
        View view;
        boolean badCase;

        private MonitorTarget(View view, boolean badCase) {
            this.view = view;
            this.badCase = badCase;
        }
    }
}
