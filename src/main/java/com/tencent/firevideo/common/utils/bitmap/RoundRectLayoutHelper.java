/*
 * Clips a view's canvas to a rectangle with some or all corners rounded, then paints a background
 * drawable inside that clip. The radius and background come from layout attributes at
 * construction, and setRadius, setRadiusMode and setBackground can replace them later, with mode
 * picking which corners are rounded. The path and rect are reused, so clipAndDraw rebuilds the
 * path from the view's current size on each call.
 */
package com.tencent.firevideo.common.utils.bitmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.AppStyleables.ResourceStyleable;
import com.tencent.firevideo.common.utils.LogUtils;

/**
 * Helper to draw a clip and draw view content in the round rect shape.
 */

public class RoundRectLayoutHelper {

    private Path path;
    private RectF rect;
    private Drawable background;
    private int radius;

    private int mode = 1; // 1: 全圆，2：左圆角，3：上圆角 4: 右圆角 5：下圆角

    public RoundRectLayoutHelper(Context context, AttributeSet attrs) {
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        path = new Path();
        rect = new RectF();
        radius = readRadius(context, attrs);
        // The background is read as the first attribute of its styleable array; when that
        // attribute is missing it stays null, and only the clip is applied.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleable.ViewBackgroundHelper);
        background = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    public int readRadius(Context context, AttributeSet attrs) {
        int radius = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleable.RoundRectParent);
        // Defaults to 0 when the attribute is absent, which in mode 1 gives square corners.
        radius = typedArray.getDimensionPixelSize(0, radius);
        typedArray.recycle();
        return radius;
    }

    public void clipAndDraw(View view, Canvas canvas) {
        try {
            // A view that is not yet laid out has zero size, so nothing is clipped or drawn until
            // it has real dimensions.
            if (radius < 0 || view.getWidth() <= 0 || view.getHeight() <= 0)
                return;

            rect.set(0, 0, view.getWidth(), view.getHeight());
            // 裁剪
            path.reset();
            switch (mode) {
                case 1: path.addRoundRect(rect, radius, radius, Path.Direction.CCW); break;
                case 2:
                    // The radii array holds x,y pairs for top-left, top-right, bottom-right and
                    // bottom-left in that order, so this case rounds only the two left corners.
                    path.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()),
                            new float[] {radius, radius,    0, 0,   0, 0,   radius, radius}, Path.Direction.CCW); break;
                case 3: path.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()),
                        new float[] {radius, radius,    radius, radius,   0, 0,   0, 0}, Path.Direction.CCW); break;
                case 4: path.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()),
                        new float[] {0, 0,    radius, radius,   radius, radius,   0, 0}, Path.Direction.CCW); break;
                case 5: path.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()),
                        new float[] {0, 0,    0, 0,   radius, radius,   radius, radius}, Path.Direction.CCW); break;
            }
            path.close();
            // The clip stays on the canvas after this method returns, so anything drawn next on
            // the same canvas is limited to the rounded shape.
            canvas.clipPath(path);

            // draw background
            if (background != null) {
                background.setBounds(0, 0, view.getWidth(), view.getHeight());
                background.draw(canvas);
            }
        } catch (Throwable e) {
            // Any failure while clipping or drawing is logged and swallowed, so the caller's
            // drawing goes on.
            LogUtils.logErrorThrowable("RoundRectLayoutHelper", e);
        }
    }

    public void setRadius(int radius) {
        setRadiusMode(radius, 1);
    }

    public void setRadiusMode(int radius, int mode) {
        this.radius = radius;
        this.mode = mode;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }
}
