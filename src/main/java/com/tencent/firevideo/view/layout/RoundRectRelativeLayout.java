/*
 * A RelativeLayout that draws through RoundRectLayoutHelper, with a radius that can be set alone
 * or together with a RadiusMode. dispatchDraw turns on anti-aliasing and bitmap filtering, saves
 * the canvas, lets the helper draw, draws the children and restores the canvas. Every background
 * setter sends its drawable to the helper and then invalidates, so the new background is drawn.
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
import android.widget.RelativeLayout;

import com.tencent.firevideo.utils.ExceptionUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.RoundRectLayoutHelper;

public class RoundRectRelativeLayout extends RelativeLayout {
    RoundRectLayoutHelper layoutHelper;

    public RoundRectRelativeLayout(Context context) {
        this(context, null, 0);
    }

    public RoundRectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutHelper = new RoundRectLayoutHelper(context, attrs);
    }

    public void setRadius(int radius) {
        layoutHelper.setRadius(radius);
    }

    public void setRadiusWithMode(int radius, RoundRectLayoutHelper.RadiusMode mode) {
        layoutHelper.setRadiusAndMode(radius, mode);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A new draw filter is created on each draw pass; it adds the anti-alias and bitmap-filter
        // flags.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The save count lets restoreToCount undo the helper's canvas changes even if drawing the
        // children throws, because that exception is only logged.
        int count = canvas.save();
        layoutHelper.draw(this, canvas);
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            Logger.e("RoundRectRelativeLayout", ExceptionUtils.getStackTrace(e));
        }
        canvas.restoreToCount(count);
    }


    @Override
    public void setBackground(Drawable background) {
        // The check covers calls from the superclass constructor made before layoutHelper is
        // assigned. Those calls also skip invalidate.
        if (this.layoutHelper != null) {
            this.layoutHelper.setBackground(background);
            invalidate();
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
