/*
 * Draws a dark rounded bubble with a small arrow pointing down from its bottom centre, used as the
 * share pop's text background. Sizes are fixed dip values converted to pixels when the drawable is
 * built, and one anti-aliased paint fills the whole shape and casts a soft shadow around it.
 */
package com.tencent.firevideo.common.base.share.anim;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 底部三角对话气泡背景
 */

public class BottomArrowBubbleDrawable extends Drawable {
    private Path mArrowPath = new Path();
    private Paint mPaint = new Paint();

    /**
     * Each size is converted from dip when the drawable is constructed, using the application
     * instance as the context.
     */
    private final float cornerRadius =
            DensityUtils.dipToPx(FireApplication.getInstance(), 3);
    private final float arrowWidth =
            DensityUtils.dipToPx(FireApplication.getInstance(), 6);
    private final float arrowHeight =
            DensityUtils.dipToPx(FireApplication.getInstance(), 4);
    private final float arrowOffset =
            DensityUtils.dipToPx(FireApplication.getInstance(), 2);
    /**
     * Padding is both the inset of the bubble on every side and the shadow blur radius in
     * initPaint, which leaves room for the shadow inside the canvas.
     */
    private final int padding = DensityUtils.dipToPx(FireApplication.getInstance(),
            4);

    /**
     * Field initialisers have already run here, so padding is set when initPaint uses it as the
     * shadow radius.
     */
    public BottomArrowBubbleDrawable() {
        initPaint();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    private void initPaint() {
        mArrowPath = new Path();
        mPaint = new Paint();
        mPaint.setColor(Color.rgb(51, 51, 51));
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);
        mPaint.setShadowLayer(padding, 0, 0, Color.argb(76, 51, 51, 51));
    }

    /**
     * 绘制圆角矩形气泡和底部的三角
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        // The bottom keeps arrowHeight free for the arrow; with a density of 1 and a 100 x 40
        // canvas the rect is (4, 4, 96, 32).
        RectF bubbleRectF =
                new RectF(padding, padding,
                        canvas.getWidth() - padding,
                        canvas.getHeight() - arrowHeight - padding);
        float x = canvas.getWidth() / 2f;
        float y = canvas.getHeight() / 2f;
        mArrowPath.reset();
        mArrowPath.addRoundRect(bubbleRectF, cornerRadius, cornerRadius, Path.Direction.CW);
        // The arrow base lies on the bubble's bottom edge at H - 8 dp and the tip 2 dp lower,
        // since y * 2 is the canvas height; in the 100 x 40 example the points are (53, 32), (50,
        // 34) and (47, 32).
        mArrowPath.lineTo(x + arrowWidth / 2, y * 2 - arrowHeight - padding);
        mArrowPath.lineTo(x, y * 2 - arrowOffset - padding);
        mArrowPath.lineTo(x - arrowWidth / 2, y * 2 - arrowHeight - padding);
        mArrowPath.close();
        // Bubble and arrow are in one path, so a single fill and shadow cover both.
        canvas.drawPath(mArrowPath, mPaint);

        canvas.restore();
    }
}
