/*
 * Draws a filled shape: a screen-wide rectangle from a baseline down to the bottom of the view,
 * topped at the left by a hump made of two cubic Bézier segments spanning twice bezierWidth.
 * setVerticalOffset raises the baseline and flattens the hump, and the path is rebuilt on every
 * draw. The view height is fixed in onMeasure.
 */
package com.tencent.firevideo.modules.topic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.CommonUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.qqlive.utils.AppUtils;

/**
 * 贝塞尔曲线
 */

public class HowToBesselView extends View {
    /**
     * The view height is 170dp plus the status bar; onMeasure forces this value.
     */
    private static final int viewHeight = AppUtils.dip2px(170.0f) + AppUiUtils.getStatusBarHeight();
    private static final int screenWidth = AppUtils.getScreenWidth();
    /**
     * The baseline starts 14dp above the bottom of the view, and getInitYCoordinate exposes it to
     * callers.
     */
    private static final float initYCoordinate = viewHeight - AppUtils.dip2px(14.0f); //起点Y坐标
    private static final float bezierWidth = AppUtils.dip2px(48.0f); //贝塞尔宽度
    private static final float bezierHeight = AppUtils.dip2px(26.0f); //贝塞尔高度

    private int verticalOffset = 0; //垂直偏移

    private Paint paint;
    private Path path;

    public HowToBesselView(@NonNull Context context) {
        this(context, null);
    }

    public HowToBesselView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HowToBesselView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG); //抗锯齿
        paint.setColor(CommonUtils.getColor(R.color.j));
        path = new Path();
    }

    /**
     * 随着垂直方向的偏移，贝塞尔高度发生相应改变
     */
    public void setVerticalOffset(int verticalOffset) {
        // invalidate leads to onDraw, which rebuilds the path with the new offset.
        this.verticalOffset = verticalOffset;
        invalidate();
    }

    //构造贝塞尔曲线路径
    private void buildPath() {
        // The hump height falls linearly with the offset. With initYCoordinate 500, bezierHeight
        // 78 and offset 125, it is 78 − 78×250/500 = 39; it reaches 0 at offset 250 and goes
        // negative beyond that, flipping the hump downward.
        float scale = bezierHeight  - bezierHeight * verticalOffset * 2.0f / initYCoordinate;
        // The baseline moves up by the offset.
        float yVariable = initYCoordinate - verticalOffset;
        path.reset();

        //先画一个矩形
        path.addRect(0, yVariable, screenWidth, viewHeight, Path.Direction.CCW);

        //画贝塞尔过程
        path.moveTo(0, yVariable);
        // This segment rises from (0, y) to the peak at (bezierWidth, y − scale). The first
        // control point sits slightly below the baseline, at y + 0.02×scale.
        path.cubicTo(0.52f * bezierWidth, yVariable - (-0.02f) * scale,
                0.47f * bezierWidth, yVariable - 1.0f * scale,
                bezierWidth, initYCoordinate - scale - verticalOffset);
        // This segment mirrors the first about x = bezierWidth and lands on the baseline at
        // 2×bezierWidth.
        path.cubicTo(bezierWidth + (1 - 0.47f) * bezierWidth, yVariable - 1.0f * scale,
                bezierWidth + (1 - 0.52f) * bezierWidth, yVariable - (-0.02f) * scale,
                2 * bezierWidth, yVariable);
        // Returns along the baseline, closing the hump so it fills as one region.
        path.lineTo(0, yVariable);
        path.close();

    }

    /**
     * 贝塞尔起点Y坐标
     */
    public static float getInitYCoordinate(){
        return initYCoordinate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent, while the height is forced to viewHeight.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on each draw because verticalOffset may have changed since the last
        // frame.
        buildPath();
        canvas.drawPath(path, paint);
    }
}
