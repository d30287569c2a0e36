/*
 * Draws a ring of totalSegments equal wedges, starting at 12 o'clock and going clockwise, with the
 * first progress wedges in selectColor and the rest in normalColor. Wedges are cut back at the rim
 * by gapWidth and meet at an inner point on each wedge's bisector, which leaves gaps between them.
 * Each change of progress restarts a 500 ms highlight that covers the last filled wedge with
 * highlightPaint, holds it at full alpha for 120 ms and then fades it out.
 */
package com.tencent.firevideo.modules.bottompage.track.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.firevideo.common.utils.helper.DensityUtils;

/**
 * 饼状进度条
 */
public class PieView extends View {

    /**
     * Its color is reset for each wedge in onDraw.
     */
    private Paint arcPaint;
    private int normalColor = Color.parseColor("#26ff534a");
    private int selectColor = Color.parseColor("#99ff534a");
    private RectF arcBounds = new RectF();
    private Path arcPath;
    private int totalSegments; // 总数
    /**
     * Starting at -1 means nothing is drawn until setProgress runs, and a first setProgress(0)
     * still counts as a change.
     */
    private int progress = -1; // 进度
    private Paint highlightPaint;
    private ValueAnimator highlightAnimator;
    /**
     * 1.6 dp in pixels: the width trimmed from each wedge at the rim.
     */
    private float gapWidth;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gapWidth = DensityUtils.dipToPx(getContext(), 1.6f);
        arcPath = new Path();
        initPaints();
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setAntiAlias(true);
    }

    // 设置当前进度-0开始
    public void setProgress(int progress) {
        // An unchanged value returns early, so repeated calls do not restart the highlight.
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        startHighlightAnim();
    }

    // 高亮动画
    private void startHighlightAnim() {
        // Restores full alpha before each run, because the previous run may have faded it to 0.
        highlightPaint.setAlpha(255);
        if (highlightAnimator == null) {
            // The animated value equals elapsed milliseconds: alpha stays 255 until 120, then
            // falls linearly. For example, 310 gives 190 / 380 * 255 = 127, and 500 gives 0.
            highlightAnimator = ValueAnimator.ofInt(0, 500);
            highlightAnimator.setDuration(500);
            highlightAnimator.setInterpolator(new LinearInterpolator());
            highlightAnimator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                if (value >= 120) {
                    highlightPaint.setAlpha((int) ((500 - value) / 380f * 255));
                    invalidate();
                }
            });
            highlightAnimator.start();
            invalidate();
        } else {
            // Rewinds an existing run instead of creating a new animator.
            highlightAnimator.cancel();
            highlightAnimator.start();
        }
    }

    // 设置总共计数
    public void setTotalProgress(int total) {
        // Does not redraw; PickButton calls setProgress right after, and the highlight animation
        // invalidates the view.
        this.totalSegments = total;
    }

    // 设置背景色
    public void setNormalColor(@ColorInt int color) {
        this.normalColor = color;
        invalidate();
    }

    // 设置选中色
    public void setSelectColor(@ColorInt int color) {
        this.selectColor = color;
        invalidate();
    }

    // 内部高亮色
    public void setHighLightAnimColor(@ColorInt int color) {
        highlightPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn for a negative progress, a progress above the total, or zero segments.
        if (progress < 0 || totalSegments < progress || totalSegments <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The radius is half the shorter side.
        float radius = (getHeight() > getWidth() ? getWidth() : getHeight()) / 2f;

        arcBounds.set(0, 0, getWidth(), getHeight());

        float startAngle = 0;
        float sweepAngle = 360;
        // Angle per wedge; 5 segments give 72°.
        float angelStep = sweepAngle / totalSegments;
        float middleRadius = 0f;

        // A single segment is a full circle with no gap and an inner point at the center.
        if (totalSegments == 1) {
            startAngle = 0;
            sweepAngle = 360;
        } else {
            // Angle at the rim that trims gapWidth / 2 from each side. With a 4 px gap and a 40 px
            // radius, asin(0.05) ≈ 2.87°, so a 72° step sweeps about 66.3°, and middleRadius is 2
            // / cos(36°) ≈ 2.47 px.
            float halfOutAngel = (float) (Math.asin((gapWidth / 2) / radius) * 180 / Math.PI);
            startAngle = halfOutAngel;
            sweepAngle = angelStep - 2 * halfOutAngel;
            float halfAngel = angelStep / 2;
            middleRadius = (float) ((gapWidth / 2) / Math.cos(halfAngel * Math.PI / 180));
        }

        for (int i = 0; i < totalSegments; i++) {
            if (i < progress) {
                arcPaint.setColor(selectColor);
            } else {
                arcPaint.setColor(normalColor);
            }

            // 从12点方向（-90度）开始绘制
            float currentStartAngle = -90 + startAngle + i * angelStep;
            // Bisector angle of wedge i, where its inner point sits at middleRadius.
            float rollAngel = angelStep / 2 + -90 + i * angelStep;

            arcPath.reset();
            // The outline runs from the inner point to the rim, along the arc, and back to the
            // inner point, filled with arcPaint.
            arcPath.moveTo((float) (centerX + middleRadius * Math.cos(rollAngel * Math.PI / 180)), (float) (centerY + middleRadius * Math.sin(rollAngel * Math.PI / 180)));
            arcPath.lineTo((float) (centerX + radius * Math.cos(currentStartAngle * Math.PI / 180)), (float) (centerY + radius * Math.sin(currentStartAngle * Math.PI / 180)));

            arcPath.addArc(arcBounds, currentStartAngle, sweepAngle);

            arcPath.lineTo((float) (centerX + middleRadius * Math.cos(rollAngel * Math.PI / 180)), (float) (centerY + middleRadius * Math.sin(rollAngel * Math.PI / 180)));
            canvas.drawPath(arcPath, arcPaint);
            // Only the last filled wedge is highlighted, and only while the animator has started;
            // the animator exists here because any progress of 0 or more was set through
            // startHighlightAnim.
            if (i == progress - 1 && highlightAnimator.isStarted()) {
                canvas.drawPath(arcPath, highlightPaint);
            }
        }

    }
}
