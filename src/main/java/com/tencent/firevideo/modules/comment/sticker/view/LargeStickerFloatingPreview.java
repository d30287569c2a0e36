/*
 * Draws a speech bubble: a rounded rectangle and a downward triangle in one fill colour behind the
 * image, with bottom padding reserving room for the triangle. The triangle is centred horizontally
 * and shifted by the arrow offset the base class reports when it clamps the view inside the
 * screen. That keeps it pointing at the anchor. setup also sets a 4dp gap above the anchor.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 大Sticker会在输入区域上方显示一个气泡，这里负责实现了气泡逻辑和布局
 */
public class LargeStickerFloatingPreview extends FloatingImageView {

    private static final int PADDING = DensityUtils.dipToPx(FireApplication.getInstance(), 6);
    private static final int CORNER_RADIUS = DensityUtils.dipToPx(FireApplication.getInstance(), 4);
    private static final int ARROW_WIDTH = DensityUtils.dipToPx(FireApplication.getInstance(), 10.7f);
    private static final int ARROW_HEIGHT = DensityUtils.dipToPx(FireApplication.getInstance(), 6);

    /**
     * Replaced by a new Path whenever the size or the arrow offset changes.
     */
    private Path arrowPath = new Path();
    private RectF bodyRect = new RectF();
    private Paint fillPaint;

    /**
     * Horizontal shift of the arrow tip from the view's centre, in pixels; negative moves it left.
     */
    private float arrowOffset = 0;

    public LargeStickerFloatingPreview(Context context) {
        super(context);
    }

    public LargeStickerFloatingPreview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeStickerFloatingPreview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setup() {
        // Bottom padding adds the arrow height, so the image is drawn inside the body and not over
        // the arrow.
        setPadding(PADDING, PADDING, PADDING, PADDING + ARROW_HEIGHT);
        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.e0));
        fillPaint.setAntiAlias(true);
        setMarginBottom(DensityUtils.dipToPxRounded(FireApplication.getInstance(), 4));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        buildArrowPath(w, h);
        // The body covers the full width but stops ARROW_HEIGHT above the bottom, leaving that
        // strip to the arrow.
        bodyRect.set(0, 0, getWidth(), h - ARROW_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the arrow and body are filled first, and super.onDraw paints the image on
        // top.
        canvas.drawPath(arrowPath, fillPaint);
        canvas.drawRoundRect(bodyRect, CORNER_RADIUS, CORNER_RADIUS, fillPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void setArrowOffset(float arrowOffset) {
        // The path is rebuilt only when the offset actually changes, using the current width and
        // height.
        if (arrowOffset != this.arrowOffset) {
            this.arrowOffset = arrowOffset;
            buildArrowPath(getWidth(), getHeight());
        }
    }

    private void buildArrowPath(int width, int height) {
        float halfWidth = ARROW_WIDTH / 2.0f;
        float middleX = width / 2.0f;
        int bottom = height;
        int top = bottom - ARROW_HEIGHT;
        arrowPath = new Path();
        // Example: width 200, arrow width 20, offset -30. The top edge runs from x 60 to 80, and
        // the tip is at x 70 on the bottom edge.
        arrowPath.moveTo(middleX + arrowOffset - halfWidth, top);
        arrowPath.lineTo(middleX + arrowOffset + halfWidth, top);
        arrowPath.lineTo(middleX + arrowOffset, bottom);
        arrowPath.close();
    }
}
