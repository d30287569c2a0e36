/*
 * A LinearLayout whose children and background are drawn through RoundRectLayoutHelper so that
 * they stay within rounded corners. All constructors reach the three-argument one, which builds
 * the helper from the layout attributes. dispatchDraw applies a draw filter, saves the canvas,
 * lets the helper clip and draw, draws the children and restores, and every background setter
 * hands its drawable to the helper.
 */
package com.tencent.firevideo.modules.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.firevideo.common.utils.bitmap.RoundRectLayoutHelper;
import com.tencent.firevideo.common.utils.helper.StackTraceUtils;
import com.tencent.firevideo.common.utils.LogUtils;

/**
 * RoundRect LinearLayout，用于裹住View实现圆角。
 */

public class RoundRectLinearLayout extends LinearLayout {

    RoundRectLayoutHelper roundRectHelper;

    public RoundRectLinearLayout(Context context) {
        this(context, null);
    }

    public RoundRectLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundRectHelper = new RoundRectLayoutHelper(context, attrs);
    }

    public void setRadius(int radius) {
        roundRectHelper.setRadius(radius);
    }

    /**
     * Passes the radius and a filter flag to the helper together.
     */
    public void setRadiusMode(int radius, int filterFlag){
        roundRectHelper.setRadiusMode(radius, filterFlag);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A new filter is built on each draw; it turns on anti-aliasing and bitmap filtering for
        // every Paint used on this canvas, children included.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int count = canvas.save();
        roundRectHelper.clipAndDraw(this, canvas);
        // 绘制异常时只记录日志，保证画布状态能恢复
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            LogUtils.e("RoundRectRelativeLayout", StackTraceUtils.getStackTraceString(e), new Object[0]);
        }
        // restoreToCount also pops any saves a child left behind when it threw, so the clip ends
        // here.
        canvas.restoreToCount(count);
    }

    @Override
    public void setBackground(Drawable background) {
        // The helper is still null during the View constructor's own background call, so that
        // early call is dropped; super.setBackground is never used.
        if (roundRectHelper != null) {
            roundRectHelper.setBackground(background);
            invalidate();
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        setBackground(new ColorDrawable(color));
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        setBackground(resid != 0 ? getResources().getDrawable(resid) : null);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        setBackground(background);
    }
}
