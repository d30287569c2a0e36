/*
 * Always centers the drawable on the text midpoint, whatever alignment ImageSpan would use, with
 * the same arithmetic as AlignedImageSpan's centered branch. Only a null drawable falls back to
 * ImageSpan's own drawing.
 */
package com.tencent.firevideo.common.component.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * <pre>
 *     居中图片
 * </pre>
 */
public class CenteredDrawableSpan extends ImageSpan {

    public CenteredDrawableSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int
            bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        int transY;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        transY = y + y + fm.ascent + fm.descent;//文字中心点
        // The drawable's height is taken as bounds.bottom, which assumes its bounds start at y 0.
        transY = transY / 2 - (b.getBounds().bottom / 2);//图标和文字中心点对齐
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
