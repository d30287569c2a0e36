/*
 * Text view that paints a rounded-rectangle progress bar behind its text: an outline in the stroke
 * colour plus a fill in the bar colour covering the first progress percent of the width.
 * setDefaultBarColor creates the drawable that drawBar uses, so it has to run before the view
 * first draws.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;

import com.tencent.firevideo.common.utils.bitmap.RoundRectDrawable;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

public class RoundRectProgressTextView extends ProgressTextView {
    //描边宽度
    private static final int strokeWidth = DensityUtils.dipToPx(FireApplication.getInstance(), 0.7f);
    //描边颜色
    @ColorInt
    private int strokeColor;
    //进度颜色
    @ColorInt
    private int barColor;
    //进度
    private int progress2;
    /**
     * Shared by the outline and the fill; drawBar resets its paint style and colour before each of
     * the two draws.
     */
    private RoundRectDrawable barDrawable;


    public RoundRectProgressTextView(Context context) {
        super(context);
    }

    public RoundRectProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setProgress(int progress2) {
        this.progress2 = progress2;
        super.setProgress(progress2);
    }

    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setDefaultBarColor(int color) {
        barDrawable = new RoundRectDrawable(color);
        barDrawable.getPaint().setStrokeWidth(strokeWidth);
        barColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //draw progress bar first
        drawBar(canvas);
        // Text drawn by the parent goes into its own offscreen layer, which is composited over the
        // bar when restored.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.restoreToCount(layer);
    }

    private void drawBar(Canvas canvas) {
        canvas.save();
        // Inset by the stroke width on every side so the outline is not cut off at the view edges.
        barDrawable.setBounds(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        //draw stroke
        Paint paint = barDrawable.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
        barDrawable.draw(canvas);
        //draw progress
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        paint.setColor(barColor);
        // Multiplies before dividing so integer math keeps precision: width 200 and progress 30
        // give 200 * 30 / 100 = 60 pixels of fill.
        canvas.clipRect(new Rect(0, 0, getWidth() * progress2 / 100, getHeight()));
        barDrawable.draw(canvas);
        canvas.restore();
    }
}
