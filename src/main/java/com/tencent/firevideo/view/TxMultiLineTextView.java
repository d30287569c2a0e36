/*
 * Shifts the drawn text down by half of the extra line spacing on API 22 and below: the offset is
 * worked out after each measure and applied in onDraw. On later versions the offset is 0 and
 * drawing is unchanged.
 */
package com.tencent.firevideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TxMultiLineTextView extends TextView {

    /**
     * Recomputed in every onMeasure; 0 means the text is drawn without any translation.
     */
    private float lineSpacingOffset;
    private Rect lineBounds = new Rect();

    public TxMultiLineTextView(Context context) {
        super(context);
    }

    public TxMultiLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TxMultiLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lineSpacingOffset == 0) {
            super.onDraw(canvas);
        } else {
            canvas.save();
            // Example: a line spacing extra of 10 gives a 5-pixel downward shift.
            canvas.translate(0, lineSpacingOffset / 2);
            super.onDraw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        lineSpacingOffset = computeSpacingOffset();
    }

    /**
     * getLineBounds returns the baseline of the last visible line, and adding the font descent and
     * bottom padding gives the expected height. If the measured height matches it, no spacing was
     * added below the last line and the offset is 0; otherwise it is the full spacing extra. With
     * no lines the index is -1 and only the padding is counted.
     */
    private float computeLastLineOffset() {
        int lastLineBottom = 0;
        int lastLineIndex = Math.min(getMaxLines(), getLineCount()) - 1;
        if (lastLineIndex >= 0) {
            lastLineBottom += getLineBounds(lastLineIndex, lineBounds);
            lastLineBottom += getLayout().getPaint().getFontMetricsInt().descent;
        }

        int expectedHeight = lastLineBottom + getPaddingBottom();
        int totalHeight = getMeasuredHeight();
        return totalHeight == expectedHeight ? 0 : getLineSpacingExtra();
    }

    /**
     * API 21 and below always use the spacing extra, API 22 checks the last line, and later
     * versions use 0.
     */
    private float computeSpacingOffset() {
        return Build.VERSION.SDK_INT <= 21 ? getLineSpacingExtra()
                : Build.VERSION.SDK_INT <= 22 ? computeLastLineOffset() : 0f;
    }
}
