/*
 * Draws a rounded progress bar with a speech-bubble label reading "current/total" above it. The
 * bubble's arrow points at the current progress position. setProgress builds the label, clamps the
 * progress, sizes the bubble and its gradient, then calls updateProgressShader to turn the
 * progress into an x position, progressX. The layout listener runs that same step again whenever
 * the width changes. draw paints the bar first and then the bubble. Both are skipped until
 * setProgress has produced a non-empty label. All sizes are dp values converted to pixels once, in
 * initViews.
 */
package com.tencent.firevideo.modules.topic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 视频解锁进度条的专用view
 */

public class VideoUnlockProgressView extends View {
    /**
     * All geometry below is in pixels, converted in initViews. The bubble spans y from 0 to
     * popHeight, and its arrow hangs arrowSize further down. The bar starts at barTop, which
     * leaves a small gap under the arrow.
     */
    private float popHeight;
    private float popMarginRight = 0;//气泡右间距，气泡的最右边留白一段距离
    private String popText = "";
    private Paint popPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint shadowPaint;
    private Path popPath = new Path();
    private float cornerRadius;
    private Paint borderPaint;

    private int viewWidth;//view的真实宽度
    /**
     * This equals viewWidth * currentProgress / totalProgress in integer arithmetic, or 0 when
     * total is 0.
     */
    private long progressX;//根据当前的进度计算出来的 指示器在view中的位置
    private long currentProgress;
    private long totalProgress;
    private float popWidth;//气泡的宽度，这个宽度是跟进度信息的长度有关的
    private RectF popRect = new RectF();
    private RectF barRect = new RectF();
    private RectF progressRect = new RectF();

    /**
     * textY is the text baseline inside the bubble.
     */
    private int textY;
    private int textX;//text相对于气泡的x坐标
    private int textPadding;//text对于气泡右边界的padding,主要用于计算气泡的宽度

    private int barTop;
    private int barHeight;
    private int barStart;

    private String logTag = "xyz_VideoUnlockProgressView";
    private int arrowSize;

    public VideoUnlockProgressView(Context context) {
        super(context);
        initViews();
    }

    public VideoUnlockProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoUnlockProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Each dimension is rounded by dpToPx. For example, at density 2.75, 3dp becomes 8px and 4dp
     * becomes 11px.
     */
    private void initViews() {
        cornerRadius = dpToPx(getContext(), 3);
        popHeight = dpToPx(getContext(), 16);
        arrowSize = dpToPx(getContext(), 4);
        textX = dpToPx(getContext(), 4);
        textPadding = dpToPx(getContext(), 4);
        textY = dpToPx(getContext(), 12);
        barHeight = dpToPx(getContext(), 12);
        barTop = dpToPx(getContext(), 23);
        barStart = dpToPx(getContext(), 2);

        progressPaint = new Paint();
        progressPaint.setColor(getResources().getColor(R.color.n));
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.argb(51, 0, 0, 0));
        borderPaint = new Paint();
        borderPaint.setColor(Color.argb(76, 255, 255, 255));
        borderPaint.setStrokeWidth(dpToPx(getContext(), 1));
        borderPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setTextSize(dpToPx(getContext(), 12));
        textPaint.setColor(Color.WHITE);

