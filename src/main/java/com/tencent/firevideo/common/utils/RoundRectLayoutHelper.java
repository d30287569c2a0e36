/*
 * Helper a view calls while drawing to clip the canvas to a rectangle with selectable rounded
 * corners, then paint a background drawable inside that clip. Construction reads the radius and
 * drawable from styled attributes. Setters can later replace the radius, the corner mode or the
 * drawable. Each clipToRoundRect call rebuilds the path from the view's current size, and the clip
 * stays on that canvas for whatever is drawn after it.
 */
package com.tencent.firevideo.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.AppResources;

/**
 * Clips a view to a round rect and draws its background drawable
 */
public class RoundRectLayoutHelper {

    private Path path;
    private RectF rect;
    private Drawable drawable;
    private int radius;
    /**
     * Attribute-only setup rounds all four corners unless a mode is set later.
     */
    private RadiusMode radiusMode = RadiusMode.MODE_ALL;

    public enum RadiusMode {
        MODE_NONE,
        MODE_ALL,
        MODE_LEFT,
        MODE_TOP,
        MODE_RIGHT,
        MODE_BOTTOM
    }

    public RoundRectLayoutHelper(Context context, AttributeSet attrs) {
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        path = new Path();
        rect = new RectF();
        radius = readRadius(context, attrs);

        // Index 0 of ViewBackgroundHelper holds the background drawable, which is null when the
        // attribute is absent.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, AppResources.Styleables.ViewBackgroundHelper);
        drawable = attrArray.getDrawable(0);
        attrArray.recycle();
    }

    /**
     * Reads index 0 of the RoundRectParent styleable as a pixel dimension and returns 0 when the
     * attribute is unset.
     */
    public int readRadius(Context context, AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(attrs, AppResources.Styleables.RoundRectParent);
        int radius = attrArray.getDimensionPixelSize(0, 0);
        attrArray.recycle();
        return radius;
    }

    public void clipToRoundRect(View view, Canvas canvas) {
        try {
            // A view with zero width or height has nothing to clip. A negative radius also skips
            // both clip and drawable, whereas a radius of 0 still clips to the plain rectangle.
            if (radius < 0 || view.getWidth() <= 0 || view.getHeight() <= 0) {
                return;
            }
            rect.set(0, 0, view.getWidth(), view.getHeight());
            path.reset();
            switch (radiusMode) {
                case MODE_NONE:
                    path.addRect(rect, Path.Direction.CCW);
                    break;
                case MODE_ALL:
                    path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
                    break;
                // The radii array holds x and y radius pairs in the order top-left, top-right,
                // bottom-right, bottom-left, so TOP fills the first two pairs; for radius 16 it is
                // {16,16,16,16,0,0,0,0}.
                case MODE_TOP:
                    path.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()),
                            new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CCW);
                    break;
                case MODE_BOTTOM:
                    path.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()),
                            new float[]{0, 0, 0, 0, radius, radius, radius, radius}, Path.Direction.CCW);
                    break;
                // LEFT rounds top-left and bottom-left, which are the first and last pairs.
                case MODE_LEFT:
                    path.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()),
                            new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, Path.Direction.CCW);
                    break;
                case MODE_RIGHT:
                    path.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()),
                            new float[]{0, 0, radius, radius, radius, radius, 0, 0}, Path.Direction.CCW);
                    break;
            }
            path.close();
            // clipPath intersects with the canvas's current clip and is not undone here, so it
            // limits everything drawn later on this canvas.
            canvas.clipPath(path);
            if (drawable != null) {
                drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
                drawable.draw(canvas);
            }
        } catch (Throwable e) {
            // Any failure while clipping or drawing is logged and swallowed; the canvas keeps
            // whatever clip was applied before the failure.
            LogUtils.logThrowable("RoundRectLayoutHelper", e);
        }
    }

    /**
     * Also resets the mode to MODE_ALL, discarding any mode set earlier.
     */
    public void setRadius(int radius) {
        this.setRadiusAndMode(radius, RadiusMode.MODE_ALL);
    }

    public void setRadiusAndMode(int radius, RadiusMode radiusMode) {
        this.radius = radius;
        this.radiusMode = radiusMode;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
