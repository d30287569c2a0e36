/*
 * Shows a fixed-size preview during a seek: an icon above a thin progress bar. The caller picks
 * the starting icon with setSeekType, then calls updateProgress as the seek moves. That resizes
 * the bar's played part and, when asked, swaps the icon by position. The bar is the nested
 * SeekProgressView, which splits its width into a played line and a dimmer remaining line.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;

/**
 * 竖屏视频seek的预览页
 */
public class PlayerVerticalSeekPreviewView extends LinearLayout {

    private ImageView seekIcon;
    private SeekProgressView progressView;

    private int previewWidth;
    private int previewHeight;

    public PlayerVerticalSeekPreviewView(Context context) {
        this(context, null);
    }

    public PlayerVerticalSeekPreviewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflated layout must provide the progress view and the icon under the ids looked up
     * below. The lint suppression covers casting the progress view lookup to the nested type.
     */
    @SuppressLint("WrongViewCast")
    public PlayerVerticalSeekPreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.i2, this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(R.drawable.bj);

        previewWidth = DensityUtils.dipToPx(context, 96);
        previewHeight = DensityUtils.dipToPx(context, 82);
        progressView = findViewById(R.id.a4j);
        seekIcon = findViewById(R.id.a4i);
    }

    /**
     * Both parent specs are replaced, so the preview is always exactly 96 × 82dp, whatever space
     * it is offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only types 1 and 2 change the icon. Any other value leaves the current icon in place.
     */
    @SuppressLint("SwitchIntDef")
    public void setSeekType(int seekType) {
        switch (seekType) {
            case 1:
                seekIcon.setImageResource(R.drawable.kw);
                break;
            case 2:
                seekIcon.setImageResource(R.drawable.ku);
                break;
        }
    }

    /**
     * When updateIcon is set, a time at or below 0 shows one icon and a time up to the duration
     * shows the same icon as seek type 1. A time past the duration leaves the icon as it was.
     */
    public void updateProgress(int curTime, int duration, boolean updateIcon) {
        if (progressView != null) {
            progressView.setProgress(curTime, duration);
        }

        if (updateIcon) {
            if (curTime <= 0) {
                seekIcon.setImageResource(R.drawable.kv);
            } else if (curTime <= duration) {
                seekIcon.setImageResource(R.drawable.kw);
            }
        }
    }

    /**
     * Draws two horizontal lines along its top edge. The played line runs from 0 to progressX and
     * the remaining line from progressX to the full width, drawn at 60% alpha.
     */
    private static class SeekProgressView extends View {
        private Paint playedPaint;
        private Paint remainingPaint;

        private int viewWidth;
        private int strokeWidth;
        private int progressX;

        public SeekProgressView(Context context) {
            this(context, null);
        }

        public SeekProgressView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SeekProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initPaints();
        }

        private void initPaints() {
            playedPaint = new Paint();
            playedPaint.setStyle(Paint.Style.FILL);
            playedPaint.setAntiAlias(true);
            playedPaint.setColor(ColorUtils2.getColor(R.color.d));

            remainingPaint = new Paint();
            remainingPaint.setStyle(Paint.Style.FILL);
            remainingPaint.setAntiAlias(true);
            int defaultColor = ColorUtils2.getColor(R.color.n);
            remainingPaint.setColor(ColorUtils2.withAlphaFraction(defaultColor, 0.6f));
        }

        /**
         * The stroke width is set to the view's height, so each line is as thick as the view.
         * Progress set before the first layout uses a width of 0, which gives progressX = 0.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            this.viewWidth = w;
            this.strokeWidth = h;

            playedPaint.setStrokeWidth(strokeWidth);
            remainingPaint.setStrokeWidth(strokeWidth);
            super.onSizeChanged(w, h, oldw, oldh);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawLine(0.0f, 0.0f, (float) progressX, 0.0f, playedPaint);
            canvas.drawLine((float) progressX, 0.0f, (float) viewWidth, 0.0f, remainingPaint);
        }

        /**
         * For example, a width of 300 with curTime 30 and duration 120 gives 0.25, so progressX is
         * 75. postInvalidate lets this be called off the UI thread.
         */
        public void setProgress(int curTime, int duration) {
            progressX = (int) (viewWidth * (curTime * 1.0f / duration));
            postInvalidate();
        }
    }

}
