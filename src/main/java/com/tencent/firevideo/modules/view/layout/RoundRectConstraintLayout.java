/*
 * A ConstraintLayout whose children and background are drawn through RoundRectLayoutHelper. Every
 * constructor reaches the three-argument one, which creates the helper from the layout attributes.
 * dispatchDraw lets the helper clip and draw on a saved canvas before the children, and all
 * background setters route to the helper.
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
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.tencent.firevideo.common.utils.bitmap.RoundRectLayoutHelper;
import com.tencent.firevideo.common.utils.helper.StackTraceUtils;
import com.tencent.firevideo.common.utils.LogUtils;

/**
 * RoundRect ConstraintLayout，用于裹住View实现圆角。
 */

public class RoundRectConstraintLayout extends ConstraintLayout {

    RoundRectLayoutHelper roundRectHelper;

    public RoundRectConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundRectConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundRectHelper = new RoundRectLayoutHelper(context, attrs);
    }

    public void setRadius(int radius) {
        roundRectHelper.setRadius(radius);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // A new filter is made on each draw; it turns on anti-aliasing and bitmap filtering for
        // every Paint used on this canvas, children included.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int count = canvas.save();
        roundRectHelper.clipAndDraw(this, canvas);
        // 绘制异常时只记录日志，保证画布状态能恢复
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            LogUtils.e("RoundRectConstraintLayout", StackTraceUtils.getStackTraceString(e), new Object[0]);
        }
        // restoreToCount also pops any saves left by a child that threw midway, so the clip does
        // not reach later drawing.
        canvas.restoreToCount(count);
    }

    @Override
    public void setBackground(Drawable background) {
        // The View constructor can call this before the helper is assigned, so the null check
        // drops that early call; super.setBackground is never called, so the helper alone holds
        // the background.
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
    public void setBackgroundResource(@DrawableRes int resId) {
        // A resource id of 0 clears the background by passing null.
        setBackground(resId != 0 ? getResources().getDrawable(resId) : null);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        setBackground(background);
    }
}
