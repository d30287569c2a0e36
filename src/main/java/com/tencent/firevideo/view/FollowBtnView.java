/*
 * Draws a rounded-rectangle button with one line of centered text, painted entirely in onDraw
 * without child views. The constructor prepares the paints, then lets XML attributes override the
 * field defaults. onLayout keeps the drawing rectangle equal to the view's size. Setters change
 * the stored text, color, size, radius or background fill and schedule a redraw. onDraw reapplies
 * text size and color to the paint on every frame, so the fields, not the paint, decide what is
 * drawn.
 */
package com.tencent.firevideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.res.Styleable;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

public class FollowBtnView extends View {

    /**
     * Resolved once when the class loads and shared by every instance as the starting text.
     */
    private static final String defaultText = StringUtils.getString(R.string.ea);

    /**
     * Fill for the rounded background; it carries either a solid color or a gradient shader, set
     * by the two setBackgroundResource overloads.
     */
    private Paint bgPaint;
    private Paint textPaint;

    /**
     * Sized only in onLayout when the layout changes; until then it stays empty and the background
     * covers nothing.
     */
    private RectF bounds;

    private int radius = ViewUtils.getDimensionPx(R.dimen.cq);

    private String text = defaultText;
    private int textColor = StringUtils2.getColor(R.color.m);
    private int textSize = ViewUtils.getDimensionPx(R.dimen.cq);

    public FollowBtnView(Context context) {
        this(context, null);
    }

    public FollowBtnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Paints must exist before readAttributes, because it writes the XML color and size into
        // textPaint.
        initPaints();
        readAttributes(attrs, defStyleAttr);
        bounds = new RectF();
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Without XML attributes the field initializers stay in effect.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleable.FollowBtnView, defStyleAttr, 0);
        // Styleable indexes: 1 is text color, 0 corner radius and 2 text size. Each falls back to
        // the same resource its field initializer uses.
        textColor = typedArray.getColor(1, StringUtils2.getColor(R.color.m));
        radius = typedArray.getDimensionPixelSize(0, ViewUtils.getDimensionPx(R.dimen.cq));
        textSize = typedArray.getDimensionPixelSize(2, ViewUtils.getDimensionPx(R.dimen.cq));
        typedArray.recycle();

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        setRadius(Math.round(radius));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBounds();
        }
    }

    private void updateBounds() {
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        ViewUtils.setupPaint(textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(bounds, radius, radius, bgPaint);

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The baseline is placed so the font's top-to-bottom box is centered vertically. Example:
        // height 60, top -40 and bottom 10 give 30 + 25 - 10 = 45, so the text spans 5 to 55. Half
        // the height uses integer division.
        float y = (getHeight() / 2) + ((fontMetrics.bottom - fontMetrics.top) / 2) - fontMetrics.bottom;
        canvas.drawText(text, bounds.centerX(), y, textPaint);
    }

    @Override
    @SuppressLint("ResourceType")
    public void setBackgroundResource(@DrawableRes int bgResourceId) {
        // The id is read as a color resource rather than a drawable, and any gradient is cleared
        // so the solid color shows.
        bgPaint.setColor(getResources().getColor(bgResourceId));
        bgPaint.setShader(null);
        postInvalidate();
    }

    @SuppressLint("ResourceType")
    public void setBackgroundResource(SparseIntArray colorIds) {
        // The gradient runs from half the height in from the left edge at the bottom to half the
        // height in from the right edge at the top. It blends between the colors at keys 0 and 1
        // of colorIds, and CLAMP holds the end colors beyond those points. The points come from
        // the current size, so they are fixed at call time.
        LinearGradient shader = new LinearGradient(
                getHeight() / 2, getHeight(), getWidth() - (getHeight() / 2), 0,
                getResources().getColor(colorIds.get(0)), getResources().getColor(colorIds.get(1)),
                Shader.TileMode.CLAMP);

        // While a shader is attached it supplies the fill's colors; the paint color's alpha still
        // applies.
        bgPaint.setColor(getResources().getColor(R.color.ed));
        bgPaint.setShader(shader);
        postInvalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        postInvalidate();
    }

    public void setText(String str) {
        text = str;
        postInvalidate();
    }

    public void setText(int resId) {
        text = StringUtils.getString(resId);
        postInvalidate();
    }

    public void setTextColor(@ColorRes int color) {
        textColor = getContext().getResources().getColor(color);
        postInvalidate();
    }

    public void setIntTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    /**
     * Takes a dimension resource id and resolves it to pixels; setIntTextSize instead passes a raw
     * number through ViewUtils.toPx.
     */
    public void setTextSize(int textSize) {
        this.textSize = ViewUtils.getDimensionPx(textSize);
        postInvalidate();
    }

    public void setIntTextSize(int textSize) {
        this.textSize = ViewUtils.toPx((float) textSize);
        postInvalidate();
    }

    public void setTextBold(boolean textBold) {
        textPaint.setFakeBoldText(textBold);
        postInvalidate();
    }
}
