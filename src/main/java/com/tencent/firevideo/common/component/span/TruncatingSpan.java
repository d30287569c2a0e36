/*
 * Replaces a run of text with a copy drawn in its own color and dp size. The copy is cut from the
 * end one character at a time until it fits the screen width minus padding on both sides, and no
 * ellipsis is added. getSize and draw run the same truncation with the same paint, so the reserved
 * width equals the drawn width. The baseline is shifted to center the text on the line as in
 * ColoredTextSpan.
 */
package com.tencent.firevideo.common.component.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * <pre>
 *      用以按屏幕宽度截断过长文本的span
 * </pre>
 */
public class TruncatingSpan extends ReplacementSpan {

    private int horizontalPadding;

    private int textSize;

    private int textColor;

    public TruncatingSpan(int textSize, int textColor, int padding) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.horizontalPadding = padding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence textStr = text.subSequence(start, end);
        TextPaint textPaint = createPaint(paint);
        CharSequence value = truncate(textPaint, textStr, horizontalPadding);
        return (int) textPaint.measureText(value.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence textStr = text.subSequence(start, end);
        TextPaint textPaint = createPaint(paint);
        CharSequence value = truncate(textPaint, textStr, horizontalPadding);
        int transY;
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        transY = y + y + fm.ascent + fm.descent;//文字中心点
        transY = transY / 2 - ((bottom + top) / 2);//文字与行中心点对齐
        canvas.drawText(value.toString(), x, y - transY, textPaint);
    }

    private TextPaint createPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtils.dipToPx(FireApplication.getInstance(), textSize));
        return textPaint;
    }

    private CharSequence truncate(Paint paint, CharSequence text, int padding) {
        FireApplication fireApplication = FireApplication.getInstance();
        while (true) {
            // The limit is recomputed on each pass using the rounded dp conversion. For example, a
            // 720px screen with padding 12 giving 48px leaves 672, so a 700px string loses
            // trailing characters until its measured width is at most 672.
            if (((int) paint.measureText(text.toString())) > (DisplayUtils.getWidthPixels(fireApplication) - DensityUtils.dipToPxRounded(fireApplication, padding * 2))) {
                text = text.subSequence(0, text.length() - 1);
                continue;
            }
            break;
        }
        return text;
    }
}
