/*
 * Draws a fixed-size badge: a rounded rectangle in one color whose corner radii are half its width
 * and height, so a square view becomes a circle, with a smaller circle of a second color centered
 * on top.
 */
package com.tencent.firevideo.modules.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;

public class UserEntryRedDotView extends View {

    /**
     * These values are resolved once, when the class is loaded, and shared by every instance.
     */
    private static final int redColor = ColorUtils2.getColor(R.color.n);
    private static final int dotColor = ColorUtils2.getColor(R.color.e);
    private static final int sizePx = AppUiUtils.getDimenPixelSize(R.dimen.cc);
    private static final int dotDiameterPx = AppUiUtils.getDimenPixelSize(R.dimen.c7);

    private Paint paint;
    private RectF rect;

    public UserEntryRedDotView(Context context) {
        this(context, null);
    }

    public UserEntryRedDotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserEntryRedDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw red rect background.
        paint.setColor(redColor);
        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();
        // Radii equal to half of each side turn the rectangle into an ellipse that touches all
        // four edges.
        canvas.drawRoundRect(rect, getWidth() / 2, getHeight() / 2, paint);

        // draw dot circle.
        paint.setColor(dotColor);
        // Integer division truncates, e.g. a width of 21 puts the center at 10.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, dotDiameterPx / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always requests sizePx by sizePx, so layout_width and
        // layout_height have no effect on measuring.
        super.onMeasure(MeasureSpec.makeMeasureSpec(sizePx, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(sizePx, MeasureSpec.EXACTLY));
    }
}
