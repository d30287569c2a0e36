/*
 * A SeekBar that, after its normal drawing, lets a list of SeekBarDecorator objects paint on top
 * and then draws the thumb again. setDecorates replaces the list, registers this bar as each
 * decorator's listener and turns on the extra drawing; clearDecorates empties the list and
 * unregisters the removed decorators. On each draw, every decorator is first given this bar
 * through update and then drawn with one shared anti-aliased paint.
 */
package com.tencent.videonative.vncomponent.video.subview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 可增强的SeekBar, 使用方式:
 * seekbar.setDecorates(new ArrayList(SeekBarDecorator...));
 */
@SuppressLint("AppCompatCustomView")
public class DecorateSeekBar extends SeekBar implements SeekBarDecorator.DecoratorListener {

    /**
     * Decorators in drawing order; later ones paint over earlier ones.
     */
    private ArrayList<SeekBarDecorator> decorates = new ArrayList<>();
    private Paint paint;

    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private Drawable thumb;

    /**
     * At 0, onDraw skips all decorator and thumb drawing; setDecorates sets it to 1 and nothing
     * shown sets it back.
     */
    private int decorateFlag = 0;//增强标识：0：禁用全部

    public DecorateSeekBar(Context context) {
        this(context, (AttributeSet) null);
    }

    public DecorateSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorateSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    /**
     * 查找LayerDrawable中的progress层
     *
     * @param isIndeterminate true：使用IndeterminateDrawable ，false：使用ProgressDrawable
     */
    private Drawable findLayerDrawable(boolean isIndeterminate) {
        Drawable drawable;
        if (isIndeterminate) {
            drawable = getIndeterminateDrawable();
        } else {
            drawable = getProgressDrawable();
        }

        // Only a LayerDrawable is searched; any other drawable gives null.
        if (drawable instanceof LayerDrawable) {
            // 通过资源反查id查找LayerDrawable
            Resources r = getResources();
            // getIdentifier returns 0 when the platform id is not found, in which case null is
            // returned.
            int progressId = r.getIdentifier("progress", "id", "android");
            if (progressId > 0) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                Drawable progress = layerDrawable.findDrawableByLayerId(progressId);
                return progress;
            }
        }

        return null;
    }

    /**
     * 设置所有的增强
     */
    public void setDecorates(@NonNull Collection<? extends SeekBarDecorator> decoratesArray) {
        clearDecorates();
        // The clear left the list empty, so it now holds just these decorators, in their order.
        decorates.addAll(0, decoratesArray);
        decorateFlag = 1;
        attachDecorates(decoratesArray, this);
        postInvalidate();
    }

    /**
     * 设置所有的增强监听
     */
    private void attachDecorates(Collection<? extends SeekBarDecorator> decoratesArray, DecoratorListener listener) {
        for (SeekBarDecorator decorator : decoratesArray) {
            if (decorator != null) {
                decorator.setDecoratorListener(listener);
            }
        }
    }

    /**
     * 清除所有增强
     */
    public void clearDecorates() {
        // Collects the current decorators first so they can be unregistered after the list is
        // emptied.
        ArrayList<SeekBarDecorator> toRemove = new ArrayList<>();
        for (SeekBarDecorator decorator : decorates) {
            toRemove.add(decorator);
        }

        decorates.removeAll(toRemove);

        attachDecorates(toRemove, null); // 解除已移除增强的监听
        invalidate();
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        super.setProgressDrawable(d);
        // Looked up after the platform has stored the new drawable, since findLayerDrawable reads
        // it back through getProgressDrawable.
        progressDrawable = findLayerDrawable(false);
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        super.setIndeterminateDrawable(d);
        indeterminateDrawable = findLayerDrawable(true);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        // The platform drawing runs first, so decorators paint over the track and progress.
        super.onDraw(canvas);
        if (decorateFlag == 0) {
            return;
        }
        
        // update runs for every decorator before any of them draws in this frame.
        updateDecorates();
        drawDecorates(canvas);
        // The thumb is drawn again last so it sits above the decorations.
        drawThumb(canvas);
    }

    /**
     * 绘制增强
     */
    private void drawDecorates(Canvas canvas) {
        for (SeekBarDecorator decorator : decorates) {
            decorator.draw(canvas, paint);
        }
    }

    /**
     * 更新增强
     */
    private void updateDecorates() {
        for (SeekBarDecorator decorator : decorates) {
            decorator.update((ProgressBar) this);
        }
    }


    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    /**
     * 绘制拖拽位图
     *
     * @param canvas 画布
     */
    private void drawThumb(Canvas canvas) {
        // Uses the drawable kept by setThumb; with none set, nothing extra is drawn.
        final Drawable thumb = this.thumb;
        if (thumb != null) {
            canvas.save();

            // Translate the padding. For the x, we need to allow the thumb to
            // draw in its extra space
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            thumb.draw(canvas);

            canvas.restore();
        }
    }


    /**
     * 设置Drawable
     */
    @Override
    public void setThumb(Drawable thumb) {
        // Kept so drawThumb can repaint the same drawable after the decorations.
        this.thumb = thumb;
        super.setThumb(thumb);
    }

}
