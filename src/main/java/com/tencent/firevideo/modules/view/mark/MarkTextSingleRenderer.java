/*
 * Draws one line of a mark label's prime HTML text, either at a corner (positions 0 to 3) or along
 * a bottom bar (position 7). A grey bottom bar and a rounded colour box behind the text are
 * optional. draw refreshes the insets from the label, measures the text within the width left
 * after the left and right insets, and sets or clears the text shadow. A position helper then
 * translates the canvas and builds textLayout. The colour box and the text are drawn afterwards at
 * that translated origin. textWidth, textLayout and edgeInsets carry state between these steps and
 * are overwritten on each draw.
 */
package com.tencent.firevideo.modules.view.mark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.EdgeInsets;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;
import com.tencent.qqlive.utils.AppUtils;

/**
 * 渲染text以及其背景bar
 */

public class MarkTextSingleRenderer {

    /**
     * The shadow blur is marginSmall but never more than 25 px.
     */
    private static final int maxShadowRadius = Math.min(MarkDimens.marginSmall, 25);

    private static final int shadowOffset = AppUtils.dip2px(2);

    private static final int bgPadding = MarkDimens.paddingLarge;
    private static final int bgPaddingVertical = MarkDimens.paddingTiny;
    private static final int paddingStart = MarkDimens.paddingNormal;

    private final DrawTextHelper textBuilder;
    private final TextPaint paint;
    private final TextPaint thirdPaint;
    private final int iconSize;
    private final int shadowColor;
    /**
     * When false, position 3 gets no bar and gets a text shadow instead (see applyShadow).
     */
    private final boolean drawBackgroundFirst;
    private Layout textLayout;
    private final int textHeight;
    private final int thirdTextHeight;
    private int textWidth;

    private GradientDrawable background;
    private MarkLabelTextStyle textStyle;

    private EdgeInsets edgeInsets;
    /**
     * Extra offset of the text from the insets, leaving room for the colour box. It is nonzero
     * only when the label has edgeInsets and a bgColor.
     */
    private int bgHorizontalInset;
    private int bgVerticalInset;

    public MarkTextSingleRenderer(boolean full, boolean drawBackgroundFirst, MarkLabelTextStyle style) {
        textBuilder = new DrawTextHelper(full);
        paint = new TextPaint();
        // Default style: white text at textSizeSmall, replaced by a non-null style passed in.
        textStyle = new MarkLabelTextStyle(null, MarkDimens.textSizeSmall, Color.WHITE, shadowOffset);
        setTextStyle(style);
        paint.setColor(textStyle.getTextColor());
        paint.setAntiAlias(true);
        paint.setTextSize(textStyle.getTextSize());
        paint.setTypeface(textStyle.getTypeface());
        textHeight = DrawTextHelper.getTextHeight(paint);

        thirdPaint = new TextPaint();
        thirdPaint.setColor(MiscUtils.getColorSafe(R.color.fg));
        thirdPaint.setAntiAlias(true);
        // thirdPaint is used only by drawCenter for position 7.
        thirdPaint.setTextSize(full ? MarkDimens.textSizeLarge : MarkDimens.textSizeSmall);
        thirdTextHeight = DrawTextHelper.getTextHeight(thirdPaint);
        // Used as the height of the bottom bar in drawBackgroundBar.
        iconSize = full ? MarkDimens.imageTextGap : MarkDimens.rightPadding;
        this.drawBackgroundFirst = drawBackgroundFirst;
        shadowColor = MiscUtils.getResources().getColor(R.color.b4);
        edgeInsets = new EdgeInsets(paddingStart, bgPadding + paddingStart, paddingStart, bgPadding + paddingStart);
    }

    private void setTextStyle(MarkLabelTextStyle ts) {
        if (ts == null) {
            return;
        }
        textStyle = ts;
    }

