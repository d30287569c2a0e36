/*
 * Page indicator that draws count dots in a centred row. A filled dot slides between neighbouring
 * dots by selectedOffset times the dot step. setScrollPosition feeds the position, and a tap is
 * mapped from the last touch x to the nearest dot index for the click listener. Nothing is drawn
 * for fewer than two dots.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

public class IndicatorView extends View {

    private static final int DOT_RADIUS = DensityUtils.dipToPx(FireApplication.getInstance(), 4);
    private static final int DOT_GAP = DensityUtils.dipToPx(FireApplication.getInstance(), 8);
    /**
     * Centre-to-centre distance between dots: one diameter plus the gap. Like the radius and gap,
     * it is computed once from the application's display density.
     */
    private static final int DOT_STEP = DOT_RADIUS * 2 + DOT_GAP;

    private OnItemClickedListener itemClickListener;

    private Paint inactivePaint;
    private Paint activePaint;
    private int count = 0;
    private int selectedIndex = 0;
    private float selectedOffset = 0;
    /**
     * Holds the x of the most recent touch event; performClick reads it to find the tapped dot.
     */
    private float touchX;

    public IndicatorView(Context context) {
        super(context);
        initPaints();
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        initPaints();
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(getResources().getColor(R.color.e2));
        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setColor(getResources().getColor(R.color.e1));
    }

    public void setScrollPosition(int selected, float offset) {
        if (selectedIndex != selected || selectedOffset != offset) {
            // While count is 1 or less the update is ignored, so the old selection stays until
            // there are at least two dots.
            if (count > 1) {
                selectedIndex = selected;
                selectedOffset = offset;
                invalidate();
            }
        }
    }

    public void setIndicatorCount(int count) {
        if (this.count != count) {
            this.count = count;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.touchX = event.getX();
        // The base class detects the click and calls performClick, by which time touchX holds the
        // release position.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (itemClickListener != null && count > 0) {
            // Example: radius 4, gap 8, so step 16. With 5 dots, requiredWidth is 64, and with
            // width 200 the first dot centre is at 68 + 4 = 72. A touch at 100 gives 28 / 16 =
            // 1.75, which rounds to dot 2.
            int requiredWidth = DOT_STEP * (count - 1);
            float originX = (getMeasuredWidth() - requiredWidth) / 2.0f + DOT_RADIUS;
            // Touches more than half a step beyond the first or last dot centre fire no item
            // click.
            if (touchX < originX - DOT_STEP / 2.0f || touchX > originX + requiredWidth + DOT_STEP / 2.0f) {
                return super.performClick();
            }
            // The distance is clamped to the row's extent before rounding, so the index always
            // lies between 0 and count - 1.
            int item = Math.round(Math.min(requiredWidth, Math.max(0, touchX - originX)) / (float) DOT_STEP);
            itemClickListener.onItemClicked(item);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 1) {
            return;
        }
        canvas.save();
        int requiredWidth = DOT_STEP * (count - 1);
        // This origin is the left edge of the first dot, with no radius added, because each circle
        // is drawn DOT_RADIUS into its translated slot.
        float originX = (getMeasuredWidth() - requiredWidth) / 2.0f;
        canvas.translate(originX, getPaddingTop());
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(DOT_RADIUS, DOT_RADIUS, DOT_RADIUS, inactivePaint);
            if (selectedIndex == i) {
                float activeOffset = selectedOffset;
                // The first dot cannot slide left and the last cannot slide right, so end offsets
                // are clamped toward the inside.
                if (selectedIndex == 0) {
                    activeOffset = Math.max(0, selectedOffset);
                } else if (selectedIndex == count - 1) {
                    activeOffset = Math.min(0, selectedOffset);
                }
                // An offset of 0.5 draws the active dot half a step toward the next slot; at 0 it
                // covers the inactive dot just drawn.
                canvas.drawCircle(DOT_RADIUS + activeOffset * DOT_STEP, DOT_RADIUS, DOT_RADIUS, activePaint);
            }
            canvas.translate(DOT_STEP, 0);
        }
        canvas.restore();
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickedListener {
        void onItemClicked(int index);
    }
}
