/*
 * Draws a mark label of type 8 or 9 made of an image plus one line of HTML text, with an optional
 * gradient background behind both. draw builds the background from the label's colours, derives
 * the paddings from its edge insets, loads the image and places the text rectangle in layoutLabel.
 * It then offsets the image relative to that rectangle and asks ImageLabelDrawer to draw it. This
 * object is registered as the drawer's DrawCallback, and onRectDrawn relies on labelRect, label
 * and background that draw stores. Those fields are overwritten on every draw.
 */
package com.tencent.firevideo.modules.view.mark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.EdgeInsets;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;
import com.tencent.qqlive.utils.AppUtils;
import com.tencent.qqlive.utils.BaseUtils;

public class MarkLabelDrawer implements ImageLabelDrawer.DrawCallback {

    /**
     * Fallback paddings in pixels (2dp), used for any edge inset side that holds the -1000 unset
     * marker.
     */
    private static final int horizontalPadding = DensityUtils.dipToPx(FireApplication.getInstance(), 2);
    private static final int verticalPadding = DensityUtils.dipToPx(FireApplication.getInstance(), 2);
    /**
     * Used when a label has no edgeInsets. toPixels treats each 2 as a set value, so each side
     * becomes 2dp.
     */
    private static final EdgeInsets defaultEdgeInsets = new EdgeInsets(2, 2, 2, 2);
    private static final int defaultImageTextPadding = AppUtils.dip2px(2);
    /**
     * The background reaches this many pixels beyond the union of the image and text rectangles.
     * It is also the base padding whenever a background exists.
     */
    private static final int rectOutset = verticalPadding;
    private final ImageLabelDrawer imageView;
    private final DrawTextHelper textBuilder;
    protected final TextPaint paint;
    private Layout textLayout;
    private Rect labelRect;
    private GradientDrawable background;
    private MarkLabel label;
    private MarkLabelTextStyle textStyle;
    /**
     * 0 when draw finds no background, rectOutset otherwise. It is added to each side's padding,
     * so the content moves inward by the room the background needs.
     */
    private int basePadding = rectOutset;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    protected float imageTextPadding;
    /**
     * Gap between the top and ascent font metrics. Together with descent (the gap between descent
     * and bottom), it trims the layout height in layoutLabel and shifts the text up in drawText.
     */
    private int ascent;
    private int descent;

    public MarkLabelDrawer(View view, boolean isFull, MarkLabelTextStyle style) {
        textBuilder = new DrawTextHelper(isFull);
        paint = new TextPaint();
        // Default style: white text, the isFull text size and defaultImageTextPadding. A non-null
        // style passed in replaces it.
        textStyle = new MarkLabelTextStyle(null, getTextSize(isFull), Color.WHITE, defaultImageTextPadding);
        setTextStyle(style);
        paint.setColor(textStyle.getTextColor());
        paint.setAntiAlias(true);
        paint.setTextSize(textStyle.getTextSize());
        paint.setTypeface(textStyle.getTypeface());
        // This sets the paint's final text size to getTextSize(isFull), whatever size the style
        // carries. The font metrics below are read at this size.
        paint.setTextSize(getTextSize(isFull));
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        ascent = fontMetrics.ascent - fontMetrics.top;
        descent = fontMetrics.bottom - fontMetrics.descent;
        final int imageHeight = getImageHeight(isFull);
        imageView = new ImageLabelDrawer(view);
        // draw resets the corner size to 0 each time, so this value only holds until the first
        // draw.
        imageView.setCornerSize(imageHeight);
        imageView.setDrawCallback(this);
    }

    protected int getTextSize(boolean isFull) {
        return isFull ? MarkDimens.textSizeTiny : MarkDimens.marginMedium;
    }

    protected int getImageHeight(boolean isFull) {
        return isFull ? MarkDimens.leftPadding : MarkDimens.bottomPadding;
    }

