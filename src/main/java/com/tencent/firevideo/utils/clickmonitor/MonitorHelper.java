/*
 * Draws debug outlines around every view with click listeners under a root view, coloured by
 * whether the view meets a 48 dp minimum touch size. Each drawMonitor call collects targets again
 * depth-first, then outlines them relative to the root's window position. Strategy chooses whether
 * all targets, only undersized ones, or none are drawn.
 */
package com.tencent.firevideo.utils.clickmonitor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MonitorHelper {
    public enum Strategy {
        ALL(1),
        BAD_CASE(2),
        NONE(0);

        public int value;

        Strategy(int value) {
            this.value = value;
        }

        /**
         * Unknown values map to NONE; for example, 5 gives NONE.
         */
        public static Strategy fromValue(int value) {
            Strategy[] values = Strategy.values();
            for (Strategy strategy: values) {
                if (strategy.value == value) {
                    return strategy;
                }
            }
            return NONE;
        }
    }

    /**
     * Converted to pixels once, when the class loads.
     */
    private static final int minSize = DensityUtils.dp2px(48f);
    /**
     * Reused list, cleared at the start of each draw.
     */
    private ArrayList<ClickTarget> targets = new ArrayList<>();
    private View rootView;
    /**
     * Reused location buffers, so drawing allocates no arrays.
     */
    private int[] rootLocation = new int[2];
    private int[] viewLocation = new int[2];
    private Paint paint = new Paint();

    public MonitorHelper(View root) {
        this.rootView = root;
    }

    public void drawMonitor(Canvas canvas, Strategy strategy) {
        targets.clear();
        collectTargets(rootView, targets);
        rootView.getLocationInWindow(rootLocation);
        for (ClickTarget target: targets) {
            if (shouldDraw(target, strategy)) {
                int c = colorFor(target.badCase);
                target.view.getLocationInWindow(viewLocation);
                // Position relative to the root. The minus one keeps the outline inside the view:
                // a 100 px wide view at x 10 is outlined from 10 to 109.
                int l = viewLocation[0] - rootLocation[0];
                int t = viewLocation[1] - rootLocation[1];
                int r = viewLocation[0] - rootLocation[0] + target.view.getWidth() - 1;
                int b = viewLocation[1] - rootLocation[1] + target.view.getHeight() - 1;
                paint.setColor(c);
                canvas.drawLine(l, t, r, t, paint);
                canvas.drawLine(r, t, r, b, paint);
                canvas.drawLine(r, b, l, b, paint);
                canvas.drawLine(l, b, l, t, paint);
            }
        }
    }

    private int colorFor(boolean badCase) {
        return badCase ? Color.RED : Color.GREEN;
    }

    private boolean shouldDraw(ClickTarget target, Strategy strategy) {
        // NONE draws nothing.
        return strategy == Strategy.ALL || (strategy == Strategy.BAD_CASE && target.badCase);
    }

    private void collectTargets(View view, List<ClickTarget> targets) {
        if (view.hasOnClickListeners()) {
            int w = view.getWidth();
            int h = view.getHeight();
            // A target is undersized if either side is too small; a 60 dp by 40 dp view is marked
            // red.
            boolean badCase = w < minSize || h < minSize;
            targets.add(new ClickTarget(view, badCase));
        }

        // A parent is added before its children, and views are visited with no visibility check.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int n = group.getChildCount();
            for (int i = 0; i < n; i++) {
                collectTargets(group.getChildAt(i), targets);
            }
        }
    }

    public static class ClickTarget {
        View view;
        boolean badCase;

        private ClickTarget(View view, boolean badCase) {
            this.view = view;
            this.badCase = badCase;
        }
    }
}
