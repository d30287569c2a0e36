/*
 * Fills its bounds with a one-colour rounded rectangle, using an explicit corner radius when one
 * was set and otherwise a radius derived from the current height.
 */
package com.tencent.firevideo.common.utils.bitmap;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 圆角Drawable
 */
public class RoundRectDrawable extends Drawable {

    /**
     * 圆角半径与高度的比例，0.5表示：半圆
     */
    private float ratio = 0.5F;
    private float radius = 0.0F;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 构造方法
     *
     * @param color 颜色
     */
    public RoundRectDrawable(@ColorInt int color) {
        paint = new Paint();
        paint.setColor(color);
    }

    /**
     * Returns the live paint, so changes made through it show on the next draw.
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * 设置圆角半径
     *
     * @param radius 弧角半径，像素
     * @return RoundRectDrawable
     */
    public RoundRectDrawable setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        float radialRadius;
        // A radius of 0 means none was set, so the ratio is used: height 40 with ratio 0.5 gives
        // radius 20, which turns both short ends into semicircles. The height is read from the
        // bounds on every draw, so resizing updates the radius.
        if (radius != 0) {
            radialRadius = radius;
        } else {
            radialRadius = getBounds().height() * ratio;
        }
        RectF rectF = new RectF(getBounds());
        canvas.drawRoundRect(rectF, radialRadius, radialRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
