/*
 * Toggle switch drawn by hand as a rounded track filling the view and a circular thumb inside it.
 * layoutThumb derives the thumb's end points and radius from the view size, then places the thumb
 * and sets the track color from checked; it runs after each layout and from setSwitchState. A
 * click flips checked, tells the listener and animates thumbX between the end points over 100 ms.
 * The track color changes only when that animation ends, through needsColorUpdate read in onDraw.
 */
package com.tencent.firevideo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

public class SwitchView extends View implements View.OnClickListener {

    /**
     * Gap in pixels between the thumb edge and the track edge, computed once for the class.
     */
    private static final int thumbPadding = ViewUtils.getDimensionPixelSize(R.dimen.c0);

    private RectF trackBounds;
    private Paint trackPaint;
    private Paint thumbPaint;
    private boolean checked = false;
    private float leftPosition;
    private float rightPosition;
    private float thumbX;
    private float thumbY;
    private float thumbRadius;

    private ValueAnimator animator;

    /**
     * Set when a click animation ends so onDraw recolors the track for the new state; while the
     * thumb moves, the track keeps the old color.
     */
    private boolean needsColorUpdate = false;

    private SwitchListener switchListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        trackBounds = new RectF();
        setOnClickListener(this);
    }

    private void initPaints() {

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(StringUtils2.getColor(R.color.eu));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(StringUtils2.getColor(R.color.g));
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutThumb();
    }

    private void layoutThumb() {
        int width = getWidth();
        int height = getHeight();
        trackBounds.left = 0;
        trackBounds.top = 0;
        trackBounds.right = width;
        trackBounds.bottom = height;
        // Integer division: a 100x40 view gives leftPosition 20, rightPosition 80, thumbY 20 and a
        // thumbRadius of 20 minus the padding; a height of 41 also gives 20.
        leftPosition = height / 2;
        thumbY = height / 2;
        rightPosition = width - leftPosition;
        thumbRadius = height / 2 - thumbPadding;
        if (checked) {
            thumbX = rightPosition;
            trackPaint.setColor(StringUtils2.getColor(R.color.et));
        } else {
            thumbX = leftPosition;
            trackPaint.setColor(StringUtils2.getColor(R.color.eu));
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // True only after a click animation has ended; layoutThumb sets the color directly.
        if (needsColorUpdate) {
            if (checked) {
                trackPaint.setColor(StringUtils2.getColor(R.color.et));
            } else {
                trackPaint.setColor(StringUtils2.getColor(R.color.eu));
            }
        }
        // A corner radius of half the height makes the track's ends semicircles.
        canvas.drawRoundRect(trackBounds, getHeight() / 2, getHeight() / 2, trackPaint);
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
    }

    @Override
    public void onClick(View view) {
        // A true return from interceptClick drops the click: no state change, no callback, no
        // animation.
        if(switchListener != null && switchListener.interceptClick()){
            return;
        }
        float startPosition;
        float endPosition;
        if (!checked) {
            startPosition = leftPosition;
            endPosition = rightPosition;
        } else {
            startPosition = rightPosition;
            endPosition = leftPosition;
        }
        // The state flips and the listener hears it before the animation starts, so listeners see
        // the new value while the thumb is still moving.
        checked = !checked;
        if(switchListener != null){
            switchListener.onStateChanged(checked);
        }
        // A quick second click cancels the running animation and starts from a fixed end point, so
        // the thumb jumps there first.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(startPosition, endPosition);
        animator.setDuration(100);
        animator.addUpdateListener(animation -> {
            thumbX = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                needsColorUpdate = true;
                postInvalidate();
            }
        });
        animator.start();
        // Reset after start because cancelling the previous animator runs its onAnimationEnd,
        // which sets the flag to true; without this the track would take the new color at once.
        needsColorUpdate = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation so its listeners no longer invalidate a detached view.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Sets the flag and moves the thumb and track color to it at once. It does not notify the
     * listener.
     */
    public void setSwitchState(boolean checked){
        this.checked = checked;
        layoutThumb();
    }

    public void setSwitchStateChangeListener(SwitchListener switchListener){
        this.switchListener = switchListener;
    }

    /**
     * interceptClick is asked first on every click; onStateChanged gets the new value only for
     * clicks that were not intercepted.
     */
    public interface SwitchListener {
        boolean interceptClick();

        void onStateChanged(boolean checked);
    }


}
