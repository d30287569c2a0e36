/*
 * Extends AlignedImageSpan with horizontal margins and a vertical offset. getSize reserves the
 * drawable's width plus both margins. The centered branch of draw shifts the icon right by
 * leftMargin and up by verticalOffset. The setters return the span for chaining.
 */
package com.tencent.firevideo.common.component.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * <pre>
 *      自定义图标span, 可以指定后margin与垂直偏移;
 *
 * </pre>
 */
public class MarginImageSpan extends AlignedImageSpan {

    private int rightMargin;

    private int verticalOffset;

    private int leftMargin;

    public MarginImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        // Width comes from bounds.right; for example, 40 plus left 0 and right 8 reserves 48. A
        // null drawable reserves only the margins. fm is not touched, so a tall drawable does not
        // enlarge the line.
        Drawable d = getDrawable();
        int dw = d == null ? 0 : d.getBounds().right;
        return dw + leftMargin + rightMargin;
    }

    public MarginImageSpan setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }

    public AlignedImageSpan setVerticalOffset(int offset) {
        this.verticalOffset = offset;
        return this;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // 对齐方式为2时, 图标与文字垂直居中
        if (mVerticalAlignment != 2) {
            // Other alignments go through AlignedImageSpan, where neither leftMargin nor
            // verticalOffset moves the icon, although getSize still reserves the margins.
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } else {
            Drawable b = getDrawable();
            if (b == null) {
                return;
            }
            int transY;
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            transY = y + y + fm.ascent + fm.descent;//文字中心点
            transY = transY / 2 - (b.getBounds().bottom / 2);//图标和文字中心点对齐
            canvas.save();
            canvas.translate(x + leftMargin, transY - verticalOffset);
            b.draw(canvas);
            canvas.restore();
        }
    }

}