    public void draw(Canvas canvas, MarkLabel label, int viewWidth, int viewHeight) throws Exception {
        background = ColorUtils2.createGradientDrawable(label.bgColor, label.startColor, label.endColor);
        // A null result from createGradientDrawable means no background is drawn and the base
        // padding is 0. This must run before updatePadding, which adds basePadding to every side.
        basePadding = background == null ? 0 : rectOutset;
        updatePadding(label);
        // Stored for onRectDrawn, which returns early while label is still null.
        this.label = label;
        imageView.setCornerSize(0);
        imageView.setExtraPadding(basePadding);
        // The bitmap may be null. layoutLabel and drawLabel then treat the image size as 0 and
        // skip centring. Any label type other than 8 or 9 draws nothing.
        final Bitmap bitmap = imageView.loadBitmap(label.markImageUrl);
        // type 8: icon placed relative to the text vertically, type 9: icon placed beside the text
        if (label.type == 8 || label.type == 9) {
            labelRect = layoutLabel(label, viewWidth, viewHeight, bitmap);
            drawLabel(canvas, label, viewWidth, viewHeight, labelRect, bitmap);
        }
    }

    /**
     * Places the image relative to the text rectangle before drawing it. For type 8 the image
     * moves down by the text height plus the gap. For type 9 it moves right by the text width plus
     * the gap and is centred vertically when it is shorter than the text: with a text rect 30 high
     * and a scaled image 20 high, the y offset is (30-20)/2 = 5.
     */
    private void drawLabel(Canvas canvas, MarkLabel label, int viewWidth, int viewHeight, Rect rect, Bitmap bitmap)
            throws Exception {
        if (label.type == 8) {
            imageView.setOffset(0, rect.height() + imageTextPadding);
            imageView.drawLabel(canvas, label, viewWidth, viewHeight);
        } else if (label.type == 9) {
            int iconOffsetY = 0;
            final int viewHeight1 = rect.height();
            if (bitmap != null) {
                final int bitmapHeight = imageView.scaleDimension(bitmap.getHeight());
                if (bitmapHeight < viewHeight1) {
                    iconOffsetY = (viewHeight1 - bitmapHeight) / 2;
                }
            }
            imageView.setOffset(rect.width() + imageTextPadding, iconOffsetY);
            imageView.drawLabel(canvas, label, viewWidth, viewHeight);
        } else {
            throw new Exception("Un-support, style = " + getClass().getSimpleName()
                    + ", position = " + label.position);
        }
    }

    /**
     * Each side goes through toPixels, where a -1000 value takes the 2dp default, and then gets
     * basePadding added. For example, left = 4 with a background gives dipToPx(4) + rectOutset.
     * imageTextPadding gets no base padding.
     */
    private void updatePadding(MarkLabel label) {
        final EdgeInsets edgeInsets = BaseUtils.nullAs(label.edgeInsets, defaultEdgeInsets);
        paddingLeft = MarkLabelUtils.toPixels(edgeInsets.left, horizontalPadding) + basePadding;
        paddingTop = MarkLabelUtils.toPixels(edgeInsets.top, verticalPadding) + basePadding;
        paddingRight = MarkLabelUtils.toPixels(edgeInsets.right, horizontalPadding) + basePadding;
        paddingBottom = MarkLabelUtils.toPixels(edgeInsets.bottom, verticalPadding) + basePadding;
        imageTextPadding = MarkLabelUtils.toPixels(label.imageTextPadding, verticalPadding);
    }

    private void setTextStyle(MarkLabelTextStyle ts) {
        if (ts == null) {
            return;
        }
        textStyle = ts;
    }

