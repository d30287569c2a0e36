/*
 * Draws a fixed-size badge: a filled rounded shape in one colour with a smaller centred dot in
 * another. Its size ignores layout constraints. Colours and dimensions come from resources read
 * once when the class is initialised and shared by all instances.
 */
package com.tencent.firevideo.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.DensityUtils;

/**
 * 我的界面中的小红点
 */
public class UserEntryRedDotView extends View {
    /**
     * Resolved once at class initialisation, not per view or per context.
     */
    private static final int backgroundColor = ColorUtils.getColor(R.color.g);
    private static final int dotColor = ColorUtils.getColor(R.color.n);
    private static final int size = DensityUtils.getDimenPixelSize(R.dimen.cf);
    private static final int dotDiameter = DensityUtils.getDimenPixelSize(R.dimen.c8);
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

    /**
     * Paint and rect are created once here and reused on every draw, so onDraw allocates nothing.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();
        // Corner radii are half the width and half the height; because onMeasure makes the view
        // square, the background draws as a full circle.
        canvas.drawRoundRect(rect, getWidth() / 2, getHeight() / 2, paint);

        paint.setColor(dotColor);
        // Centre and radius use integer division, so an odd dotDiameter of 9 px gives a radius of
        // 4.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, dotDiameter / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions are forced to size with EXACTLY, whatever the parent asks for, so layout
        // params cannot resize the badge.
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }
}
