/*
 * Draws a horizontal seek bar on a canvas and turns touches on it into a float progress value.
 * onMeasure fixes the track span mLeft..mRight. onDraw maps mProgress onto that span to place the
 * thumb bitmap and the colored progress line. onTouchEvent does the reverse through
 * calculateProgress while a drag is active. The flag isThumbOnDragging decides who owns
 * mThumbCenterX: while it is set, touch handling writes the thumb position and onDraw leaves it
 * alone. Listener callbacks report the start, each move and the release of a drag.
 */
package com.tencent.ads.legonative.widget.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.ads.legonative.utils.Log;
import com.tencent.ads.legonative.utils.Utils;

import java.math.BigDecimal;

/**
 * 自定义的progress bar
 */
public class CustomSeekBar extends View {
    private static final String TAG = CustomSeekBar.class.getSimpleName();
    /**
     * 背景色
     */
    private int mTrackColor;
    /**
     * 第二进度色
     */
    private int mSecondTrackColor;

    /**
     * 背景粗细
     */
    private float mTrackSize;
    /**
     * 第二进度粗细
     */
    private float mSecondTrackSize;
    /**
     * 拖动小球半径
     */
    private float mThumbRadius;

    /**
     * Thumb image read from assets in init and drawn at mThumbCenterX on every onDraw.
     */
    private Bitmap mThumbBitmap;

    /**
     * Current progress in the units of mMax. It is kept as a float so positions between whole
     * steps survive a drag, then rounded by getProgress or cut to one decimal by getProgressFloat.
     */
    private float mProgress;
    /**
     * Thumb center in view x coordinates; whenever a touch sets it, it is clamped to
     * mLeft..mRight.
     */
    private float mThumbCenterX;
    private float mMax;
    /**
     * Not assigned anywhere in this class, so it stays 0 and the drawn range runs from 0 to mMax.
     */
    private float mMin;
    private Paint mPaint;

    /**
     * Track ends, set in onMeasure, inset from the padding by mThumbRadiusOnDragging so the thumb
     * is not cut off at either end.
     */
    private float mLeft;
    private float mRight;

    private float mTrackLength;
    /**
     * A raw pixel amount, not converted from dp like the other sizes.
     */
    private float mThumbRadiusOnDragging = 5; // 被拖动时的半径
    /**
     * Set on ACTION_DOWN when the thumb is hit, or the track is hit while isTouchToSeek is on;
     * cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean isThumbOnDragging;
    private boolean isTouchToSeek = true;

    /**
     * 进度变化监听回调
     */
    private OnSeekBarChangeListener mSeekbarChangeListener;


    public CustomSeekBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setStrokeCap(Paint.Cap.ROUND);// 画线时设置线的两端为圆形
        mPaint.setTextAlign(Paint.Align.CENTER);// 设置文字居中对其，目的是下面在画进度的时候能容易画到中间
        mTrackColor = Color.parseColor("#55ffffff");
        mSecondTrackColor = Color.parseColor("#fc5a00");

