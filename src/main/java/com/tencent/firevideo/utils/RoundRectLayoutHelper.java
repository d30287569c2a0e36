/*
 * Clips a host view's canvas to a rectangle with some or all corners rounded and paints an
 * optional background inside that shape. The radius and background come from styled attributes at
 * construction. The host calls draw with its own canvas, and setRadius, setRadiusAndMode and
 * setBackground change what the next draw uses. The clip is applied without save or restore, so
 * anything the host draws on that canvas after draw returns is also confined to the shape.
 */
package com.tencent.firevideo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.AppStyleables;

public class RoundRectLayoutHelper {
    private Path clipPath;
    private RectF clipRect;

    private Drawable background;

    private int radius;
    private RadiusMode radiusMode = RadiusMode.MODE_ALL;

    public enum RadiusMode {
        MODE_NONE,
        MODE_ALL,
        MODE_LEFT,
        MODE_TOP,
        MODE_RIGHT,
        MODE_BOTTOM;
    }


    public RoundRectLayoutHelper(Context context, AttributeSet attrs) {
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        clipPath = new Path();
        clipRect = new RectF();
        radius = readRadius(context, attrs);

        // The first attribute of ViewBackgroundHelper gives the background; it may be null, in
        // which case draw only clips.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.ViewBackgroundHelper);
        background = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    /**
     * Reads the first attribute of the RoundRectParent styleable as a pixel size, or 0 when it is
     * absent.
     */
    public int readRadius(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.RoundRectParent);
        int radius = array.getDimensionPixelSize(0, 0);
        array.recycle();
        return radius;
    }

    public void draw(View view, Canvas canvas) {
        try {
            // A negative radius or a view with no size yet skips both the clip and the background.
            if (radius < 0 || view.getWidth() <= 0 || view.getHeight() <= 0) {
                return;
            }
            clipRect.set(0, 0, view.getWidth(), view.getHeight());
            clipPath.reset();
            // Radii arrays list x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so MODE_LEFT's {r, r, 0, 0, 0, 0, r, r} rounds only the two
            // left corners.
            switch (radiusMode) {
                case MODE_NONE:
                    clipPath.addRect(clipRect, Path.Direction.CCW);
                    break;
                case MODE_ALL:
                    clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CCW);
                    break;
                case MODE_TOP:
                    clipPath.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()),
                            new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CCW);
                    break;
                case MODE_LEFT:
                    clipPath.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()),
                            new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, Path.Direction.CCW);
                    break;
                case MODE_RIGHT:
                    clipPath.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()),
                            new float[]{0, 0, radius, radius, radius, radius, 0, 0}, Path.Direction.CCW);
                    break;
                case MODE_BOTTOM:
                    clipPath.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()),
                            new float[]{0, 0, 0, 0, radius, radius, radius, radius}, Path.Direction.CCW);
                    break;
            }
            clipPath.close();
            canvas.clipPath(clipPath);

            if (background != null) {
                background.setBounds(0, 0, view.getWidth(), view.getHeight());
                background.draw(canvas);
            }
        } catch (Throwable e) {
            Logger.logThrowable("RoundRectLayoutHelper", e);
        }
    }

    /**
     * Also resets the mode to MODE_ALL, replacing any mode set earlier.
     */
    public void setRadius(int radius) {
        setRadiusAndMode(radius, RadiusMode.MODE_ALL);
    }

    public void setRadiusAndMode(int radius, RadiusMode radiusMode) {
        this.radius = radius;
        this.radiusMode = radiusMode;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }
}