    /**
     * Returns the text rectangle in view coordinates and builds textLayout as a side effect. Empty
     * text clears textLayout and returns an empty rect, so onRectDrawn then frames only the image.
     */
    private Rect layoutLabel(MarkLabel label, final int measureSpecWidth, final int measureSpecHeight, Bitmap bitmap) {
        Rect rect = new Rect();
        if (TextUtils.isEmpty(label.primeHtmlText)) {
            textLayout = null;
            return rect;
        }
        // Text may use at most half the view width; in a 400 px view it wraps or is cut at 200.
        final int maxLabelWidth = measureSpecWidth / 2;
        final int textWidth = DrawTextHelper.measureTextWidth(label.primeHtmlText, paint, maxLabelWidth);
        final int textHeight = DrawTextHelper.getAscentDescentHeight(paint);
        int scaledHeight = 0;
        if (bitmap != null) {
            scaledHeight = imageView.scaleDimension(bitmap.getHeight());
        }
        int viewWidth = 0;
        if (bitmap != null) {
            int ratio = bitmap.getHeight() == 0 ? 0 : scaledHeight / bitmap.getHeight();
            viewWidth = imageView.computeSize(bitmap.getWidth(), ratio);
        }
        // When the scaled image is taller than the text, the text is centred on it. With an image
        // 40 high and text 20 high, labelHeight = 20 + 10 = 30 and textYOffset = 20 - 10 = 10.
        final boolean centerText = bitmap != null && textHeight < scaledHeight;
        int labelHeight = centerText ? scaledHeight / 2 + textHeight / 2 : textHeight;
        int textYOffset = centerText ? scaledHeight / 2 - textHeight / 2 : 0;
        float left = 0;
        float top = 0;
        // From the arithmetic below: 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right.
        // Position 3 does not look at the type, and any other position leaves the text at (0, 0).
        switch (label.position) {
            case 0:
                if (label.type == 8) {
                    left = paddingLeft + imageTextPadding;
                    top = paddingTop + scaledHeight + imageTextPadding;
                } else if (label.type == 9) {
                    left = paddingLeft + viewWidth + imageTextPadding;
                    top = paddingTop + textYOffset;
                }
                break;
            case 1:
                left = measureSpecWidth - paddingRight - textWidth - imageTextPadding;
                if (label.type == 8) {
                    top = paddingTop + scaledHeight + imageTextPadding;
                } else if (label.type == 9) {
                    top = paddingTop + textYOffset;
                }
                break;
            case 2:
                if (label.type == 8) {
                    left = paddingLeft;
                } else if (label.type == 9) {
                    left = paddingLeft + viewWidth + imageTextPadding;
                }
                top = measureSpecHeight - paddingBottom - labelHeight;
                break;
            case 3:
                left = measureSpecWidth - paddingRight - textWidth;
                top = measureSpecHeight - paddingBottom - labelHeight;
                break;
        }
        textLayout = textBuilder.createLayout(label.primeHtmlText, paint, textWidth);
        rect.left = (int) left;
        rect.top = (int) top;
        rect.right = (int) (left + textLayout.getWidth());
        // Subtracting the top-to-ascent and descent-to-bottom gaps makes the rect cover only the
        // ascent-to-descent band, not the layout's full line height.
        rect.bottom = (int) (top + textLayout.getHeight() - descent - ascent);
        return rect;
    }

    @Override
    public void onRectDrawn(Canvas canvas, Rect rect) {
        Rect labelBgRect = new Rect(labelRect);
        if (label == null) {
            return;
        }
        if (rect != null) {
            Rect textRect = labelRect.isEmpty() ? rect : labelRect;
            labelBgRect.left = Math.min(rect.left, textRect.left) - rectOutset;
            labelBgRect.top = Math.min(rect.top, textRect.top) - rectOutset;
            labelBgRect.right = Math.max(rect.right, textRect.right) + rectOutset;
            labelBgRect.bottom = Math.max(rect.bottom, textRect.bottom) + rectOutset;
            drawBackground(canvas, label, labelBgRect);
            drawText(canvas);
        }
    }

    private void drawBackground(Canvas canvas, MarkLabel label, Rect rect) {
        if (background == null || rect == null) {
            return;
        }
        // The corner radius comes from the current text style on every call, so a style passed to
        // the constructor is reflected here.
        background.setCornerRadius(textStyle.getCornerRadius());
        background.setBounds(rect.left, rect.top, rect.right, rect.bottom);
        background.draw(canvas);
    }

    private void drawText(Canvas canvas) {
        canvas.save();
        if (textLayout != null) {
            // Moving up by the top-to-ascent gap lines the glyphs' ascent up with labelRect.top,
            // which layoutLabel placed without that gap. save and restore keep the translation
            // from affecting later drawing.
            canvas.translate(labelRect.left, labelRect.top - ascent);
            textLayout.draw(canvas);
        }
        canvas.restore();
    }
}