        // Both lines are 1dp thick, so the thumb radius comes to 1dp + 2dp = 3dp.
        mSecondTrackSize = mTrackSize = Utils.dpToPx(1);
        mThumbRadius = mSecondTrackSize + Utils.dpToPx(2);
        mThumbBitmap = Utils.bitmapFromAssets(getContext(), "images/ln_player_seek_dot.png");
    }

    /**
     * Synchronized and redrawn with postInvalidate, so it may be called from a non-UI thread. It
     * does not notify the listener and does not clamp the value to mMax.
     */
    public synchronized void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
        Log.d(TAG, "setProgress:" + progress);
    }

    public int getProgress() {
        return Math.round(mProgress);
    }

    /**
     * Does not trigger a redraw; the new range shows on the next onDraw.
     */
    public synchronized void setMax(int max) {
        mMax = max;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mSeekbarChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: width 300 with 10px padding on each side gives mLeft 15, mRight 285 and
        // mTrackLength 270.
        mLeft = getPaddingLeft() + mThumbRadiusOnDragging;
        mRight = getMeasuredWidth() - getPaddingRight() - mThumbRadiusOnDragging;
        mTrackLength = mRight - mLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float left = getPaddingLeft();
        float right = getMeasuredWidth() - getPaddingRight();
        // The lines are drawn along the top padding edge, not at the vertical center of the view.
        float y = getPaddingTop(); // 获取y坐标
        // Example: mMax 100, mProgress 50, mLeft 15 and length 270 give 15 + 270 * 50 / 100 = 150.
        // The step is skipped while dragging so the thumb follows the finger exactly.
        if (!isThumbOnDragging)
            mThumbCenterX = mLeft + (mTrackLength * mProgress) / (mMax - mMin);

        mPaint.setColor(mTrackColor);
        mPaint.setStrokeWidth(mTrackSize);
        // The background track starts at the left padding but ends at mRight; the progress line
        // drawn over it ends at the thumb center.
        canvas.drawLine(left, y, mRight, y, mPaint);

        mPaint.setColor(mSecondTrackColor);
        mPaint.setStrokeWidth(mSecondTrackSize);
        canvas.drawLine(left, y, mThumbCenterX, y, mPaint);

        mPaint.setColor(mTrackColor);
        canvas.drawBitmap(mThumbBitmap, mThumbCenterX - mThumbBitmap.getHeight() / 2, y - mThumbBitmap.getHeight() / 2, null);
        Log.d(TAG, "onDraw -> mThumbCenterX:" + mThumbCenterX);
    }

    /**
     * Offset from the finger to the thumb center, fixed at ACTION_DOWN so a drag that starts
     * off-center moves the thumb without a jump. After a track tap it is 0 unless the tap was
     * clamped to an end.
     */
    float dx;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                performClick();
                // Keeps ancestors from intercepting the rest of the gesture; released again on UP
                // and CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A thumb hit is tested first; the track tap path runs only when the thumb was
                // missed.
                isThumbOnDragging = isThumbTouched(event);
                if (isThumbOnDragging) {
                    Log.d(TAG, "onTouchEvent -> ACTION_DOWN: isThumbOnDragging");
                    invalidate();
                    if (mSeekbarChangeListener != null)
                        mSeekbarChangeListener.onStartTrackingTouch(this);
                } else if (isTouchToSeek && isTrackTouched(event)) {
                    Log.d(TAG, "onTouchEvent -> ACTION_DOWN: isTouchToSeek && isTrackTouched");
                    // A track tap starts a drag too, but without onStartTrackingTouch and without
                    // onProgressChanged until the first move.
                    isThumbOnDragging = true;
                    mThumbCenterX = event.getX();

                    if (mThumbCenterX < mLeft)
                        mThumbCenterX = mLeft;

                    if (mThumbCenterX > mRight)
                        mThumbCenterX = mRight;

                    mProgress = calculateProgress();
                    invalidate();
                }
                dx = mThumbCenterX - event.getX();

                break;
            case MotionEvent.ACTION_MOVE:
                if (isThumbOnDragging) {
                    Log.d(TAG, "onTouchEvent -> ACTION_MOVE");
                    // Example: dx -4 with the finger at 200 puts the thumb at 196, which is then
                    // clamped into mLeft..mRight.
                    mThumbCenterX = event.getX() + dx;

                    if (mThumbCenterX < mLeft)
                        mThumbCenterX = mLeft;

                    if (mThumbCenterX > mRight)
                        mThumbCenterX = mRight;

                    mProgress = calculateProgress();
                    invalidate();

                    // onProgressChanged fires only on moves during a drag, never from setProgress.
                    if (mSeekbarChangeListener != null)
                        mSeekbarChangeListener.onProgressChanged(this, getProgress(), getProgressFloat());
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mSeekbarChangeListener != null) {
                    // Both callbacks fire whenever a listener is set, even if no drag was running;
                    // ACTION_CANCEL below reports only getProgressOnActionUp.
                    mSeekbarChangeListener.getProgressOnActionUp(this, getProgress(), getProgressFloat());
                    mSeekbarChangeListener.getProgressOnFinally(this, getProgress(), getProgressFloat());
                }

                isThumbOnDragging = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mSeekbarChangeListener != null)
                    mSeekbarChangeListener.getProgressOnActionUp(this, getProgress(), getProgressFloat());

                isThumbOnDragging = false;
                break;
        }

        // Always consumes the event so this view keeps receiving the rest of the gesture.
        return true;
    }

    public float getProgressFloat() {
        return formatFloat(mProgress);
    }

    /**
     * Inverse of the mapping in onDraw. With mLeft 15, length 270 and mMax 100, a thumb at 150
     * gives 100 * 135 / 270 = 50.
     */
    private float calculateProgress() {
        return mMax * (mThumbCenterX - mLeft) / mTrackLength;
    }

    /**
     * Hit test against a circle whose center comes from mProgress and half the view height, with
     * radius 8dp plus mLeft. Squared distances are compared, so no square root is needed.
     */
    private boolean isThumbTouched(MotionEvent event) {
        if (!isEnabled())
            return false;

        float currProgress = CustomSeekBar.this.mLeft + mTrackLength * mProgress / (mMax - mMin);
        float thumbCenterX = currProgress;
        float thumbCenterY = getMeasuredHeight() / 2.0F;
        float thumbRadius = Utils.dpToPx(8);
        return ((event.getX() - thumbCenterX) * (event.getX() - thumbCenterX) + (event.getY() - thumbCenterY) * (event.getY() - thumbCenterY))
                <= (thumbRadius + CustomSeekBar.this.mLeft) * (thumbRadius + CustomSeekBar.this.mLeft);
    }

    /**
     * True only inside the padded content box, and only while the view is enabled.
     */
    private boolean isTrackTouched(MotionEvent event) {
        return isEnabled() && (event.getX() >= getPaddingLeft() && event.getX() <= getMeasuredWidth() - getPaddingRight()
                && event.getY() >= getPaddingTop() && event.getY() <= getMeasuredHeight() - getPaddingBottom());
    }

    /**
     * Rounds half up to one decimal, so 33.333 gives 33.3 and 12.25 gives 12.3.
     */
    private float formatFloat(float f) {
        BigDecimal b = BigDecimal.valueOf(f);
        float r = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return r;
    }

    /**
     * Callback order for a thumb drag: onStartTrackingTouch, then onProgressChanged on each move,
     * then getProgressOnActionUp and getProgressOnFinally on release. A cancel gets
     * getProgressOnActionUp only.
     */
    public interface OnSeekBarChangeListener {
        void getProgressOnFinally(CustomSeekBar customSeekbar, int progress, float progress_float);


        void getProgressOnActionUp(CustomSeekBar customSeekbar, int progress, float progress_float);

        void onStartTrackingTouch(CustomSeekBar customSeekbar);

        void onProgressChanged(CustomSeekBar customSeekbar, int progress, float progress_float);
    }
}