    private void updateEdgeInsets(MarkLabel markLabel) {
        // Without edgeInsets, the default insets and no bg insets are used.
        if (markLabel.edgeInsets == null) {
            bgHorizontalInset = 0;
            bgVerticalInset = 0;
            edgeInsets = new EdgeInsets(paddingStart, bgPadding + paddingStart, paddingStart, bgPadding + paddingStart);
            return;
        }
        // Only a label with a colour box shifts its text inward to fit the box's padding.
        if (!TextUtils.isEmpty(markLabel.bgColor)) {
            bgHorizontalInset = bgPadding;
            bgVerticalInset = bgPaddingVertical;
        } else {
            bgHorizontalInset = 0;
            bgVerticalInset = 0;
        }
        // The shared edgeInsets object is updated in place, now in pixels; any side holding -1000
        // falls back to paddingStart.
        edgeInsets.left = MarkLabelUtils.toPixels(markLabel.edgeInsets.left, paddingStart);
        edgeInsets.right = MarkLabelUtils.toPixels(markLabel.edgeInsets.right, paddingStart);
        edgeInsets.top = MarkLabelUtils.toPixels(markLabel.edgeInsets.top, paddingStart);
        edgeInsets.bottom = MarkLabelUtils.toPixels(markLabel.edgeInsets.bottom, paddingStart);
    }

    /**
     * 在任何情况下，只支持单一的一段文字
     *
     * @param canvas    画布
     * @param markLabel 单行文本的内容
     * @param viewWidth 上下文的最大宽度
     */
    public void draw(Canvas canvas, MarkLabel markLabel, int viewWidth, int viewHeight) throws Exception {
        // Empty text returns before anything is drawn or translated.
        if (TextUtils.isEmpty(markLabel.primeHtmlText)) {
            return;
        }

        updateEdgeInsets(markLabel);

        // For example, a 720 px view with insets of 16 on the left and the right leaves 688 px.
        // The measured text width is capped there and kept in textWidth for the helpers.
        int effectiveWidth = (int) (viewWidth - edgeInsets.right - edgeInsets.left);
        final int maxTextWidth = DrawTextHelper.measureTextWidth(markLabel.primeHtmlText,
                paint, effectiveWidth);

        textWidth = maxTextWidth;
        applyShadow(markLabel.position);

        switch (markLabel.position) {
            case 0:
                drawLeft(canvas, markLabel, effectiveWidth);
                break;

            case 1:
                drawRight(canvas, markLabel, effectiveWidth, effectiveWidth);
                break;

            case 2:
                drawAbove(canvas, markLabel, effectiveWidth, viewHeight, effectiveWidth);
                break;

            case 3:
                drawBelow(canvas, markLabel, effectiveWidth, viewHeight, effectiveWidth);
                break;
            case 7:
                drawCenter(canvas, markLabel, effectiveWidth, viewHeight);
                break;

            default:
                throw new Exception("Un-support, style = TextSingle, position = " + markLabel);
        }

        // Drawn after the helper's translation and before the text, so the box is positioned
        // relative to the text's top-left and sits under it.
        drawBackground(canvas, effectiveWidth, markLabel);

        if (textLayout != null) {
            textLayout.draw(canvas);
        }
    }

    /**
     * Position 0: top-left, offset by the insets plus the colour box's inset.
     */
    private void drawLeft(Canvas canvas, MarkLabel markLabel, int maxTextWidth) {
        canvas.translate(edgeInsets.left + bgHorizontalInset, edgeInsets.top + bgVerticalInset);
        textLayout = textBuilder.createLayout(markLabel.primeHtmlText, paint, maxTextWidth);
    }

    private void drawRight(Canvas canvas, MarkLabel markLabel, int effectiveWidth, int maxTextWidth) {
        // Right-aligns the text. In a 720 view with insets of 16, a 100 px text and no box inset,
        // x = 688 - 100 + 16 = 604, so the text ends at 704, which is 16 from the right.
        canvas.translate(effectiveWidth - textWidth - bgHorizontalInset + edgeInsets.left, edgeInsets.top + bgVerticalInset);
        textLayout = textBuilder.createLayout(markLabel.primeHtmlText, paint, textWidth);
    }

