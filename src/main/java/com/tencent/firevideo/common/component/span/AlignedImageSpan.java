/*
 * Draws an image span with ImageSpan's normal placement unless the alignment value is 2. In that
 * case the drawable is moved so its middle lines up with the text's midpoint, found from the
 * paint's font metrics. A null drawable then draws nothing.
 */
package com.tencent.firevideo.common.component.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class AlignedImageSpan extends ImageSpan {

    public AlignedImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // 对齐方式为2时, 图标与文字垂直居中
        if (mVerticalAlignment != 2) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } else {
            Drawable b = getDrawable();
            if (b == null) {
                return;
            }
            int transY;
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Twice the baseline plus ascent and descent is twice the text midpoint. For example,
            // y 40, ascent -30 and descent 8 give 58, and 58/2 - 20/2 = 19 puts a 20px-tall
            // drawable's top at 19, centered on 29.
            transY = y + y + fm.ascent + fm.descent;//文字中心点
            transY = transY / 2 - (b.getBounds().bottom / 2);//图标和文字中心点对齐
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
