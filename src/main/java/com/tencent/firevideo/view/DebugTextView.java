/*
 * An AppCompatTextView that draws a one-pixel line in gridColor along its bottom edge, inset by
 * lineInset at each side, in addition to the normal text.
 */
package com.tencent.firevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.view.tools.Dimens;

public class DebugTextView extends AppCompatTextView {

    private static final int gridColor = ColorUtils.parseColor("#14000000");    //浅灰色
    private static final int lineInset = Dimens.SMALL_SPACING;    // 线的inset
    private Paint linePaint;

    public DebugTextView(Context context) {
        super(context);
        initPaint();
    }

    public DebugTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DebugTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        Paint paint = new Paint();
        paint.setColor(gridColor);
        paint.setStrokeWidth(1);

        this.linePaint = paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the line sits over the text; getHeight() - 1 keeps it on the
        // last pixel row inside the view.
        canvas.drawLine(lineInset, getHeight() - 1, getWidth() - lineInset - 1, getHeight() - 1, linePaint);
    }
}
