/*
 * Draws a dark rounded bubble with a small arrow on its right side at mid-height, used as the
 * share pop's text background. Sizes are fixed dip values converted to pixels when the drawable is
 * built, and one anti-aliased paint fills the shape and casts a soft shadow whose radius equals
 * the padding.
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
 * 右边三角对话气泡的背景
 */

public class RightArrowBubbleDrawable extends Drawable {
    private Path mArrowPath = new Path();
    private Paint mPaint = new Paint();

    private final float cornerRadius =
            DensityUtils.dipToPx(FireApplication.getInstance(), 3);
    /**
     * rightInset is the strip kept free on the right for the arrow, and here arrowHeight is the
     * arrow's vertical span.
     */
    private final float rightInset =
            DensityUtils.dipToPx(FireApplication.getInstance(), 4);
    private final float arrowHeight =
            DensityUtils.dipToPx(FireApplication.getInstance(), 6);
    private final float arrowOffset =
            DensityUtils.dipToPx(FireApplication.getInstance(), 2);
    /**
     * Padding insets the bubble on every side and is also the shadow blur radius in initPaint.
     */
    private final int padding = DensityUtils.dipToPx(FireApplication.getInstance(),
            4);
    /**
     * 绘制圆角矩形气泡和右侧的三角
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();

        // With a density of 1 and a 100 x 40 canvas the rect is (4, 4, 92, 36).
        RectF bubbleRectF =
                new RectF(padding, padding,
                        canvas.getWidth() - rightInset - padding,
                        canvas.getHeight() - padding);
        float x = canvas.getWidth() / 2f;
        float y = canvas.getHeight() / 2f;
        mArrowPath.reset();
        mArrowPath.addRoundRect(bubbleRectF, cornerRadius, cornerRadius, Path.Direction.CW);
        // The arrow base lies on the bubble's right edge at W - 8 dp, centred on half the height
        // with a 6 dp span, and the tip is at W - 6 dp; in the example the points are (92, 17),
        // (94, 20) and (92, 23).
        mArrowPath.lineTo(x * 2 - rightInset - padding, y - arrowHeight / 2);
        mArrowPath.lineTo(x * 2 - arrowOffset - padding, y);
        mArrowPath.lineTo(x * 2 - rightInset - padding, y + arrowHeight / 2);
        mArrowPath.close();

        canvas.drawPath(mArrowPath, mPaint);

        canvas.restore();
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

    /**
     * Field initialisers run before this body, so padding is already set when initPaint uses it
     * for the shadow.
     */
    public RightArrowBubbleDrawable() {
        initPaint();
    }

    private void initPaint() {
        mArrowPath = new Path();
        mPaint = new Paint();
        mPaint.setColor(Color.rgb(51, 51, 51));
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);
        mPaint.setShadowLayer(padding, 0, 0, Color.argb(76, 51, 51, 51));
    }
}
