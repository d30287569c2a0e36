/*
 * Shortens the covered text one character at a time until it fits within the screen width minus
 * padding on both sides. Once any character is cut, an ellipsis is counted too, and room is
 * reserved for a suffix measured at a second text size. The suffix is only measured, not drawn, by
 * this span. getSize and draw both copy the covered text into the text field and run the same
 * ellipsize call, so the reported width matches the drawn text. Vertical centering works as in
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
 *      按屏幕宽度截断文本并追加省略号, 同时为后缀文本预留宽度;
 *      文本与后缀使用两种字体大小测量
 * </pre>
 */
public class EllipsizeSpan extends ReplacementSpan {
    private final String ellipsis = "...";

    private int primarySize;

    private int secondarySize;

    private int color;

    /**
     * Overwritten by each getSize and draw call; it holds the latest covered text only to feed
     * ellipsize.
     */
    private String text = "";

    private String suffix = "";

    private int padding;

    public EllipsizeSpan(int primarySize, int secondarySize, int color, int padding, String suffix) {
        this.primarySize = primarySize;
        this.secondarySize = secondarySize;
        this.color = color;
        this.padding = padding;
        this.suffix = suffix;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        this.text = text.subSequence(start, end).toString();
        Paint primaryPaint = createPrimaryPaint(paint);
        Paint secondaryPaint = createSecondaryPaint(paint);
        CharSequence value = ellipsize(primaryPaint, secondaryPaint, this.text, suffix, padding);
        // Line metrics are copied from the incoming paint, not the primary paint, so the line's
        // height follows the surrounding text size.
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        if (fm != null) {
            fm.top = fontMetricsInt.top;
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.bottom = fontMetricsInt.bottom;
        }
        // The width is that of the possibly shortened text plus its ellipsis, measured at the
        // primary size; the suffix width is not included.
        return (int) primaryPaint.measureText(value.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        this.text = text.subSequence(start, end).toString();
        Paint primaryPaint = createPrimaryPaint(paint);
        Paint secondaryPaint = createSecondaryPaint(paint);
        int transY;
        Paint.FontMetricsInt fm = primaryPaint.getFontMetricsInt();
        transY = y + y + fm.ascent + fm.descent;//文字中心点
        transY = transY / 2 - ((bottom + top) / 2);//文字与行中心点对齐
        CharSequence value = ellipsize(primaryPaint, secondaryPaint, this.text, suffix, padding);
        canvas.drawText(value.toString(), x, y - transY, primaryPaint);
    }

    private TextPaint createPrimaryPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setColor(color);
        textPaint.setTextSize(DensityUtils.dipToPx(FireApplication.getInstance(), primarySize));
        return textPaint;
    }

    private TextPaint createSecondaryPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setColor(color);
        textPaint.setTextSize(DensityUtils.dipToPx(FireApplication.getInstance(), secondarySize));
        return textPaint;
    }

    private CharSequence ellipsize(Paint primaryPaint, Paint secondaryPaint, CharSequence text, CharSequence ellipsizeText, int padding) {
        int suffixWidth = (int) secondaryPaint.measureText(ellipsizeText.toString());
        // Example: on a 1080px screen, padding 16 converts 32dp to 96px, which leaves 984. With a
        // 120px suffix, the text (plus "..." once shortened) must measure at most 864px at the
        // primary size.
        float maxWidth = DisplayUtils.getWidthPixels(FireApplication.getInstance()) - DensityUtils.dipToPx(FireApplication.getInstance(), padding * 2);
        boolean isEllipsized = false;
        // After the first cut every check includes the ellipsis, so its width is accounted for
        // before the loop stops.
        while (((int) primaryPaint.measureText(appendEllipsis(isEllipsized, text.toString()))) + suffixWidth > maxWidth) {
            if (!isEllipsized) {
                isEllipsized = true;
            }
            text = text.subSequence(0, text.length() - 1);
        }
        if (isEllipsized) {
            text = text + ellipsis;
        }
        return text;
    }

    private String appendEllipsis(boolean isEllipsized, String str) {
        if (isEllipsized) {
            return str + ellipsis;
        }
        return str;
    }
}
