/*
 * Replaces a run of text with the same characters redrawn in a fixed color and dp-based size.
 * getSize and draw each build the same paint from the line's paint, so the reserved width matches
 * what is drawn. The baseline is shifted so the text's midpoint lands on the line's midpoint.
 */
package com.tencent.firevideo.common.component.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * <pre>
 *     调色
 * </pre>
 */
public class ColoredTextSpan extends ReplacementSpan {

    private int textColor;

    private int textSize;

    public ColoredTextSpan(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence textStr = text.subSequence(start, end);
        TextPaint textPaint = createPaint(paint);
        return (int) textPaint.measureText(textStr.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence textStr = text.subSequence(start, end);
        TextPaint textPaint = createPaint(paint);
        int transY;
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        transY = y + y + fm.ascent + fm.descent;//文字中心点
        // Example: top 0, bottom 60, y 45, ascent -20 and descent 5 give 75/2 = 37, minus 30 = 7.
        // The baseline moves to 38, and the text midpoint sits near 30.
        transY = transY / 2 - ((bottom + top) / 2);//文字与行中心点对齐
        canvas.drawText(textStr.toString(), x, y - transY, textPaint);
    }

    private TextPaint createPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtils.dipToPx(FireApplication.getInstance(), textSize));
        return textPaint;
    }

}
