/*
 * Draws a circular progress ring: a full background circle and, over it, an arc whose sweep is
 * progress divided by max, times 360 degrees. Colors, stroke widths, max and start angle are read
 * once from styled attributes in the constructor, with defaults. The setters keep progress within
 * zero to max, and onDraw recomputes the geometry from the view width on every frame.
 */
package com.tencent.firevideo.modules.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;

public class SimpleRoundProgressView extends View {


    private static final int DEFAULT_STROKE_WIDTH = AppUiUtils.getDimenPixelSize(R.dimen.c2);
    private static final int DEFAULT_BACKGROUND_COLOR = MiscUtils.getColor(R.color.r);
    private static final int DEFAULT_PROGRESS_COLOR = MiscUtils.getColor(R.color.dx);

    /**
     * The paint and rect are reused on every draw so onDraw allocates nothing; the stroke width
     * and color are reset before each of the two shapes.
     */
    private Paint paint = new Paint();
    private RectF arcRect = new RectF();

    /**
     * 表盘开始的角度
     */
    private int startAngle;

    private int backgroundColor;
    private float strokeWidth;
    private int progressColor;
    private float progressStrokeWidth;

    private int max;
    private int progress;

    public SimpleRoundProgressView(Context context) {
        this(context, null);
    }

    public SimpleRoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices 0 to 5 follow the order of the styleable array.
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.ResourceStyleable.SimpleRoundProgressView);
        backgroundColor = a.getColor(0, DEFAULT_BACKGROUND_COLOR);
        strokeWidth = a.getDimension(1, DEFAULT_STROKE_WIDTH);
        progressColor = a.getColor(2, DEFAULT_PROGRESS_COLOR);
        // The progress stroke defaults to the background stroke width read just above, so that
        // read must come first.
        progressStrokeWidth = a.getDimension(3, strokeWidth);
        max = a.getInteger(4, 100);
        startAngle = a.getInt(5, 270);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int midX = getWidth()/2;
        int midY = getWidth()/2;

        // The radius is inset by half the stroke so the stroke stays inside the view; for example,
        // width 100 and stroke 8 give midX 50 and radius 46, with the outer edge at 50.
        int radius = (int) (midX - strokeWidth / 2);

        //draw background
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(midX, midY, radius, paint);

        //draw progress
        paint.setStrokeWidth(progressStrokeWidth);
        paint.setColor(progressColor);
        arcRect.left = midX - radius;
        arcRect.top = midX - radius;
        arcRect.right = midX + radius;
        arcRect.bottom = midX + radius;
        // Integer math multiplies before dividing, so progress 25 with max 100 gives 9000 / 100 =
        // 90 degrees; a max of 0 draws no arc instead of dividing by zero.
        int sweepAngle = max == 0 ? 0 : 360 * progress /max;
        canvas.drawArc(arcRect, startAngle , sweepAngle, false, paint);
    }

    /**
     * A negative max becomes 100, or throws when debug is enabled.
     */
    public void setMax(int max) {
        if(max < 0) {
            max = 100;
            if (DebugConfig.isDebugEnabled()) {
                throw new IllegalArgumentException("mMax not less than 0");
            }
        }
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * A negative value becomes 0, or throws when debug is enabled; values above max are cut to
     * max, so with max 100, setProgress(150) stores 100. postInvalidate schedules the redraw and
     * may be called off the UI thread.
     */
    public void setProgress(int progress) {
        if(progress < 0) {
            progress = 0;
            if (DebugConfig.isDebugEnabled()) {
                throw new IllegalArgumentException("mProgress not less than 0");
            }
        }
        this.progress = progress > max ? max : progress;
        postInvalidate();
    }
}
