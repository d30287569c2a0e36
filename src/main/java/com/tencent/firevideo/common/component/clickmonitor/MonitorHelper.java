/*
 * Finds each view with click listeners under a root view and outlines it on a canvas: green
 * normally, red when either side is under 48dp. drawOutlines rebuilds the target list on every
 * call by walking the view tree depth-first. It then turns each target's window position into
 * coordinates relative to the root and draws four lines around the view. The Strategy passed in
 * decides whether all targets or only the undersized ones are drawn.
 */
package com.tencent.firevideo.common.component.clickmonitor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

import java.util.ArrayList;
import java.util.List;

public class MonitorHelper {

    /**
     * Computed once, when the class loads, from the application's display density; at density 3.0,
     * 48dp is 144px.
     */
    private static final int MIN_SIZE_PX = DensityUtils.dipToPx(FireApplication.getInstance(), 48.0F);

    public enum Strategy {
        ALL(1),  //标注所有可点击view
        BAD_CASE(2), //标注坏样本
        NONE(0);

        public int value;

        Strategy(int value) {
            this.value = value;
        }

        /**
         * Unknown values fall back to NONE, so any stored integer other than 1 or 2 turns
         * monitoring off.
         */
        public static Strategy fromValue(int value) {
            for (Strategy strategy : values()) {
                if (strategy != null && strategy.value == value) {
                    return strategy;
                }
            }
            return NONE;
        }
    }



    private ArrayList<ViewTarget2> targets = new ArrayList<>();

    private View rootView;

    private int[] location = new int[2];

    private int windowLocation[] = new int[2];

    private Paint paint = new Paint();

    public MonitorHelper(View rootView) {
        this.rootView = rootView;
    }

    public void drawOutlines(Canvas canvas, Strategy strategy) {

        // Cleared on every call so that views removed since the last frame are not outlined.
        targets.clear();
        collectClickTargets(rootView, targets);
        // The root's own window position is subtracted below, because the canvas origin is the
        // root's corner, not the window's.
        rootView.getLocationInWindow(location);

        for (ViewTarget2 target : targets) {
            if (!shouldDraw(target, strategy)) {
                continue;
            }

            int color = colorFor(target.badCase);
            target.view.getLocationInWindow(windowLocation);

            // With the root at (0, 75) in the window and a target at (20, 275), the outline starts
            // at (20, 200) on the root's canvas.
            int left = windowLocation[0] - location[0];
            int top = windowLocation[1] - location[1];
            // The minus one keeps right and bottom on the view's last pixel: a 100px-wide view at
            // left 20 spans 20 to 119.
            int right = left + target.view.getWidth() - 1;
            int bottom = top + target.view.getHeight() - 1;

            paint.setColor(color);
            canvas.drawLine(left, top, right, top, paint);
            canvas.drawLine(right, top, right, bottom, paint);
            canvas.drawLine(right, bottom, left, bottom, paint);
            canvas.drawLine(left, bottom, left, top, paint);
        }
    }

    private boolean shouldDraw(ViewTarget2 target, Strategy strategy) {
        // NONE matches neither branch, so nothing would be drawn.
        return strategy == Strategy.ALL || (strategy == Strategy.BAD_CASE && target.badCase);
    }

    private void collectClickTargets(View root, List<ViewTarget2> targets) {
        // Each view is checked before its children, so parents come before children in the list,
        // and a clickable parent's children are still visited.
        if (root.hasOnClickListeners()) {
            int width = root.getWidth();
            int height = root.getHeight();
            // Either side alone is enough: a 200x40px view against a 144px minimum is a bad case.
            boolean badCase = width < MIN_SIZE_PX || height < MIN_SIZE_PX;
            targets.add(new ViewTarget2(root, badCase));
        }

        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                collectClickTargets(vg.getChildAt(i), targets);
            }
        }
    }

    private int colorFor(boolean badCase) {
        return badCase ? Color.RED : Color.GREEN;
    }

    /**
     * Pairs a clickable view with whether it fell under the minimum size when it was collected.
     */
    public static class ViewTarget2 {

        View view;
        boolean badCase;

        private ViewTarget2(View view, boolean badCase) {
            this.view = view;
            this.badCase = badCase;
        }
    }

}
