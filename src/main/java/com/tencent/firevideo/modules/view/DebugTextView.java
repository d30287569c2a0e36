/*
 * Debug text row that draws a thin translucent divider along its bottom edge after the text, inset
 * on both sides by the tools' horizontal padding.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.modules.view.tools.ToolsDimens;

/**
 * 调试工具项
 */
public class DebugTextView extends AppCompatTextView {
    private static final int dividerColor = ColorUtils2.parseColor("#14000000");
    private static final int dividerPadding = ToolsDimens.HORIZONTAL_PADDING;

    private Paint dividerPaint;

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

    /**
     * The paint is built once per instance in the constructors, not on every draw.
     */
    private void initPaint() {
        Paint paint = new Paint();
        paint.setColor(dividerColor);
        paint.setStrokeWidth(1);
        dividerPaint = paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // y = height - 1 keeps the 1px line on the last row of pixels inside the view; e.g. width
        // 300 and padding 16 run it from x 16 to 283.
        canvas.drawLine(dividerPadding, getHeight() - 1,
                getWidth() - 1 - dividerPadding, getHeight() - 1,
                dividerPaint);
    }
}
