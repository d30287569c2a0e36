/*
 * A FrameLayout that renders its children into an offscreen layer and then cuts them to a circle
 * inscribed in the padded bounds, with an optional coloured ring inside the circle's edge. The
 * circle lives in clipPath, and clipRegion holds the same shape limited to the padded rectangle.
 * Both are rebuilt on every invalidate and size change, so setters only need to invalidate.
 * Drawing uses Porter-Duff modes inside saveLayer, with separate path shapes for API 27 and below
 * versus newer versions.
 */
package com.tencent.firevideo.modules.publish.effect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.firevideo.AppResources;
import com.tencent.firevideo.common.utils.helper.DensityUtils;

public class CircleRingView extends FrameLayout {

    private Paint paint;
    private Path clipPath;
    // 圆角角度[左上, 左上, 右上，右上，右下，右下，左下，左下]
    private float[] cornerRadii = new float[8];
    public RectF contentBounds;
    public Region clipRegion;
    private int strokeWidth;
    private int strokeColor;

    public CircleRingView(Context context) {
        this(context, null);
    }

    public CircleRingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Styled attributes are read by index with getInt, so the values are raw ints; only the
        // fallback defaults are converted from dp.
        TypedArray obtain = context.obtainStyledAttributes(attrs, AppResources.Styleable.EffectItemViewLayout);
        int defaultRadius = obtain.getInt(0, DensityUtils.dipToPx(context,40.0f));
        strokeWidth = obtain.getInt(2, DensityUtils.dipToPx(context,2.0f));
        strokeColor = obtain.getInt(1, Color.WHITE);
        int topLeftRadius = obtain.getInt(3, defaultRadius);
        int topRightRadius = obtain.getInt(4, defaultRadius);
        int bottomRightRadius = obtain.getInt(6, defaultRadius);
        int bottomLeftRadius = obtain.getInt(5, defaultRadius);
        obtain.recycle();
        cornerRadii[0] = topLeftRadius;
        cornerRadii[1] = topLeftRadius;
        cornerRadii[2] = topRightRadius;
        cornerRadii[3] = topRightRadius;
        cornerRadii[4] = bottomRightRadius;
        cornerRadii[5] = bottomRightRadius;
        cornerRadii[6] = bottomLeftRadius;
        cornerRadii[7] = bottomLeftRadius;
        clipPath = new Path();
        contentBounds = new RectF();
        clipRegion = new Region();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    public void setColor(String color){
        this.strokeColor = Color.parseColor(color);
        invalidate();
    }

    //单位为DP
    public void setStrokeWidth(int widthDP){
        // The width is given in dp and stored in pixels.
        strokeWidth = DensityUtils.dipToPx(getContext(),widthDP);
        invalidate();
    }

    public void setRadius(int radius) {
        for (int i = 0; i < cornerRadii.length; i++) {
            cornerRadii[i] = radius;
        }
        invalidate();
    }

    @Override
    public void invalidate() {
        // The clip path is refreshed before every redraw request, which also covers padding
        // changes made before a redraw.
        updateClipPath();
        super.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Before the first layout the bounds are empty, so the clip path is a zero-radius circle.
        contentBounds.set(0f, 0f, w, h);
        //由于此方法每一次有尺寸变化都会被调用一次，利用它更新裁剪路径
        updateClipPath();
    }


    public void updateClipPath() {
        int width = (int) contentBounds.width();
        int height = (int) contentBounds.height();
        RectF rectF = new RectF();
        rectF.left = getPaddingLeft();
        rectF.top = getPaddingTop();
        rectF.right = width - getPaddingRight();
        rectF.bottom = height - getPaddingBottom();
        clipPath.reset();
        // Half of the shorter side of the padded rectangle: a 200x160 view with 10 px padding
        // gives 180x140, so the radius is 70 and the centre is (100, 80).
        float radius = rectF.width() > rectF.height() ? rectF.height() / 2 : rectF.width() / 2;
        // The centre is the centre of the whole view, not of the padded rectangle, and integer
        // division drops half pixels.
        PointF center = new PointF(width / 2, height / 2);
        // On API 27 and below the circle is followed by two moveTo calls to the view's corners;
        // newer versions add only the circle, centred at height / 2.
        if (Build.VERSION.SDK_INT <= 27) {
            clipPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
            clipPath.moveTo(0, 0);
            clipPath.moveTo(width,height);
        } else {
            clipPath.moveTo(rectF.left, height / 2 - radius);
            clipPath.addCircle(center.x, height / 2 - radius + radius, radius, Path.Direction.CW);
        }
        // clipRegion is the circle limited to the padded rectangle.
        Region region = new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        clipRegion.setPath(clipPath, region);
    }

    //圆环描边的做法：
    //使用PorterDuff.Mode.DST_OUT方式，先以“strokeWidth*2”的描边宽度抠出一个圆环形状
    //然后以PorterDuff.Mode.SRC_OVER方式、相同的描边宽度将strokeColor画入圆环中
    //最后再以填充方式去掉圆以外的部分，整个过程在canvas.saveLayer的图层中完成
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer keeps the Porter-Duff erasing inside this view's pixels instead of
        // the window behind it.
        canvas.saveLayer(contentBounds, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        if(strokeWidth > 0){
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            // The stroke is centred on the circle, so at width 4 the doubled width of 8 reaches 4
            // px inside and 4 px outside; the final step removes the outer half, leaving a 4 px
            // ring.
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Both branches keep only what lies inside the circle: the older one keeps the children
        // under a filled circle, and the newer one erases the view rectangle minus the circle.
        if (Build.VERSION.SDK_INT <= 27) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(clipPath, paint);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path tempPath = new Path();
            tempPath.addRect(0, 0, (int) contentBounds.width(), (int) contentBounds.height(), Path.Direction.CW);
            tempPath.op(clipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(tempPath, paint);
        }
        // Restoring composites the masked layer back onto the parent canvas.
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //将底图裁剪到圆形区域内
        canvas.save();
        // Only this view's own onDraw output is clipped here; children are masked in dispatchDraw.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
