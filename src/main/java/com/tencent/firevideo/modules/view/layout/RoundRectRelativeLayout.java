/*
 * A RelativeLayout whose children and background are drawn through RoundRectLayoutHelper so that
 * they stay within rounded corners. Every constructor ends in the three-argument one, which
 * creates the helper from the layout attributes. On each draw the helper clips and draws on a
 * saved canvas before the children, and all four background setters lead to the helper.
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
import android.widget.RelativeLayout;

import com.tencent.firevideo.common.utils.bitmap.RoundRectLayoutHelper;
import com.tencent.firevideo.common.utils.helper.StackTraceUtils;
import com.tencent.firevideo.common.utils.LogUtils;

/**
 * RoundRect RelativeLayout，用于裹住View实现圆角。
 */

public class RoundRectRelativeLayout extends RelativeLayout {

    RoundRectLayoutHelper mRoundRectHelper;

    public RoundRectRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRoundRectHelper = new RoundRectLayoutHelper(context, attrs);
    }

    public void setRadius(int radius) {
        mRoundRectHelper.setRadius(radius);
    }

    /**
     * Overload that also hands a filter flag to the helper's setRadiusMode.
     */
    public void setRadius(int radius, int filterFlag) {
        mRoundRectHelper.setRadiusMode(radius, filterFlag);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A fresh filter per draw turns on anti-aliasing and bitmap filtering for every Paint on
        // this canvas, including the children's.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int count = canvas.save();
        mRoundRectHelper.clipAndDraw(this, canvas);
        // 绘制异常时只记录日志，保证画布状态能恢复
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            LogUtils.e("RoundRectRelativeLayout", StackTraceUtils.getStackTraceString(e), new Object[0]);
        }
        // Restoring to the saved count also drops any saves a throwing child left open, so the
        // clip stops here.
        canvas.restoreToCount(count);
    }

    @Override
    public void setBackground(Drawable background) {
        // The View constructor may call this before the helper exists, and the check skips that
        // call; the drawable never reaches super, only the helper.
        if (mRoundRectHelper != null) {
            mRoundRectHelper.setBackground(background);
            invalidate();
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        setBackground(new ColorDrawable(color));
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        // An id of 0 becomes null, which clears the background held by the helper.
        setBackground(resid != 0 ? getResources().getDrawable(resid) : null);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        setBackground(background);
    }
}
