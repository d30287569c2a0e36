/*
 * Draws a circular progress indicator: a full track circle, then an arc in progressColor whose
 * sweep is progress / maxProgress of 360 degrees. The arc starts at the angle set by
 * startDirection. Colors, radius, stroke width, progress, maximum and direction come from styled
 * attributes, with defaults when an attribute is unset. setProgress clamps the new value and
 * animates from the current one over 30 ms, redrawing on every frame.
 */
package com.tencent.firevideo.publish.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ViewUtils;

public class StickerDownloadView extends View{

    private float radius; // 圆环半径
    private float strokeWidth; // 圆环宽度
    private int trackColor;//底部轨道的颜色
    private int progressColor;//进度条的颜色
    /**
     * An index resolved through DirectionEnum.fromIndex; the default of 1 maps to TOP.
     */
    private int startDirection; // 进度条起始位置
    /**
     * A float so the animator can hold values between whole steps; onDraw reads it on every frame.
     */
    private float progress; // 进度条长度
    private int maxProgress; // 进度总长度
    private ValueAnimator animator;

    /**
     * 圆环的方向,顺时针
     */
    enum DirectionEnum{
        LEFT(0, 180),
        TOP(1,270),
        RIGHT(2,0),
        BOTTOM(3,90);
        private final int index;
        private final float angle;
        DirectionEnum(int index, float angle) {
            this.index = index;
            this.angle = angle;
        }
        public float getAngle() {
            return angle;
        }
        public boolean matchesIndex(int value) {
            return index == value;
        }
        /**
         * Never returns null. Any index outside 0 to 3 falls back to RIGHT, which is 0 degrees.
         */
        public static DirectionEnum fromIndex(int index){
            for(DirectionEnum direction:DirectionEnum.values()){
                if(direction.matchesIndex(index)){
                    return direction;
                }
            }
            return RIGHT;
        }
        public static float getAngleForIndex(int index){
            DirectionEnum direction = fromIndex(index);
            return direction == null ? 0 : direction.getAngle();
        }
    }


    public StickerDownloadView(Context context){
        this(context, null);
    }

    public StickerDownloadView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public StickerDownloadView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        //获取自定义属性和默认值
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppStyleables.Styleable.StickerCircleProgress, defStyleAttr,0);
        progressColor = typedArray.getColor(0,
                ContextCompat.getColor(getContext(), R.color.bd) );
        radius = typedArray.getDimension(1, ViewUtils.dip2px(7f));
        trackColor = typedArray.getColor(2,
                ContextCompat.getColor(getContext(), R.color.em));
        strokeWidth = typedArray.getDimension(3, 8);
        progress = typedArray.getFloat(5, 0);
        maxProgress = typedArray.getInt(4, 100);
        startDirection = typedArray.getInt(6,1);//默认从上方开始
        typedArray.recycle();
        paint = new Paint();
    }

    private Paint paint;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center comes from the view's width and height, so the ring is centered in any size.
        int h = this.getHeight();
        int w = this.getWidth();
        int centerX = w / 2;
        int centerY = h / 2;

        //画圆环
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, radius, paint);

        //画弧形进度
        paint.setColor(progressColor);
        // The oval bounds the same circle as the track, so the arc lies on top of it.
        RectF oval = new RectF(centerX - radius , centerY - radius ,centerX + radius , centerY + radius);
        // Example: progress 25 with maxProgress 100 gives 90 degrees. From TOP that is a quarter
        // ring running from 12 to 3 o'clock.
        float angle= (progress/maxProgress)*360;
        canvas.drawArc(oval, DirectionEnum.getAngleForIndex(startDirection), angle, false, paint);//根据进度画圆弧
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        int width =  MeasureSpec.getSize(widthMeasureSpec);
        int height= MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact size, each side is the diameter plus one stroke width, so the outer
        // half of the stroke fits. Example: radius 14px and stroke 8 give 36px.
        if(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY){///wrap_content
            width = (int)(radius * 2 + strokeWidth);
        }
        if(MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY){///wrap_content
            height = (int)(radius * 2 + strokeWidth);
        }
        setMeasuredDimension(width, height);
    }

    public synchronized void setMaxProgress(int maxProgress){
        if(maxProgress < 0){
            throw new IllegalArgumentException("maxProgress should not be less than 0");
        }
        this.maxProgress = maxProgress;
    }

    public synchronized float getProgress(){
        return progress;
    }

    /**
     * Clamps to the range 0 to maxProgress: -5 becomes 0, and 150 with a maximum of 100 becomes
     * 100. The field is set to the target at once, but the animator's updates keep overwriting it
     * with in-between values until they end at the target.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        animateProgress(this.progress, progress);
        this.progress = progress; //记录当前进度,下次用于动画的起点
    }

    //动画控制进度条
    private void animateProgress(float fromProgress, float toProgress){
        // ObjectAnimator.ofFloat with only float arguments is ValueAnimator's static method, so it
        // animates a bare value with no target property; the listener applies each value.
        animator = ObjectAnimator.ofFloat(fromProgress,toProgress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                // postInvalidate schedules a redraw, so onDraw picks up the new sweep on each
                // animation frame.
                postInvalidate();
            }
        });
        animator.setDuration(30);
        animator.setInterpolator(new LinearInterpolator());//设置插值器
        animator.start();
    }

}
