/*
 * Draws one ring, sized from the view's width, whose color and stroke width follow the flags set
 * through updateState. initPaint fixes two widths once at construction, 2/3 dp and 5/3 dp
 * converted to whole pixels, along with two colors. updateState copies one color and width pair
 * into the shared Paint and invalidates. onDraw then reads that Paint and the active and showRing
 * flags to decide whether to draw and at what radius.
 */
package com.tencent.firevideo.modules.personal.rcmd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;

public class MultiStrokeWrapperView extends View {

    private int activeStrokeWidth = 0;
    private int inactiveStrokeWidth = 0;
    private int activeColor;
    private int inactiveColor;
    private Paint strokePaint;
    private boolean active;
    private boolean showRing = true;

    public MultiStrokeWrapperView(Context context) {
        this(context, null);
    }

    public MultiStrokeWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    private void initPaint() {
        inactiveStrokeWidth = DensityUtils.dipToPx(getContext(), 2.0f / 3.0f);
        activeStrokeWidth = DensityUtils.dipToPx(getContext(), 5.0f / 3.0f);

        inactiveColor = Color.parseColor("#dedede");
        activeColor = getContext().getResources().getColor(R.color.bd);
        active = true;

        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(inactiveColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(activeStrokeWidth);
    }

    public void updateState(boolean active, boolean show) {
        this.active = active;
        this.showRing = show;
        // active true loads the color parsed from the string and the thin width; false loads the
        // resource color and the thick width, and invalidate makes onDraw pick up the change.
        if (this.active) {
            strokePaint.setColor(inactiveColor);
            strokePaint.setStrokeWidth(inactiveStrokeWidth);
        } else {
            strokePaint.setColor(activeColor);
            strokePaint.setStrokeWidth(activeStrokeWidth);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the width is used for both center coordinates. Example: width 100 px, thick 5 px
        // and thin 2 px give r 50 and innerRadius 45. The active branch then draws at 45 + 2/2 =
        // 46 and the other branch at 45 + 5/2 = 47, because the halves use integer division.
        float r = getWidth() / 2.0f;
        float innerRadius = r - activeStrokeWidth;
        if (strokePaint != null) {
            // When active, the ring is drawn only if showRing is set; when not active it is drawn
            // regardless of showRing.
            if (active) {
                if (showRing)
                    canvas.drawCircle(r, r, innerRadius + inactiveStrokeWidth / 2, strokePaint);
            } else {
                canvas.drawCircle(r, r, innerRadius + activeStrokeWidth / 2, strokePaint);
            }
        }
    }
}
