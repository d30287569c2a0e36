/*
 * A TextView that, on Android 5.1 and lower, shifts its drawn text down by half the extra line
 * spacing when the measured height does not end at the last visible line. onMeasure stores the
 * offset after the normal measure and onDraw applies it, so the shift always reflects the latest
 * measurement.
 */
package com.tencent.firevideo.modules.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView") 
public class TxMultiLineTextView extends TextView {

    private float extraOffset;
    private Rect lineBounds = new Rect();
    /**
     * When false, onMeasure always stores 0 and text is drawn unshifted; a change takes effect at
     * the next measure.
     */
    private boolean needExtraCalculate = true;

    public TxMultiLineTextView(Context context) {
        super(context);
    }

    public TxMultiLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TxMultiLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedExtraCalculate(boolean needExtraCalculate) {
        this.needExtraCalculate = needExtraCalculate;
    }

    @Override 
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (extraOffset == 0) {
            super.onDraw(canvas);
            return;
        }

        canvas.save();
        // 向下偏移一半的行间距
        canvas.translate(0, extraOffset / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        extraOffset = needExtraCalculate ? computeOffset() : 0;
    }

    private float computeLastLineOffset() {
        Layout layout = getLayout();
        // 最后一行的index
        int lastLineIndex = Math.min(getMaxLines(), getLineCount()) - 1;
        // 最后一行的bottom
        int lastLineBottom = 0;
        if (lastLineIndex >= 0) {
            // getLineBounds returns the line's baseline; adding the font descent gives its bottom.
            // For baseline 40, descent 8 and bottom padding 4, a measured height of 52 yields 0,
            // while any other height yields the extra spacing, so 6 becomes a 3-pixel shift.
            lastLineBottom = getLineBounds(lastLineIndex, lineBounds) + layout.getPaint().getFontMetricsInt().descent;
        }
        // 测量高度与最后一行底部不一致时，返回行间距
        if (getMeasuredHeight() != lastLineBottom + 
                getPaddingBottom()) {
            return getLineSpacingExtra();
        }
        return 0;
    }

    /**
     * Android 5.1 及以下需要额外计算行间距偏移。
     */
    private float computeOffset() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return computeLastLineOffset();
        }
        return 0;
    }
}
