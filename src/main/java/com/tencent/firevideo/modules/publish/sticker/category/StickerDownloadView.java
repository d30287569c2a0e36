/*
 * Draws a circular progress ring: a full circle in the background color, then an arc in the
 * progress color whose sweep is progress divided by maxProgress times 360 degrees, starting at an
 * angle picked by a direction index. Colors, radius, stroke, progress, maximum and direction come
 * from the StickerCircleProgress styleable, read by position. setProgress clamps the target and
 * animates from the current value over 30 ms. The animator writes progress and onDraw reads it,
 * both while holding the view's own lock, the same lock the synchronized getter and setter use.
 */
package com.tencent.firevideo.modules.publish.sticker.category;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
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

import com.tencent.firevideo.R;
import com.tencent.firevideo.ResourceTable;

public class StickerDownloadView extends View {
    private float radius;
    private float progress;
    private int progressColor; //进度条的颜色
    private int backgroundColor;
    private int maxProgress;
    private float strokeWidth;
    private Paint paint;
    private ValueAnimator progressAnimator;



    /**
     * Maps a direction index to a Canvas arc start angle; Canvas counts degrees clockwise from the
     * 3 o'clock position, so TOP at 270 starts the arc at 12 o'clock.
     */
    enum DirectionEnum {
        LEFT(0, 180f),
        TOP(1, 270f),
        RIGHT(2, 0f),
        BOTTOM(3, 90f);
        private final int index;
        private final float angle;


        DirectionEnum(int index, float angle) {
            this.index = index;
            this.angle = angle;
        }

        public float getAngle() {
            return angle;
        }

        public boolean matches(int index) {
            return this.index == index;
        }

        /**
         * Any index with no match falls back to RIGHT, for example index 7 gives a start angle of
         * 0 degrees.
         */
        public static DirectionEnum fromIndex(int index) {
            DirectionEnum direction = RIGHT;
            if (values() != null) {
                for (DirectionEnum temp : values()) {
                    if (temp.matches(index)) {
                        direction = temp;
                        break;
                    }
                }
            }
            return direction;
        }

        public static float getStartAngle(int index) {
            DirectionEnum directionEnum = fromIndex(index);
            if (directionEnum == null) {
                return 0;
            }
            return directionEnum.getAngle();
        }
    }

    private int startDirection;


    public StickerDownloadView(Context context) {
        this(context, null);
    }

    public StickerDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerDownloadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are fetched by position in the styleable array: 0 progress color, 1 radius, 2
        // background color, 3 stroke width, 4 max, 5 progress, 6 start direction, so reordering
        // that array changes what each read means.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, ResourceTable.Styleable.StickerCircleProgress, defStyle, 0);
        progressColor = ta.getColor(0,
                ContextCompat.getColor(getContext(), R.color.n));
        radius = ta.getDimension(1,
                DensityUtils.dipToPx(getContext(), 7f));
        backgroundColor = ta.getColor(2,
                ContextCompat.getColor(getContext(), R.color.f_));
        // The fallback of 8 is used as raw pixels; the radius fallback is 7 dp converted to
        // pixels.
        strokeWidth = ta.getDimension(3, 8);
        progress = ta.getFloat(5, 0);
        maxProgress = ta.getInt(4, 100);
        startDirection = ta.getInt(6, 1);
        ta.recycle();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        // The background circle is drawn first so the progress arc paints over it.
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(progressColor);
        RectF pathRectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        synchronized (this) {
            // Example: progress 25 with maxProgress 100 sweeps 90 degrees, from 12 o'clock to 3
            // o'clock with the default TOP direction.
            canvas.drawArc(pathRectF, DirectionEnum.getStartAngle(startDirection), progress / (float)maxProgress * 360f, false, paint);
        }
    }

    /**
     * With an EXACTLY spec the given size is kept; otherwise the view asks for the diameter plus
     * the stroke width, half the stroke lying on each side of the circle. For example, a 21 px
     * radius with an 8 px stroke measures 50 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int measureWidth;
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
            measureWidth = width;
        } else {
            measureWidth = (int) (strokeWidth + radius * 2);
        }
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int measureHeight;
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            measureHeight = height;
        } else {
            measureHeight = (int) (strokeWidth + radius * 2);
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }


    public synchronized float getProgress() {
        return progress;
    }


    /**
     * Out-of-range values are clamped first, for example 150 with a max of 100 becomes 100. The
     * field is set to the target at once, but the animator's updates then overwrite it frame by
     * frame until they reach that same value.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        animateProgress(this.progress, progress);
        this.progress = progress;
    }

    private void animateProgress(float fromProgress, float toProgress) {
        // A running animation is cancelled so that two animators never write progress at the same
        // time; the new one starts from the current, possibly mid-animation, value.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ObjectAnimator.ofFloat(fromProgress, toProgress);
        // postInvalidate can be called from any thread and schedules a redraw that reads the value
        // just written.
        progressAnimator.addUpdateListener((animation) -> {
            synchronized (this) {
                progress = (float) (animation.getAnimatedValue());
                postInvalidate();
            }
        });
        progressAnimator.setDuration(30);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }
}
