/*
 * Draws a translucent overlay over the whole view and cuts holes in it over a list of target
 * areas. Presses inside an unblocked hole pass through, and presses elsewhere are consumed.
 * setTargetViews copies the targets, fills in each missing rect from the target view's global
 * visible rect, and invalidates the view. onDraw then paints the overlay into an offscreen bitmap,
 * clears each hole with a CLEAR-mode paint, and copies the bitmap to the screen canvas. A press
 * that ends near where it began is reported through the click callback, but only once a second has
 * passed since the first draw.
 */
package com.tencent.firevideo.modules.publish.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.firevideo.common.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 半透明遮罩层，在目标View的位置挖空
 */

public class TemplateAlphaView extends RelativeLayout implements View.OnTouchListener {
    private final String tag = getClass().getSimpleName();
    private Context context;
    // 需要处理的UI列表
    private List<AlphaTarget> targetViews = new ArrayList<>();
    /**
     * Set to true by computeTargetRects once a non-empty list arrives, and never reset here; until
     * then onDraw paints no overlay at all.
     */
    private boolean hasTargets = false;
    /**
     * Time in milliseconds of the first onDraw. It stays 0 before any draw, so the one-second tap
     * delay in onTouch is already met at that point.
     */
    private long firstDrawTime = 0;
    private boolean firstDraw = true;
    private Paint clearPaint;              //  清除模式下的画笔
    private Bitmap cacheBitmap;           //  离屏缓冲区的Bitmap
    private Canvas cacheCanvas;            //  离屏缓冲区
    private int bgColor;
    private PorterDuffXfermode clearXfermode;
    private OnClickCallbackListener clickCallback;
    /**
     * Touch position saved at ACTION_DOWN and compared at ACTION_UP to tell a tap from a drag.
     */
    float downX, downY;

    public enum Shape {
        CIRCULAR,     // 圆形
        RECTANGULAR   // 矩形
    }

    public interface OnClickCallbackListener {
        void onClicked();
    }

    public TemplateAlphaView(@NonNull Context context) {
        this(context, null);
    }

