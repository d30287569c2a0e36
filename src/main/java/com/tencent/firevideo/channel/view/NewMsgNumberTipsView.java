/*
 * Draws a count badge: a rounded rectangle in the background color with the number centered in it.
 * setNumber chooses the text and badge width, showing "99+" at a wider width above 99. It hides
 * the view for zero or less and redraws it otherwise. Colors and text size come from styled
 * attributes, with defaults. The view always measures at the wide width and badge height, and the
 * badge is drawn from the left edge at the current badge width.
 */
package com.tencent.firevideo.channel.view;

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
import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.ViewUtils;

public class NewMsgNumberTipsView extends View {

    private static final int wideWidth = ViewUtils.getDimension(R.dimen.dl);
    private static final int normalWidth = ViewUtils.getDimension(R.dimen.d3);
    private static final int badgeHeight = ViewUtils.getDimension(R.dimen.d3);
    private static final int defaultTextSize = ViewUtils.getDimension(R.dimen.cg);
    private static final int defaultBgColor = ColorUtils.getColor(R.color.n);
    private static final int defaultTextColor = ColorUtils.getColor(R.color.fg);
    private TextPaint textPaint;
    private Paint bgPaint;
    /**
     * Starts at "0", which makes initPaints hide the view until setNumber receives a positive
     * number.
     */
    private String text = "0";
    private RectF bgRect;
    private int bgColor;
    private int textColor;
    private int textSize;
    private int badgeWidth;

    public NewMsgNumberTipsView(Context context) {
        this(context, null);
    }

    public NewMsgNumberTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMsgNumberTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index 0, 1 and 2 for background color, text color and text size,
        // each falling back to a default; the array must be recycled afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.NewMsgNumberTipsView, defStyleAttr, 0);
        bgColor = typedArray.getColor(0, defaultBgColor);
        textColor = typedArray.getColor(1, defaultTextColor);
        textSize = typedArray.getDimensionPixelSize(2, defaultTextSize);
        typedArray.recycle();
        initPaints();
        badgeWidth = normalWidth;
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        bgRect = new RectF();

        applyTextStyle();

        // text is still "0" here, so a new view always starts INVISIBLE.
        int number = Integer.parseInt(text);
        if (number <= 0) {
            setVisibility(View.INVISIBLE);
        }
    }

    private void applyTextStyle() {
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.DEFAULT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bgPaint.setColor(bgColor);
        bgRect.left = 0;
        bgRect.top = 0;
        bgRect.bottom = getHeight();
        bgRect.right = badgeWidth;
        // A radius of half the height rounds the ends fully; normal width and height are both d3,
        // so a one- or two-digit badge is a circle.
        canvas.drawRoundRect(bgRect, getHeight() / 2, getHeight() / 2, bgPaint);

        applyTextStyle();
        float textWidth = textPaint.measureText(text);
        // Horizontal centering is within badgeWidth, not the wider measured width.
        int left = (int) ((badgeWidth - textWidth) / 2f);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The glyph box is centered vertically, e.g. height 20, top −15 and bottom 5 give 10 + 10
        // − 5 = 15. getHeight() / 2 is integer division.
        float baseLineY = getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom;
        canvas.drawText(text, left, baseLineY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both parent specs are ignored, so the view's bounds never change with the number.
        super.onMeasure(MeasureSpec.makeMeasureSpec(wideWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(badgeHeight, MeasureSpec.EXACTLY));
    }

    public void setMsgBgColor(int color) {
        // A color set while the view is hidden is dropped, not kept for later.
        if (getVisibility() == View.VISIBLE) {
            bgColor = color;
            postInvalidate();
        }
    }

    /**
     * For example, 150 gives "99+" at the wide width, 5 gives "5" at the normal width, and 0 sets
     * "0" and hides the view.
     */
    public void setNumber(int number) {
        if (number > 99) {
            text = "99+";
            badgeWidth = wideWidth;

        } else {
            text = String.valueOf(number);
            badgeWidth = normalWidth;
        }
        if (number <= 0) {
            if (getVisibility() != View.INVISIBLE) {
                setVisibility(View.INVISIBLE);
            }
        } else {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            // Only a shown badge is redrawn; a hidden one keeps its old drawing until it becomes
            // visible.
            postInvalidate();
        }
    }
}
