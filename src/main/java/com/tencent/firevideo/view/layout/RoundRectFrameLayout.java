/*
 * A FrameLayout that draws through RoundRectLayoutHelper. dispatchDraw turns on anti-aliasing and
 * bitmap filtering, lets the helper draw on a saved canvas, then draws the children and restores
 * the canvas. Every background setter sends its drawable to the helper's setBackground instead of
 * to the View's own background.
 */
package com.tencent.firevideo.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.firevideo.utils.ExceptionUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.RoundRectLayoutHelper;

public class RoundRectFrameLayout extends FrameLayout {
    RoundRectLayoutHelper layoutHelper;
    PaintFlagsDrawFilter drawFilter;

    public RoundRectFrameLayout(Context context) {
        this(context, null, 0);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutHelper = new RoundRectLayoutHelper(context, attrs);
        // Built once and reused on every draw. It adds the anti-alias and bitmap-filter flags and
        // clears none.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public void setRadius(int radius) {
       layoutHelper.setRadius(radius);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Saving before the helper draws lets restoreToCount undo any clip or transform the helper
        // applies, even when drawing the children throws.
        int count = canvas.save();
        layoutHelper.draw(this, canvas);
        // An exception while drawing the children is logged, not thrown, so the canvas is still
        // restored.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            Logger.e("RoundRectFrameLayout", ExceptionUtils.getStackTrace(e));
        }
        canvas.restoreToCount(count);
    }

    @Override
    public void setBackground(Drawable background) {
        // The check is needed because View's constructor can call setBackground before
        // layoutHelper is assigned. A background passed at that point is not forwarded.
        if (this.layoutHelper != null) {
            this.layoutHelper.setBackground(background);
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        setBackground(new ColorDrawable(color));
    }

    @Override
    public void setBackgroundResource(@DrawableRes int backgroundRes) {
        setBackground(getResources().getDrawable(backgroundRes));
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        setBackground(background);
    }
}
