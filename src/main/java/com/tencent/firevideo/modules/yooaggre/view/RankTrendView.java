/*
 * Draws a rank-change marker centred in the view: an up triangle plus the value for state 1, a
 * down triangle plus the value for state -1, and only a short horizontal bar for state 0. update
 * stores value and state and schedules a redraw. draw measures the text, places the content and
 * fills one shared Path, reset each frame and built by buildArrowPath for the arrows. Vertical
 * positions come from the measured height, so they only centre after layout.
 */
package com.tencent.firevideo.modules.yooaggre.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 排行榜趋势视图
 */
public class RankTrendView extends View {

    /**
     * Read at class load from the application instance, so the application must exist before this
     * class is first used.
     */
    private static final int DEFAULT_GAP = DensityUtils.dipToPx(FireApplication.getInstance(), 4);
    private static final int DEFAULT_ARROW_WIDTH = DensityUtils.dipToPx(FireApplication.getInstance(), 4);
    private Paint textPaint;
    private Paint fillPaint;
    private Path path;
    private Rect textBounds = new Rect();
    private int gap = DEFAULT_GAP;
    private int arrowWidth = DEFAULT_ARROW_WIDTH;
    private int value;
    private int state;
    private int barHalfHeight = DensityUtils.dipToPx(getContext(), 2);

    public RankTrendView(Context context) {
        this(context, null);
    }

    public RankTrendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.h));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dipToPx(getContext(), 10));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        path = new Path();
    }

    public void update(int value, int state) {
        this.value = value;
        this.state = state;
        fillPaint.setColor(state != 0 ? getResources().getColor(R.color.e) : getResources().getColor(R.color.j));
        postInvalidate();
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(DensityUtils.dipToPx(getContext(), size));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        canvas.save();
        path.reset();

        String text = String.valueOf(value);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int textWidth = textBounds.width();

        int contentWidth = arrowWidth + gap + textWidth;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Shift binds looser than plus and minus, so this is (width - contentWidth + arrowWidth) /
        // 2, the arrow's centre x. With width 100, arrowWidth 12, gap 12 and textWidth 20, the
        // content spans 28 to 72 and startX is 34.
        int startX = width - contentWidth + arrowWidth >> 1;

        switch (state) {
            case -1:
                fillPaint.setColor(getResources().getColor(R.color.f));
                buildArrowPath(startX, false);
                canvas.drawPath(path, fillPaint);
                // Text starts half an arrow plus the gap past the arrow centre: 34 + 6 + 12 = 52
                // in the example above.
                drawValueText(canvas, startX + (arrowWidth >> 1) + gap);
                break;
            case 0:
                // (width - arrowWidth) / 2 centres the bar horizontally; it is barHalfHeight
                // pixels thick around height / 2, and no text is drawn in this state.
                int barLeftX = width - arrowWidth >> 1;
                path.addRect(barLeftX, (height - barHalfHeight) >> 1, barLeftX + arrowWidth, (height + barHalfHeight) >> 1, Path.Direction.CCW);
                fillPaint.setColor(getResources().getColor(R.color.j));
                canvas.drawPath(path, fillPaint);
                break;
            case 1:
                fillPaint.setColor(getResources().getColor(R.color.e));
                buildArrowPath(startX, true);
                canvas.drawPath(path, fillPaint);
                drawValueText(canvas, startX + (arrowWidth >> 1) + gap);
                break;
            default:
                return;
        }

        canvas.restore();
    }

    /**
     * 构造箭头
     */
    private void buildArrowPath(int arrowX, boolean up) {
        int height = getMeasuredHeight();
        // Height of an equilateral triangle of side arrowWidth, truncated: side 12 gives sqrt(144
        // - 36) ≈ 10.39, so 10.
        int arrowHeight = (int) Math.sqrt(Math.pow(arrowWidth, 2) - Math.pow(arrowWidth / 2, 2));
        // Parses as (height ∓ arrowHeight) / 2: with height 40 and arrowHeight 10, an up arrow has
        // its apex at y 15 and its base at y 25, and a down arrow the reverse.
        int startY = height - (up ? arrowHeight : -arrowHeight) >> 1;
        path.moveTo(arrowX, startY);
        path.lineTo(arrowX + (arrowWidth >> 1), startY + (up ? arrowHeight : -arrowHeight));
        path.lineTo(arrowX - (arrowWidth >> 1), startY + (up ? arrowHeight : -arrowHeight));
        path.lineTo(arrowX, startY);
        path.close();
    }

    /**
     * 绘制值文本
     */
    private void drawValueText(Canvas canvas, int startX) {
        canvas.save();
        canvas.translate(startX, 0);
        int height = getMeasuredHeight();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Top is negative, so this puts the middle of the font's top-to-bottom box at height / 2.
        int baseline = (int) (height - metrics.top - metrics.bottom) >> 1;
        canvas.drawText(String.valueOf(value), 0, baseline, textPaint);
        canvas.restore();
    }
}
