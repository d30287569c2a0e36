/*
 * Draws a full-width bottom bar for labels at position 4. The bar holds up to three HTML texts: a
 * bold prime line and a gray third line stacked at the left, and a white minor text at the right.
 * Three static paints and their line heights are set up once when the class loads and are shared
 * by every instance. draw paints the bar first, then the minor text, whose left edge limits the
 * width left for the prime and third lines, and then those lines over the bar.
 */
package com.tencent.firevideo.modules.view.mark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;

public class MarkTextFullRenderer {

    private static final TextPaint whitePaint = new TextPaint();
    /**
     * Each height comes from DrawTextHelper.getTextHeight for its paint. The same heights set both
     * the bar height and the text placement, so a paint and its height must change together.
     */
    private static final int whiteTextHeight;
    private static final TextPaint boldPaint;
    private static final int boldTextHeight;
    private static final TextPaint grayPaint;
    private static final int grayTextHeight;

    static {
        // White paint at textSizeSmall, used for the minor text and for the bar height when there
        // is no prime or third text.
        whitePaint.setColor(Color.WHITE);
        whitePaint.setAntiAlias(true);
        whitePaint.setTextSize(MarkDimens.textSizeSmall);
        whiteTextHeight = DrawTextHelper.getTextHeight(whitePaint);

        boldPaint = new TextPaint();
        boldPaint.setColor(MiscUtils.getColorSafe(R.color.bj));
        boldPaint.setAntiAlias(true);
        boldPaint.setTextSize(MarkDimens.textSizeMedium);
        boldPaint.setTypeface(Typeface.DEFAULT_BOLD);
        boldTextHeight = DrawTextHelper.getTextHeight(boldPaint);

        grayPaint = new TextPaint();
        grayPaint.setColor(MiscUtils.getColorSafe(R.color.fg));
        grayPaint.setAntiAlias(true);
        grayPaint.setTextSize(MarkDimens.textSizeSmall);
        grayTextHeight = DrawTextHelper.getTextHeight(grayPaint);
    }

    private DrawTextHelper backgroundDrawer;

    public MarkTextFullRenderer(boolean full) {
        backgroundDrawer = new DrawTextHelper(full);
    }


    public void draw(Canvas canvas, MarkLabel markLabel, int viewWidth, int viewHeight) throws Exception {

        // When all three texts are empty, draw returns before the position check, so such a label
        // draws nothing and throws nothing at any position.
        boolean hasPrime = !TextUtils.isEmpty(markLabel.primeHtmlText);
        boolean hasMinor = !TextUtils.isEmpty(markLabel.minorHtmlText);
        boolean hasThird = !TextUtils.isEmpty(markLabel.thirdHtmlText);
        if (!hasPrime && !hasMinor && !hasThird) {
            return;
        }
        if (markLabel.position != 4) {
            throw new Exception("Un-support, style = TextFull, position = " + markLabel.position);
        }
        drawBackground(canvas, viewWidth, viewHeight, hasPrime, hasThird);
        // With no minor text, the left column may span the whole view width.
        int maxTextWidth = viewWidth;
        if (hasMinor) {
            maxTextWidth = drawMinorText(canvas, markLabel, viewWidth, viewHeight);
        }

        // The prime and third lines start at x = textSizeMedium, so that inset is taken off their
        // width. For example, a minor text starting at 560 leaves 560 - textSizeMedium.
        maxTextWidth -= MarkDimens.textSizeMedium;
        drawTexts(canvas, markLabel, viewHeight, hasPrime, hasThird, maxTextWidth);
    }

    private void drawBackground(Canvas canvas, int viewWidth, int viewHeight, boolean hasPrime, boolean hasThird) {
        // Padding for both the top and the bottom of the bar.
        final int verticalPadding = backgroundDrawer.getVerticalPadding() * 2;
        // The bar height is the present lines plus vertical padding above and below. With no
        // prime or third text, one white line is used.
        int backgroundHeight = (hasPrime ? boldTextHeight : 0) + (hasThird ? grayTextHeight : 0) + verticalPadding;
        if (!hasPrime && !hasThird) {
            backgroundHeight = verticalPadding + whiteTextHeight;
        }
        // The drawable comes from DrawTextHelper and its bounds are reset on every draw. The bar's
        // bottom edge is the view's bottom edge.
        Drawable bgDrawable = backgroundDrawer.getBackgroundDrawable();
        bgDrawable.setBounds(0, viewHeight - backgroundHeight, viewWidth, viewHeight);
        bgDrawable.draw(canvas);
    }

