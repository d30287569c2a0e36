/*
 * Draws the position 10 text label: an optional color fill, then the prime text, the minor text,
 * or both stacked. Each line is centered horizontally, and the line or pair is centered
 * vertically. Text goes through DrawTextHelper.createLayout, so layouts are cached and sized to
 * each line's measured width. The minor paint is static and shared by all instances; the prime
 * paint belongs to each instance, is bold, and is sized by the wide flag.
 */
package com.tencent.firevideo.modules.view.mark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;

/**
 * Text 标签
 *
 */

public class TextLabelDrawer {
    /**
     * Also serves as the horizontal margin: the usable text width is viewWidth minus twice this
     * value.
     */
    private static final int paddingTop = MarkDimens.paddingMedium;
    private static final int lineSpacing = MarkDimens.marginSmall;
    private static final TextPaint minorPaint = new TextPaint();
    private static final int minorTextHeight;
    static {
        minorPaint.setColor(Color.WHITE);
        minorPaint.setTextSize(MarkDimens.textSizeLarge);
        minorPaint.setAntiAlias(true);
        // Computed once, for the shared minor paint.
        minorTextHeight = DrawTextHelper.getTextHeight(minorPaint);
    }

    private final DrawTextHelper textHelper;

    private final TextPaint primePaint;
    private final int primeTextHeight;

    public TextLabelDrawer(boolean isWide) {
        textHelper = new DrawTextHelper(isWide);
        primePaint = new TextPaint();
        primePaint.setColor(Color.WHITE);
        // The same wide flag also sets the helper's primary flag in the constructor above.
        primePaint.setTextSize(isWide ? MarkDimens.textSizeTiny : MarkDimens.textSizeLarge);
        primePaint.setTypeface(Typeface.DEFAULT_BOLD);
        primePaint.setAntiAlias(true);
        primeTextHeight = DrawTextHelper.getTextHeight(primePaint);
    }

    public void draw(Canvas canvas, MarkLabel markLabel, int viewWidth, int viewHeight) throws Exception {
        switch (markLabel.position) {
            case 10: // 仅支持位置 10
                break;
            default:
                throw new Exception("Un-support, style = " + getClass().getSimpleName() + ", position = " + markLabel.position);
        }
        // When both texts are empty, no background is drawn either, since the fill runs only after
        // this check.
        boolean emptyPrime = TextUtils.isEmpty(markLabel.primeHtmlText);
        boolean emptyMinor = TextUtils.isEmpty(markLabel.minorHtmlText);
        if (emptyPrime && emptyMinor) {
            return;
        }

        drawBackground(canvas, markLabel); // 背景处理

        if (!emptyPrime) {
            if (!emptyMinor) {
                drawBothTexts(canvas, markLabel, viewWidth, viewHeight);

            } else {
                drawPrimeText(canvas, markLabel, viewWidth, viewHeight);
            }
        } else {
            drawMinorText(canvas, markLabel, viewWidth, viewHeight);
        }
    }



    // 背景处理
    private void drawBackground(Canvas canvas, MarkLabel markLabel) {
        if (MiscUtils.isEmpty(markLabel.bgColor) || !markLabel.bgColor.startsWith("#")) {
            return;
        }
        // drawColor fills the whole current clip, which in MarkLabelView is the padded view area.
        canvas.drawColor(ColorUtils2.parseColor(markLabel.bgColor));
    }

    // primeHtmlText 和 minorHtmlText 同时绘制
    private void drawBothTexts(Canvas canvas, MarkLabel markLabel, int viewWidth, int viewHeight) {
        // 绘制区域 layout
        int primeDrawTop = (viewHeight - (primeTextHeight + lineSpacing + minorTextHeight)) / 2;
        // Example for the top above: viewHeight 100, text heights 20 and 16, and spacing 4 give
        // (100 - 40) / 2 = 30.
        int maxTextWidth = viewWidth - paddingTop * 2;

        // 上标绘制
        int primeDrawWidth = DrawTextHelper.measureTextWidth(markLabel.primeHtmlText, primePaint, maxTextWidth); // 字实际宽度
        int primeDrawLeft = (viewWidth - primeDrawWidth) / 2; // 绘制宽度，居中显示

        // save/restore undoes this translation before the minor line is placed from the view
        // origin.
        canvas.save();
        // 绘制区域 padding
        canvas.translate(primeDrawLeft, primeDrawTop); // 绘制位置偏移
        // The layout width equals the measured width, so a line capped at maxTextWidth is laid out
        // in that narrower box.
        textHelper.createLayout(markLabel.primeHtmlText, primePaint, primeDrawWidth).draw(canvas);
        canvas.restore();

        // 下标绘制
        int minorDrawTop = primeDrawTop + primeTextHeight + lineSpacing;
        // In the example above, the minor line then starts at 30 + 20 + 4 = 54.
        int minorDrawWidth = DrawTextHelper.measureTextWidth(markLabel.minorHtmlText, minorPaint, maxTextWidth);
        int minorDrawLeft = (viewWidth - minorDrawWidth) / 2;

        canvas.save();
        canvas.translate(minorDrawLeft, minorDrawTop);
        textHelper.createLayout(markLabel.minorHtmlText, minorPaint, minorDrawWidth).draw(canvas);
        canvas.restore();
    }

    // 仅绘制 primeHtmlText
    private void drawPrimeText(Canvas canvas, MarkLabel markLabel, int viewWidth, int viewHeight) {
        drawCenteredText(canvas, markLabel.primeHtmlText, primePaint, primeTextHeight, viewWidth, viewHeight);
    }

    // 仅绘制 minorHtmlText
    private void drawMinorText(Canvas canvas, MarkLabel markLabel, int viewWidth, int viewHeight) {
        drawCenteredText(canvas, markLabel.minorHtmlText, minorPaint, minorTextHeight, viewWidth, viewHeight);
    }

    // 单一文字绘制，根据文字高度居中显示
    private void drawCenteredText(Canvas canvas, CharSequence text, TextPaint textPaint, int textHeight, int viewWidth, int viewHeight) {
        // 绘制区域 layout
        int drawTop = (viewHeight - textHeight) / 2;
        int maxTextWidth = viewWidth - paddingTop * 2;

        // 绘制区域 padding
        int drawWidth = DrawTextHelper.measureTextWidth(text, textPaint, maxTextWidth);
        int drawLeft = (viewWidth - drawWidth) / 2;

        // This translation is not undone here; MarkLabelView's per-label save/restore resets it.
        canvas.translate(drawLeft, drawTop);
        textHelper.createLayout(text, textPaint, drawWidth).draw(canvas);
    }

}