    private void drawAbove(Canvas canvas, MarkLabel markLabel, int effectiveWidth, int viewHeight,
                           int maxTextWidth) {
        // Position 2: the bar is always drawn, in untranslated view coordinates, before the text
        // is moved to the bottom-left.
        drawBackgroundBar(canvas, effectiveWidth, viewHeight);
        canvas.translate(edgeInsets.left + bgHorizontalInset,
                viewHeight - textHeight - textBuilder.getVerticalPadding() - edgeInsets.bottom - bgVerticalInset);
        textLayout = textBuilder.createLayout(markLabel.primeHtmlText, paint, maxTextWidth);
    }

    private void drawBelow(Canvas canvas, MarkLabel markLabel, int effectiveWidth, int viewHeight,
                           int maxTextWidth) {
        // Position 3 is bottom-right; the bar appears only when drawBackgroundFirst is set.
        if (drawBackgroundFirst) {
            drawBackgroundBar(canvas, effectiveWidth, viewHeight);
        }
        canvas.translate(effectiveWidth - textWidth + edgeInsets.left - bgHorizontalInset,
                viewHeight - textHeight - textBuilder.getVerticalPadding() - edgeInsets.bottom - bgVerticalInset);
        textLayout = textBuilder.createLayout(markLabel.primeHtmlText, paint, textWidth);
    }

    /**
     * Position 7 ignores the edge insets. The text starts textSizeSmall from the left, uses
     * thirdPaint, and sits one vertical padding above the bottom inside the bar.
     */
    private void drawCenter(Canvas canvas, MarkLabel markLabel, int effectiveWidth, int viewHeight) {
        drawBackgroundBar(canvas, effectiveWidth, viewHeight);
        canvas.translate(MarkDimens.textSizeSmall,
                viewHeight - thirdTextHeight - textBuilder.getVerticalPadding());
        textLayout = textBuilder.createLayout(markLabel.primeHtmlText,
                thirdPaint, effectiveWidth - MarkDimens.textSizeSmall);
    }

    private void applyShadow(int position) {
        // The shadow is set on the shared paint, so every other case has to clear it; otherwise a
        // shadow from an earlier draw would stay on the paint.
        if (position == 3 && !drawBackgroundFirst) {
            paint.setShadowLayer(maxShadowRadius, 0, MarkDimens.paddingMini, shadowColor);
        } else {
            paint.setShadowLayer(0, 0, 0, 0);
        }
    }

    private void drawBackgroundBar(Canvas canvas, int effectiveWidth, int viewHeight) {
        Drawable bgDrawable = textBuilder.getBackgroundDrawable();
        // The bar is iconSize high and rests on the view bottom, running from x 0 to
        // effectiveWidth.
        bgDrawable.setBounds(0, viewHeight - iconSize, effectiveWidth, viewHeight);
        bgDrawable.draw(canvas);
    }

    private void drawBackground(Canvas canvas, int viewWidth, MarkLabel markLabel) {
        if (TextUtils.isEmpty(markLabel.bgColor)) {
            return;
        }
        // The drawable is built once with the style's corner radius. Its color is taken from
        // each label's bgColor.
        if (background == null) {
            background = new GradientDrawable();
            background.setCornerRadius(textStyle.getCornerRadius());
        }
        background.setColor(ColorUtils2.parseColor(markLabel.bgColor));
        // Bounds are relative to the text origin. With textWidth 100, bgPadding 12 and an
        // available width of 688, the right edge is min(112, 688) = 112, and the left edge extends
        // bgPadding plus paddingMini to the left of the text.
        background.setBounds(
                -bgPadding - MarkDimens.paddingMini,
                -bgPaddingVertical,
                Math.min(textWidth + bgPadding, viewWidth),
                textHeight + bgPaddingVertical + MarkDimens.paddingMini
        );
        background.draw(canvas);
    }
}