    /**
     * Right-aligns the minor text with a paddingNormal margin, its width capped at half the view,
     * and places its top whiteTextHeight plus the vertical padding above the bottom. It returns
     * the text's left x, which caps the left column: a 720 px view with a 100 px text and a margin
     * of 16 gives 604.
     */
    private int drawMinorText(Canvas canvas, MarkLabel markLabel, int viewWidth, int viewHeight) {
        canvas.save();
        final int maxTextWidth = viewWidth / 2;
        final int textWidth = DrawTextHelper.measureTextWidth(markLabel.minorHtmlText, whitePaint, maxTextWidth);
        final int startX = viewWidth - textWidth - MarkDimens.paddingNormal;
        canvas.translate(startX, viewHeight - whiteTextHeight - backgroundDrawer.getVerticalPadding());
        Layout textLayout = backgroundDrawer.createLayout(markLabel.minorHtmlText, whitePaint, textWidth);
        textLayout.draw(canvas);
        canvas.restore();
        return startX;
    }

    private void drawTexts(Canvas canvas, MarkLabel markLabel, int viewHeight,
                           boolean hasPrime, boolean hasThird, int maxTextWidth) {
        // save and restore undo the translations made by the helper that draws the lines.
        canvas.save();
        if (hasPrime) {
            if (hasThird) {
                drawPrimaryAndThird(canvas, markLabel, viewHeight, maxTextWidth);
            } else {
                drawPrimaryOnly(canvas, markLabel, viewHeight, maxTextWidth);
            }
        } else if (hasThird) {
            drawThirdOnly(canvas, markLabel, viewHeight, maxTextWidth);
        }
        canvas.restore();
    }

    private void drawPrimaryAndThird(Canvas canvas, MarkLabel markLabel, int viewHeight, int maxTextWidth) {
        // The top is placed so that both lines together end one vertical padding above the view
        // bottom. The second translate by boldTextHeight then puts the third line directly under
        // the prime line.
        int marginTop = viewHeight - backgroundDrawer.getVerticalPadding() - boldTextHeight - grayTextHeight;
        canvas.translate(MarkDimens.textSizeMedium, marginTop);
        Layout textLayout = backgroundDrawer.createLayout(markLabel.primeHtmlText, boldPaint, maxTextWidth);
        textLayout.draw(canvas);
        canvas.translate(0, boldTextHeight);
        textLayout = backgroundDrawer.createLayout(markLabel.thirdHtmlText, grayPaint, maxTextWidth);
        textLayout.draw(canvas);
    }

    private void drawPrimaryOnly(Canvas canvas, MarkLabel markLabel, int viewHeight, int maxTextWidth) {
        // A single line whose bottom sits one vertical padding above the view bottom, matching the
        // bar height for one line.
        final int marginTop = viewHeight - backgroundDrawer.getVerticalPadding() - boldTextHeight;
        canvas.translate(MarkDimens.textSizeMedium, marginTop);
        Layout textLayout = backgroundDrawer.createLayout(markLabel.primeHtmlText, boldPaint, maxTextWidth);
        textLayout.draw(canvas);
    }

    private void drawThirdOnly(Canvas canvas, MarkLabel markLabel, int viewHeight, int maxTextWidth) {
        final int marginTop = viewHeight - backgroundDrawer.getVerticalPadding() - grayTextHeight;
        canvas.translate(MarkDimens.textSizeMedium, marginTop);
        Layout textLayout = backgroundDrawer.createLayout(markLabel.thirdHtmlText, grayPaint, maxTextWidth);
        textLayout.draw(canvas);
    }
}
