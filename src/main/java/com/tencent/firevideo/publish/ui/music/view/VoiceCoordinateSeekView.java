/*
 * Lets the user split volume between the video's own sound and the music. A seek bar sits on a
 * drawn tapered bar whose left end grows with the video share and whose right end grows with the
 * music share. Progress p becomes video share (100−p)/100 and music share p/100. Each change is
 * reported to OnProportionListener and resizes the two end caps. setProportion moves the seek bar
 * from code, and getMusicVoiceProportion returns the last music share the seek bar listener saw.
 */
package com.tencent.firevideo.publish.ui.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ViewUtils;

public class VoiceCoordinateSeekView extends RelativeLayout {

    private final int fillColor = R.color.fm;

    private RectF leftArcRect;
    private RectF rightArcRect;

    private Path barPath;
    private Paint fillPaint;
    private AppCompatSeekBar seekBar;
    private int minRadius;
    private int maxRadius;

    private int rightWidth;
    private int leftWidth;
    private int totalWidth;

    private final int maxProgress = 100;
    private final int minProgress = 1;

    private float leftProportion;
    private float rightProportion;

    private int edgePadding;

    private OnProportionListener listener;

    public interface OnProportionListener {
        void onProportionChanged(float videoProportion, float musicProportion);
    }

    public void setOnVoiceCoordinateListener(OnProportionListener listener) {
        this.listener = listener;
    }

    public VoiceCoordinateSeekView(Context context) {
        this(context, null);
    }

    public VoiceCoordinateSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2 this gives minRadius 4, maxRadius 12 and totalWidth 16, and each side gets
        // 8 px before any proportion arrives.
        totalWidth = (minRadius = ViewUtils.dipToPx(getContext(), 2)) + (maxRadius = ViewUtils.dipToPx(getContext(), 6));
        leftWidth = rightWidth = (minRadius + maxRadius) / 2;
        // Replaced in initView by the seek bar's larger side padding.
        edgePadding = ViewUtils.dipToPx(getContext(), 7);
        initView();
    }

    /**
     * 初始化视图界面
     */
    private void initView() {
        // A ViewGroup skips onDraw by default; clearing the flag lets the tapered bar be drawn
        // under the seek bar.
        setWillNotDraw(false);
        leftArcRect = new RectF(0, 0, 0, 0);
        rightArcRect = new RectF(0, 0, 0, 0);
        barPath = new Path();
        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(fillColor));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // Inflated without a parent so it can be added below with its own layout params.
        seekBar = (AppCompatSeekBar) inflate(getContext(), R.layout.ji, null);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if ((maxProgress / 2  - 1) < progress && progress < (maxProgress  / 2  + 1) && progress != (maxProgress  / 2 ) && fromUser) {
                    VoiceCoordinateSeekView.this.seekBar.setProgress(maxProgress/2);
                    progress = maxProgress/2;
                }

                // Example: progress 30 gives video share 0.7 and music share 0.3, which the
                // listener receives in that order.
                leftProportion = (maxProgress - progress) * 1.0f / maxProgress;
                rightProportion = progress * 1.0f / maxProgress;
                if (listener != null) {
                    listener.onProportionChanged(leftProportion, rightProportion);
                }
                updateWidths(leftProportion, rightProportion);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(seekBar, params);
        // The drawing is inset by this padding so it starts and ends where the seek bar's padding
        // does.
        edgePadding = Math.max(seekBar.getPaddingLeft(), seekBar.getPaddingRight());
        setGravity(RelativeLayout.CENTER_VERTICAL);
        // Equal weights give both ends half of totalWidth until a progress change or setProportion
        // arrives.
        updateWidths(1, 1);
    }

    /**
     * 更新绘制的两个半圆的宽度
     * @param leftProportion  左边比例
     * @param rightProportion 右边比例
     */
    private void updateWidths(float leftProportion, float rightProportion) {
        // Splits totalWidth by the weights: 16 px at 0.7 and 0.3 gives left 11 (11.2 truncated)
        // and right 4 (4.8 truncated).
        leftWidth = (int) (totalWidth * leftProportion / (leftProportion + rightProportion));
        rightWidth = (int) (totalWidth * rightProportion / (leftProportion + rightProportion));
        invalidate();
    }

    /**
     * 使用比例进行更新两个圆的宽度
     * @param videoProportion 视频的语音比例
     * @param musicProportion 音乐的语音比例
     */
    public void setProportion(float videoProportion, float musicProportion) {
        // A music share of 0.25 gives progress 25.
        if (Float.compare(videoProportion+musicProportion, 1.0F) == 0) {
            // SeekBar runs the change listener when the value actually changes, which also stores
            // the shares and notifies OnProportionListener.
            seekBar.setProgress((int) (maxProgress * musicProportion));
            updateWidths(videoProportion, musicProportion);
        }
    }

    public float getMusicVoiceProportion() {
        // Written only in onProgressChanged, so it is 0 until the seek bar first reports a change.
        return rightProportion;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saving and restoring keeps the translations below away from the seek bar child, which
        // the ViewGroup draws after onDraw.
        canvas.save();
        //半径
        int leftRadius = Math.max(minRadius, leftWidth) / 2;
        int rightRadius = Math.max(minRadius, rightWidth) / 2;
        int minBarHeight = Math.max(leftRadius, rightRadius);

        Log.i("VoiceCoordinateSeekView", "left = " + leftRadius + ", right = " + rightRadius);

        //左半圆
        int width = getMeasuredWidth();
        int barWidth = width - edgePadding * 2;

        // Moves the origin to the left padding edge at mid-height, then right by the left radius
        // to the left cap's centre.
        canvas.translate(edgePadding, getMeasuredHeight() / 2);

        canvas.translate(leftRadius, 0);
        leftArcRect.set(-leftRadius, -leftRadius, leftRadius, leftRadius);
        // Sweeps 180° from the bottom (90°) through the left side, drawing the left half-circle.
        canvas.drawArc(leftArcRect, 90, 180, false, fillPaint);

        canvas.translate(0, -leftRadius);

        barPath.reset();
        // From the top of the left cap the path runs to the top of the right cap, down its
        // diameter, back to the bottom of the left cap and up, forming a trapezoid that joins the
        // caps.
        barPath.lineTo(barWidth - leftRadius - rightRadius, -rightRadius + leftRadius);
        barPath.rLineTo(0, rightRadius * 2);
        barPath.rLineTo(-barWidth + leftRadius + rightRadius, leftRadius - rightRadius);
        barPath.rLineTo(0, -leftRadius * 2);
        canvas.drawPath(barPath, fillPaint);

        // Moves to the right cap's centre, barWidth minus rightRadius from the padding edge, so
        // cap, body and cap together span exactly barWidth.
        canvas.translate(barWidth - leftRadius - rightRadius, leftRadius);

        //右半圆
        rightArcRect.set(-rightRadius, -rightRadius, rightRadius, rightRadius);
        // Starts at the top (−90°) and sweeps through the right side, drawing the right
        // half-circle.
        canvas.drawArc(rightArcRect, -90, 180, false, fillPaint);
        canvas.restore();
    }
}
