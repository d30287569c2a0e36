/*
 * Draws a pill-shaped badge showing a count, optionally inside a ring. setNumber picks the text
 * and a base width, adds ringWidth on each side and requests layout. onMeasure forces that width
 * and a fixed height plus the ring. onDraw paints the ring, then the inner pill in bgColor, then
 * the centred text. Colours, text size and ring width come from the view's styled attributes, with
 * defaults for any that are missing.
 */
package com.tencent.firevideo.modules.home.channel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.resource.ResourceStyleable;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.modules.view.fontview.FontAssetCache;

public class NewMsgNumberTipsView extends View {

    private TextPaint textPaint;
    private Paint bgPaint;
    private String text;
    private RectF innerRect;
    private RectF outerRect;
    /**
     * After setNumber this includes the ring on both sides; the constructor's starting value does
     * not.
     */
    private int currentWidth;
    private int bgColor;
    private int textColor;
    private int textSize;
    private int ringWidth;
    private static final int OVERFLOW_WIDTH = AppUiUtils.getDimenPixelSize(R.dimen.d3);
    private static final int NUMBER_WIDTH = AppUiUtils.getDimenPixelSize(R.dimen.ct);
    private static final int VIEW_HEIGHT = AppUiUtils.getDimenPixelSize(R.dimen.ct);
    private static final int DEFAULT_TEXT_SIZE = AppUiUtils.getDimenPixelSize(R.dimen.cc);
    private static final int DEFAULT_BG_COLOR = ColorUtils2.getColor(R.color.e);
    private static final int DEFAULT_TEXT_COLOR = ColorUtils2.getColor(R.color.ez);

    public NewMsgNumberTipsView(Context context) {
        this(context, null);
    }

    public NewMsgNumberTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMsgNumberTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = "0";
        currentWidth = NUMBER_WIDTH;
        // Attribute indexes 0 to 3 give the background colour, text colour, text size and ring
        // width, each with a default when absent.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceStyleable.NewMsgNumberTipsView, defStyleAttr, 0);
        bgColor = a.getColor(0, DEFAULT_BG_COLOR);
        textColor = a.getColor(1, DEFAULT_TEXT_COLOR);
        textSize = a.getDimensionPixelSize(2, DEFAULT_TEXT_SIZE);
        ringWidth = a.getDimensionPixelSize(3, 0);
        a.recycle();

        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        innerRect = new RectF();
        outerRect = new RectF();
        applyTextStyle();
        // text is still "0" here, so every new badge starts INVISIBLE; setNumber does not change
        // visibility.
        int number = Integer.parseInt(text);
        if (number <= 0) {
            setVisibility(INVISIBLE);
        }
    }

    private void applyTextStyle() {
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        Typeface tayTypeface = FontAssetCache.loadTypeface(2);
        textPaint.setTypeface(tayTypeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is a full pill filled with colour n behind the inner pill, so only a band
        // ringWidth wide shows around it.
        if (ringWidth > 0) {
            bgPaint.setColor(ColorUtils2.getColor(R.color.n));
            outerRect.left = 0;
            outerRect.top = 0;
            outerRect.right = currentWidth;
            outerRect.bottom = getHeight();
            canvas.drawRoundRect(outerRect, getHeight() / 2, getHeight() / 2, bgPaint);
        }
        bgPaint.setColor(bgColor);
        innerRect.left = ringWidth;
        innerRect.top = ringWidth;
        innerRect.bottom = getHeight() - ringWidth;
        innerRect.right = currentWidth - ringWidth;
        // Subtracting ringWidth from the radius keeps the inner corners concentric with the outer
        // ones.
        canvas.drawRoundRect(innerRect, getHeight() / 2 - ringWidth, getHeight() / 2 - ringWidth, bgPaint);
        // The text style is re-applied on every draw before the text is measured.
        applyTextStyle();
        float textWidth = textPaint.measureText(text);
        // Example: width 40 and text width 20 give a left offset of 10.
        int dx = (int) ((currentWidth - textWidth) / 2);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Puts the baseline so the font box is centred vertically. Example: height 30, top -20,
        // bottom 5 gives 15 + 12.5 - 5 = 22.5.
        float dy = getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, dx, dy, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width already includes the ring; the measured height adds ringWidth on both sides of the fixed height.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(currentWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(VIEW_HEIGHT + ringWidth + ringWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMsgBgColor(int msgBgColor) {
        // The colour is always stored; the redraw is skipped while the view is not visible.
        bgColor = msgBgColor;
        if (getVisibility() == VISIBLE) {
            postInvalidate();
        }
    }
    public void setNumber(int number) {
        // Example: 150 shows "99+" at the wider overflow width; a negative number such as -3 shows
        // "-3" at the number width.
        if (number > 99) {
            text = "99+";
            currentWidth = OVERFLOW_WIDTH;
        } else {
            text = String.valueOf(number);
            currentWidth = NUMBER_WIDTH;
        }
        // Adds the ring on both sides, matching the ring inset used in onDraw.
        currentWidth = currentWidth + ringWidth + ringWidth;
        requestLayout();
    }
}
