/*
 * Fills the drawable's bounds with a slanted four-sided shape whose top edge is shifted right by
 * offset and whose bottom edge is shifted left by the same amount, using one Paint set up in the
 * constructor. Callers chain setOffset and setCornerRadius before the drawable is shown, and both
 * only change state that is read on the next draw.
 */
package com.tencent.firevideo.common.utils.bitmap;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 平行四边形Drawable
 */
public class ParallelogramDrawable extends Drawable {

    /**
     * 偏移量
     */
    private int offset = 0;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 构造方法
     *
     * @param color 颜色
     */
    public ParallelogramDrawable(@ColorInt int color) {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Set after setColor, so it replaces the colour's own alpha: 153 of 255 draws the fill at
        // about 60% opacity.
        paint.setAlpha(153);
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
    }

    /**
     * 设置偏移量
     *
     * @param offset 偏移量，单位像素
     * @return ParallelogramDrawable
     */
    public ParallelogramDrawable setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * 设置圆角半径
     *
     * @param radius 角半径，单位像素
     * @return ParallelogramDrawable
     */
    public ParallelogramDrawable setCornerRadius(float radius) {
        // The path effect rounds each join of the outline with this radius when the path is drawn,
        // and it stays on the paint until replaced.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(radius);
        paint.setPathEffect(cornerPathEffect);
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Path path = new Path();
        Rect rect = getBounds();
        // With bounds 0..100 wide and offset 20, the corners are (20,top), (100,top), (80,bottom)
        // and (0,bottom); a negative offset slants the shape the other way.
        path.moveTo(rect.left + offset, rect.top);
        path.lineTo(rect.right, rect.top);
        path.lineTo(rect.right - offset, rect.bottom);
        path.lineTo(rect.left, rect.bottom);
        path.close();
        canvas.drawPath(path, paint);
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