    public TemplateAlphaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateAlphaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The view listens to its own touches, so onTouch decides for every gesture that starts on
        // the overlay.
        setOnTouchListener(this);
        // A ViewGroup skips onDraw by default; clearing this flag makes the overlay drawing run.
        setWillNotDraw(false);
    }

    /**
     * Replaces all earlier targets. Rects already set on a target are kept, and only null ones are
     * read from the target views' on-screen positions at the time of this call.
     */
    public void setTargetViews(List<AlphaTarget> targets) {
        targetViews.clear();
        targetViews.addAll(targets);
        computeTargetRects();
        invalidate();
    }

    /**
     * A value of 0 means "not set", and drawBackground then falls back to its built-in color.
     */
    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setOnclickCallbackListener(OnClickCallbackListener callback) {
        clickCallback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
            if (hasTargets) {
                drawBackground(canvas);
            }
        }
        // Records the time at the end of the first onDraw, whether or not the overlay was painted
        // in it.
        if (firstDraw) {
            firstDrawTime = System.currentTimeMillis();
            firstDraw = false;
        }
    }

    /**
     * 绘制背景
     */
    private void drawBackground(Canvas canvas) {
        Logger.log(tag, "drawBackground");
        if (canvas.getWidth() > 0 && canvas.getHeight() > 0) {
            try {
                // The buffer matches the canvas size at 2 bytes per pixel, so 1080x1920 takes
                // about 4 MB. If allocation fails, this frame shows no overlay.
                cacheBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_4444);
                cacheCanvas = new Canvas(cacheBitmap);
            } catch (OutOfMemoryError e) {
                return;
            }

            // 画背景
            Paint paint = new Paint();
            if (bgColor != 0) {
                paint.setColor(bgColor);
            } else {
                paint.setColor(Color.parseColor("#F01A1A1A"));
            }
            cacheCanvas.drawRect(0, 0, cacheCanvas.getWidth(), cacheCanvas.getHeight(), paint);

            // 挖孔
            if (clearPaint == null) {
                clearPaint = new Paint();
            }
            // CLEAR sets the covered pixels of the buffer to fully transparent, which is what
            // opens the holes.
            clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            clearPaint.setXfermode(clearXfermode);
            clearPaint.setAntiAlias(true);

            for (AlphaTarget o : targetViews) {
                if (o != null) {
                    switch (o.shape) {
                        case CIRCULAR:
                            // The circle is centred on the rect but sized by the target's radius,
                            // not by the rect's width or height.
                            cacheCanvas.drawCircle(o.rect.centerX(), o.rect.centerY(), o.radius, clearPaint);
                            break;
                        case RECTANGULAR:
                            // The same radius is used on both axes; a radius of 0 gives square
                            // corners.
                            cacheCanvas.drawRoundRect(toRectF(o.rect), o.radius, o.radius, clearPaint);
                            break;
                    }
                }
            }
            // 将在离屏缓冲区绘制的结果绘制到手机屏幕上
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
            cacheCanvas = null;
            // The buffer is recycled right after use, so each onDraw allocates a new one.
            cacheBitmap.recycle();
        }
    }

    /**
     * Returns null for a null rect instead of throwing.
     */
    private RectF toRectF(Rect r) {
        if (r == null) {
            return null;
        }
        return new RectF(r.left, r.top, r.right, r.bottom);
    }

    private void computeTargetRects() {
        if (targetViews != null && targetViews.size() > 0) {
            for (AlphaTarget o : targetViews) {
                // Preset rects are left alone. A target with neither a view nor a rect keeps a
                // null rect, and isInsideTarget skips it.
                if (o.view != null && o.rect == null) {
                    Rect r = new Rect();
                    o.view.getGlobalVisibleRect(r);
                    o.rect = r;
                }
            }

            hasTargets = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        // Returning true at ACTION_DOWN claims the gesture for this view. Returning false leaves
        // the event to the view's own onTouchEvent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.log(tag, "onTouch--ACTION_DOWN");
                downX = event.getX();
                downY = event.getY();
                if (isInsideTarget(downX, downY)) {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap means both axes moved under 30 px. Down at (100,100) and up at (120,125)
                // counts as a tap; up at (100,131) does not.
                if ((Math.abs(touchX - downX) < 30) && (Math.abs(touchY - downY) < 30)) {
                    if (System.currentTimeMillis() - firstDrawTime > 1000) {   // 首次绘制后1秒内不响应点击
                        if (clickCallback != null) {
                            clickCallback.onClicked();
                        }
                    }
                }
                Logger.log(tag, "onTouch--ACTION_UP: x_move: " + (touchX - downX) + ", y_move: " + (touchY - downY));
                return false;
            case MotionEvent.ACTION_MOVE:
                Logger.log(tag, "onTouch--ACTION_MOVE");
                return false;
            default:
                break;
        }
        return false;
    }

    /**
     * 用户手指落点是否在点击目标范围内
     */
    private boolean isInsideTarget(float touchX, float touchY) {
        // The first target that is not touchBlocked and whose rect contains the point, truncated
        // to int, decides the result. Rect.contains includes the left and top edges but excludes
        // the right and bottom edges. A touchBlocked target is still drawn as a hole, but a press
        // there is consumed.
        boolean inside = false;
        if (targetViews != null && targetViews.size() > 0) {
            Iterator<AlphaTarget> iterator = targetViews.iterator();
            while (iterator.hasNext()) {
                AlphaTarget o = iterator.next();
                if (o != null) {
                    if (o.rect != null) {
                        if (o.rect.contains((int) touchX, (int) touchY)) {
                            if (!o.touchBlocked) {
                                inside = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return inside;
    }

    /**
     * Checks isRecycled before recycling, so calling this after drawBackground has already
     * recycled the buffer leaves the bitmap untouched.
     */
    public void release() {
        if (cacheCanvas != null) {
            cacheCanvas = null;
        }
        if (cacheBitmap != null) {
            if (!cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
                cacheBitmap = null;
            }
        }
    }
}
