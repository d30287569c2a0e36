/*
 * Draws a follow-style button by hand: a rounded rectangle filled with either a solid color or a
 * two-color diagonal gradient, with one line of text centered on it. Defaults come from resources,
 * then XML attributes override text color, corner radius and text size. The background rectangle
 * and gradient are rebuilt in onLayout only when the bounds change, while the setters only update
 * fields or paints and post an invalidate. onDraw copies text size and color from the fields into
 * the paint on every frame, so the fields, not the paint, hold the current text style.
 */
package com.tencent.firevideo.modules.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;

public class FollowBtnView extends View {
    private String text;
    /**
     * Static, so it is resolved once when the class loads; it stays the label until a setter
     * replaces it.
     */
    private static final String defaultText = StringUtils2.getResString(R.string.dz);
    private Paint bgPaint;
    private LinearGradient gradient;
    /**
     * Color resource ids keyed 0 for the start color and 1 for the end color; null means the
     * background is a solid color.
     */
    private SparseIntArray gradientColors;

    /**
     * Corner radius in pixels, used for both the x and y radius of the rounded rectangle.
     */
    private int radius;
    private RectF rect;

    private Paint textPaint;
    private int textColor;
    private int textSize;

    public FollowBtnView(Context context) {
        this(context, null);
    }

    public FollowBtnView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //默认值
        this.radius = AppUiUtils.getDimenPixelSize(R.dimen.ck);
        this.text = defaultText;

        this.textColor = MiscUtils.getColorSafe(R.color.d);
        this.textSize = AppUiUtils.getDimenPixelSize(R.dimen.ck);

        initPaints();
        // Paints must exist first, because initAttrs writes the attribute values straight into
        // textPaint.
        initAttrs(attrs, defStyleAttr);

        // Starts as an all-zero rectangle and gets its size in onLayout, so no background is
        // visible before the first layout.
        rect = new RectF();
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppStyleables.styleable.FollowBtnView,
                    defStyleAttr, 0);
            // Styleable index 1 is the text color, 0 the corner radius and 2 the text size; each
            // falls back to the same resource the constructor used as its default.
            textColor = typedArray.getColor(1,
                    MiscUtils.getColorSafe(R.color.d));
            radius = typedArray.getDimensionPixelSize(0,
                    AppUiUtils.getDimenPixelSize(R.dimen.ck));
            textSize = typedArray.getDimensionPixelSize(2,
                    AppUiUtils.getDimenPixelSize(R.dimen.ck));
            typedArray.recycle();

            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);

            setRadius(Math.round(radius));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rectangle and gradient both depend on width and height, so they are recomputed only when
        // the layout bounds change.
        if (changed) {
            updateRect();
            updateGradient();
        }
    }

    private void updateRect() {
        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();
    }

    private void initPaints() {
        initBgPaint();
        initTextPaint();
    }

    private void initBgPaint() {
        bgPaint = new Paint();
        resetBgPaint();
    }

    private void resetBgPaint() {
        bgPaint.reset();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    private void initTextPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void updateGradient() {
        // The gradient runs from (width/3, height) to (2*width/3, 0), bottom-left to top-right,
        // and CLAMP fills beyond those points with the end colors; on a 300x90 view it spans x 100
        // to 200. Without gradient colors the paint keeps its solid color.
        if (gradientColors != null) {
            //三等份处理梯度颜色位置, 整体保证梯度中间处在中间,这样开始和结束颜色就各占一半
            gradient = new LinearGradient(getWidth() / 3f, getHeight(), getWidth() * 2f / 3, 0,
                    getResources().getColor(gradientColors.get(0)),
                    getResources().getColor(gradientColors.get(1)),
                    Shader.TileMode.CLAMP);
            bgPaint.setShader(gradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw background
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        //draw text
        textPaint.setTextSize(textSize);
        // Reapplied each frame because the text setters only change the fields.
        textPaint.setColor(textColor);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Places the baseline so the font's top-to-bottom box is centered vertically: half the box
        // height below the center, minus the descent; with height 90, top -28 and bottom 8 this
        // gives 45 + 18 - 8 = 55.
        float drawY = getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, rect.centerX(), drawY, textPaint);
    }

    @Override
    @SuppressLint("ResourceType")
    public void setBackgroundResource(@DrawableRes int resid) {
        // The id is read as a color, not a drawable; clearing the shader and the gradient ids
        // keeps later layouts from putting a gradient back.
        resetBgPaint();
        bgPaint.setColor(getResources().getColor(resid));
        bgPaint.setShader(null);
        gradientColors = null;
        postInvalidate();
    }

    @SuppressLint("ResourceType")
    public void setBackgroundResource(SparseIntArray gradientColors) {
        // Reset drops any earlier solid color or shader; called before the first layout, the
        // gradient is built at zero size and rebuilt once onLayout sees the new bounds.
        resetBgPaint();
        this.gradientColors = gradientColors;
        updateGradient();
        postInvalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        postInvalidate();
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    public void setText(int stringId) {
        this.text = StringUtils2.getResString(stringId);
        postInvalidate();
    }

    /**
     * Takes a color resource id; setIntTextColor takes an already resolved color.
     */
    public void setTextColor(@ColorRes int colorId) {
        this.textColor = getContext().getResources().getColor(colorId);
        postInvalidate();
    }

    public void setIntTextColor(int color) {
        this.textColor = color;
        postInvalidate();
    }

    /**
     * Takes a dimension resource id; setIntTextSize takes a dip value and converts it to pixels.
     */
    public void setTextSize(int sizeId) {
        this.textSize = AppUiUtils.getDimenPixelSize(sizeId);
        postInvalidate();
    }

    public void setIntTextSize(int sizeDip) {
        this.textSize = DensityUtils.dipToPx(getContext(), sizeDip);
        postInvalidate();
    }

    public void setTextBold(boolean bold) {
        textPaint.setFakeBoldText(bold);
        postInvalidate();
    }

    public void setBoldText(int stringId) {
        this.text = StringUtils2.getResString(stringId);
        //加粗显示
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        postInvalidate();
    }

    public void setBoldText(String text) {
        this.text = text;
        //加粗显示
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        postInvalidate();
    }
}
