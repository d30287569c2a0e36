/*
 * Draws an indeterminate spinner made of three arcs and rotates the whole view. progressAnimator
 * counts progress linearly from 0 to 2500 over 2500 ms, repeating forever, and each update calls
 * invalidate. onDraw then draws three segments whose progress lags by 500, 250 and 0, each clamped
 * at 1750. rotationAnimator turns the view's rotation property one full turn per second. The
 * running flag links start, stop and the window lifecycle: start before attach only records the
 * request, onAttachedToWindow replays it, and onDetachedFromWindow stops the animators but keeps
 * the flag.
 */
package com.tencent.firevideo.modules.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 加载中的view
 */

public class LoadingView extends View {

    private static final Interpolator ROTATION_INTERPOLATOR = new LinearInterpolator();
    private static final Interpolator STARTING_INTERPOLATOR = PathInterpolatorCompat.create(0.48f, 0.03f, 0.52f, 0.97f);
    private static final Interpolator SWEEP_INTERPOLATOR = PathInterpolatorCompat.create(0.48f, 0.03f, 0.52f, 0.97f);
    /**
     * Used as both the duration in ms and the top animated value, so progress equals the
     * milliseconds elapsed in the current cycle.
     */
    private static final int PROGRESS_MAX = 2500;
    /**
     * Length of each phase: the arc's end grows during progress 0..750, and its start catches up
     * during 750..1500.
     */
    private static final int BEZIER_TIME = 750;
    // delay between the three drawn segments
    private static final int SEGMENT_DELAY = 250;
    /**
     * 0.7 of a circle, so each interpolated phase moves its edge by up to 252 degrees.
     */
    private static final float DEGREE_PER_INTERPOLATOR_RATIO = 0.7f;
    /**
     * A 36 degree floor: at progress 0 the start is 0 and the end is 36, so a segment never
     * disappears.
     */
    private static final float DEGREE_MINI_RATIO = 0.1f;
    /**
     * Extra per-segment turn, reached linearly at progress 1500 (2 * BEZIER_TIME).
     */
    private static final float ROTATION_ANGLE = 108;
    private static final int ROTATION_DURATION = 1000;
    private static final int strokeWidth = DensityUtils.dipToPx(FireApplication.getInstance(), 2);

    private Paint paint;
    private RectF arcBounds;

    // whether the animation should run; kept across detach so it restarts on attach
    private boolean running;

    // animator
    private ValueAnimator progressAnimator;
    private ValueAnimator rotationAnimator;

    private int progress;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        arcBounds = new RectF();
        paint = new Paint();
        paint.setAlpha(0);
        paint.setColor(getResources().getColor(R.color.d));
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);

        progressAnimator = new ValueAnimator();
        progressAnimator.setDuration(PROGRESS_MAX);
        progressAnimator.setIntValues(0, PROGRESS_MAX);
        // A null interpolator makes ValueAnimator interpolate linearly, which keeps progress in
        // step with elapsed time.
        progressAnimator.setInterpolator(null);
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.setRepeatMode(ValueAnimator.RESTART);

        // Animates View.setRotation, so the whole view spins on top of the per-segment canvas
        // rotation in drawSegment.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        rotationAnimator.setDuration(ROTATION_DURATION);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setInterpolator(ROTATION_INTERPOLATOR);

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // end() calls from stop() land here, hiding the view; the flag is cleared only
                // while attached, and onDetachedFromWindow restores it afterwards in any case.
                super.onAnimationEnd(animation);
                setAlpha(0.f);
                if (isAttachedToWindow()) {
                    running = false;
                }
            }
        });

        progressAnimator.addUpdateListener(valueAnimator -> {
            progress = (int) valueAnimator.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updateArcBounds(canvas);

        // At progress 1000 the three segments get 500, 750 and 1000. The cap of 1750 freezes each
        // finished segment; from 2250 to 2500 all three share 1750 and draw on top of each other.
        drawSegment(canvas, Math.min(Math.max(0, progress - SEGMENT_DELAY * 2), PROGRESS_MAX - BEZIER_TIME));
        drawSegment(canvas, Math.min(Math.max(0, progress - SEGMENT_DELAY), PROGRESS_MAX - BEZIER_TIME));
        drawSegment(canvas, Math.min(progress, PROGRESS_MAX - BEZIER_TIME));
    }

    /**
     * Recomputed on every draw from the canvas size: the radius is half the shorter side, inset by
     * the stroke width so the round-capped stroke stays inside the view.
     */
    private void updateArcBounds(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        float centerX = w / 2.f;
        float centerY = h / 2.f;
        float radius = Math.min(centerX, centerY);

        arcBounds.left = centerX - radius + strokeWidth;
        arcBounds.top = centerY - radius + strokeWidth;
        arcBounds.right = centerX + radius - strokeWidth;
        arcBounds.bottom = centerY + radius - strokeWidth;
    }

    /**
     * At the clamp value 1750 the start is 252 and the end is 288, leaving a 36 degree arc that
     * has been turned the full 108 degrees.
     */
    private void drawSegment(Canvas canvas, int progress) {
        float start = computeStartAngle(progress, STARTING_INTERPOLATOR);
        float sweep = computeSweepAngle(progress, SWEEP_INTERPOLATOR);

        canvas.save();
        canvas.rotate(
                Math.min(progress, BEZIER_TIME * 2) / (float) (BEZIER_TIME * 2) * ROTATION_ANGLE,
                canvas.getWidth() / 2.f,
                canvas.getHeight() / 2.f);
        // drawArc takes a sweep length, so the arc spans from start to the computed end angle.
        canvas.drawArc(arcBounds, start, sweep - start, false, paint);
        canvas.restore();
    }

    private float computeStartAngle(int progress, Interpolator interpolator) {
        int progressOffset = progress - BEZIER_TIME;
        return interpolator.getInterpolation(
                Math.min(Math.max(0, progressOffset), BEZIER_TIME) / (float) BEZIER_TIME) * DEGREE_PER_INTERPOLATOR_RATIO * 360;
    }

    private float computeSweepAngle(int progress, Interpolator interpolator) {
        // 最小的角度，至少显示一个角度
        return (DEGREE_MINI_RATIO + interpolator.getInterpolation(
                Math.min(Math.max(0, progress), BEZIER_TIME) / (float) BEZIER_TIME) * DEGREE_PER_INTERPOLATOR_RATIO) * 360;
    }

    public void start() {
        if (!isAttachedToWindow()) {
            running = true;
            return;
        }

        setAlpha(1);
        // The isRunning checks keep a repeated start() from restarting an animator mid-cycle.
        if (rotationAnimator != null && !rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
        if (progressAnimator != null && !progressAnimator.isRunning()) {
            progressAnimator.start();
        }

        running = true;
    }

    public void stop() {
        setAlpha(0.f);
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.end();
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            // end() jumps to the final value and fires onAnimationEnd, so the view is hidden twice
            // over.
            progressAnimator.end();
        }

        running = false;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hidden views only pause their animators, so becoming visible again resumes from the same
        // point instead of restarting.
        if (visibility == INVISIBLE || visibility == GONE) {
            if (rotationAnimator != null) {
                rotationAnimator.pause();
            }

            if (progressAnimator != null) {
                progressAnimator.pause();
            }
        } else {
            if (rotationAnimator != null && rotationAnimator.isPaused()) {
                rotationAnimator.resume();
            }

            if (progressAnimator != null && progressAnimator.isPaused()) {
                progressAnimator.resume();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stop the animators, but remember to restart them when attached again
        boolean tempRunning = running;
        stop();
        if (tempRunning) {
            running = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            start();
        }
    }
}