        popPaint = new Paint();
        popPaint.setStrokeWidth(1f);
        popPaint.setAntiAlias(true);
        // Before the first layout viewWidth is 0, so progressX is 0. This listener recomputes
        // progressX and the bar gradient once the real width is known, and again after every
        // resize.
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            viewWidth = getWidth();
            updateProgressShader();
        });
    }

    private void updateProgressShader() {
        // The multiplication happens in long before the division. For example, a width of 600 with
        // 3 of 10 gives 1800 / 10 = 180.
        progressX = totalProgress != 0 ? (viewWidth * currentProgress / totalProgress) : 0;
        // The gradient runs only from barStart to progressX, so the whole colour range fits inside
        // the filled part of the bar.
        LinearGradient progressGradient = new LinearGradient(barStart, 0, progressX, 0,
                getResources().getColor(R.color.ey),
                getResources().getColor(R.color.ex),
                Shader.TileMode.CLAMP);
        progressPaint.setShader(progressGradient);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.save();
        // This filter turns on anti-aliasing and bitmap filtering for every paint used in this
        // draw. save and restore keep the filter from leaking to later drawing on the canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));//平滑线条
        drawBar(canvas);
        drawPop(canvas);
        canvas.restore();
    }

    /**
     * Picks one of five arrow placements from progressX, checked in order, so an earlier case
     * wins. The bubble is a rounded rectangle at the origin, with a triangle added to its path.
     * The whole shape is then translated horizontally so that the arrow lands on the progress
     * position.
     */
    private void drawPop(Canvas canvas) {
        if (TextUtils.isEmpty(popText)) {
            LogUtils.logWarn(logTag, "drawPop param error: mPopText isEmpty");
            return;
        }
        // If the bubble cannot fit between the left edge and the right margin, the margin is reset
        // to 0. The reset is stored in the field, so later draws also use 0.
        if (viewWidth - popMarginRight - popWidth < 0) {
            LogUtils.logWarn(logTag, "drawPop param error: mPopMarginRight = " + popMarginRight);
            popMarginRight = 0;
        }

        popRect.left = 0;
        popRect.top = 0;
        popRect.right = popWidth;
        popRect.bottom = popHeight;
        popPath.reset();
        popPath.addRoundRect(popRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Progress lies within arrowSize + cornerRadius of the left edge, for example under 19px
        // with the sizes above. Centring the arrow there would cut into the rounded corner, so the
        // arrow sticks out of the bubble's left side instead, and the bubble is not moved.
        if (progressX < arrowSize + cornerRadius) {
            //气泡的小箭头紧贴着气泡的左下角，加在气泡path的左边
            popPath.lineTo(0, popHeight - arrowSize);//arrowPoint1
            popPath.lineTo(arrowSize, popHeight);//arrowPoint2
            popPath.lineTo(0, popHeight + arrowSize);//arrowPoint3
            popPath.lineTo(0, popHeight - arrowSize);
            canvas.drawPath(popPath, popPaint);
            canvas.drawText(popText, textX, textY, textPaint);
            return;
        }
        // The bubble stays at x = 0. The triangle's base runs from progressX - arrowSize to
        // progressX + arrowSize, and its tip sits exactly at progressX.
        if (progressX <= popWidth / 2) {
            //小箭头在气泡下边靠左，对准进度的位置
            float temp = progressX - arrowSize;
            popPath.lineTo(temp, popHeight);//arrowPoint1
            popPath.lineTo(temp + arrowSize * 2, popHeight);//arrowPoint2
            popPath.lineTo(temp + arrowSize, popHeight + arrowSize);//arrowPoint3
            popPath.lineTo(temp, popHeight);//arrowPoint1

            canvas.drawPath(popPath, popPaint);
            canvas.drawText(popText, textX, textY, textPaint);
            return;
        }
        // There is room for the bubble to be centred on the progress. For example, with a width of
        // 600, a margin of 0, popWidth 80 and progressX 180, the shift is min(520, 140) = 140. The
        // bubble then spans 140 to 220, with its tip at 180.
        if (progressX > popWidth / 2 && (viewWidth - progressX - popMarginRight > popWidth / 2)) {
            //气泡的小箭头居中的，加在气泡path的下边
            popPath.lineTo(popWidth / 2 - arrowSize, popHeight);
            popPath.lineTo(popWidth / 2 + arrowSize, popHeight);
            popPath.lineTo(popWidth / 2, popHeight + arrowSize);
            popPath.lineTo(popWidth / 2 - arrowSize, popHeight);
            canvas.save();
            canvas.translate(Math.min((viewWidth - popMarginRight - popWidth), (progressX - popWidth / 2)), 0);
            canvas.drawPath(popPath, popPaint);
            canvas.drawText(popText, textX, textY, textPaint);
            canvas.restore();
            return;
        }
        // Progress is within half a bubble of the right limit, so the bubble is pinned against the
        // right margin and the arrow slides right within it. The offset is capped so that the
        // arrow stops short of the rounded corner.
        if ((viewWidth - popMarginRight - progressX > 0) && (viewWidth - popMarginRight - progressX <= popWidth / 2)) {
            //小箭头在气泡下边靠右，对准进度的位置
            float marginLeft = Math.min(viewWidth - popMarginRight - popWidth, viewWidth - popWidth);
            // Worked example with a width of 600, a margin of 0, popWidth 80, a corner of 8 and an
            // arrow of 11. marginLeft is 520. At progressX 580, temp = min(40 - 8 - 11, 580 - 520
            // - 40) = min(21, 20) = 20, so the tip lands at 520 + 40 + 20 = 580.
            float temp = Math.min(popWidth / 2 - cornerRadius - arrowSize, progressX - marginLeft - popWidth / 2);
            popPath.lineTo(popWidth / 2 - arrowSize + temp, popHeight);//arrowPoint1
            popPath.lineTo(popWidth / 2 + arrowSize + temp, popHeight);//arrowPoint2
            popPath.lineTo(popWidth / 2 + temp, popHeight + arrowSize);//arrowPoint3
            popPath.lineTo(popWidth / 2 - arrowSize + temp, popHeight);//arrowPoint1

            canvas.save();
            canvas.translate(marginLeft, 0);
            canvas.drawPath(popPath, popPaint);
            canvas.drawText(popText, textX, textY, textPaint);
            canvas.restore();
            return;
        }
        // Progress is at or beyond the right limit. The arrow sticks out of the bubble's right
        // side, and the bubble is pinned against the right margin.
        if (viewWidth - popMarginRight - progressX <= 0) {
            //气泡的小箭头紧贴着气泡的右下角，加在气泡path的右边
            popPath.lineTo(popWidth, popHeight - arrowSize);//arrowPoint1
            popPath.lineTo(popWidth, popHeight + arrowSize);//arrowPoint2
            popPath.lineTo(popWidth - arrowSize, popHeight);//arrowPoint3
            popPath.lineTo(popWidth, popHeight - arrowSize);
            canvas.save();
            canvas.translate(Math.min(viewWidth - popMarginRight - popWidth, viewWidth - popWidth), 0);
            canvas.drawPath(popPath, popPaint);
            canvas.drawText(popText, textX, textY, textPaint);
            canvas.restore();
        }
    }


    /**
     * Draws the track across the full width: a translucent dark fill first, then a translucent
     * white 1dp stroke over it. The filled part is inset by barStart on the left, right, top and
     * bottom.
     */
    private void drawBar(Canvas canvas) {
        if (TextUtils.isEmpty(popText)) {
            LogUtils.logWarn(logTag, "drawBar mPopText is empty");
            return;
        }
        barRect.left = 0;
        barRect.top = barTop;
        barRect.right = viewWidth;
        barRect.bottom = barTop + barHeight;
        canvas.drawRoundRect(barRect, dpToPx(getContext(), 7), dpToPx(getContext(), 7), shadowPaint);
        canvas.drawRoundRect(barRect, dpToPx(getContext(), 7), dpToPx(getContext(), 7), borderPaint);

        // When progressX is below barStart the fill would have a negative width, so only the empty
        // track is drawn.
        if (progressX < barStart) {
            return;
        }
        //进度条在背景条内向内缩进 barStart
        progressRect.left = barStart;
        progressRect.top = barTop + barStart;
        // The right edge is clamped so that a full bar keeps the same inset on the right as on the
        // left.
        progressRect.right = Math.min(progressX, viewWidth - barStart);
        progressRect.bottom = barTop + barHeight - barStart;
        canvas.drawRoundRect(progressRect, dpToPx(getContext(), 4), dpToPx(getContext(), 4), progressPaint);
    }

    /**
     * Negative values are ignored. No redraw is requested, so a new margin takes effect on the
     * next draw.
     */
    public void setPopMarginRight(float popMarginRight) {
        if (popMarginRight >= 0) {
            this.popMarginRight = popMarginRight;
        }
    }

    /**
     * Negative input is logged and dropped, and the earlier state and label are kept. The label
     * shows the raw values while the bar is capped. For example, 12 of 10 shows "12/10" with a
     * full bar.
     */
    public void setProgress(long current, long total) {
        if (current < 0 || total < 0) {
            LogUtils.logWarn(logTag, "setProgress error  current= " + current + " total= " + total);
            return;
        }

        popText = current + "/" + total;
        this.currentProgress = current > total ? total : current;//如果超过100%,也只当作是100%
        // popWidth is the measured label width plus textX padding on the left and textPadding on
        // the right. The bubble gradient is rebuilt here because its end point depends on that
        // width.
        this.totalProgress = total;
        //计算气泡的宽度
        popWidth = textPaint.measureText(popText) + textX + textPadding;
        //计算气泡的背景色
        LinearGradient popGradient = new LinearGradient(0, 0, popWidth, 0,
                getResources().getColor(R.color.w),
                getResources().getColor(R.color.d),
                Shader.TileMode.CLAMP);
        popPaint.setShader(popGradient);

        // progressX is recomputed with the current viewWidth, and invalidate then schedules draw
        // so the new label, bar and arrow appear.
        updateProgressShader();
        invalidate();
    }

    /**
     * Converts dp to pixels by rounding the absolute value half up and then restoring the sign, so
     * rounding is symmetric around zero. For example, at density 2.75, 3dp gives 8.25 + 0.5 =
     * 8.75, which truncates to 8. -3dp gives -8.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        boolean disXIsNegative = dp < 0;
        int temp = (int) (Math.abs(dp) * density + 0.5f);
        return disXIsNegative ? -temp : temp;
    }
}
